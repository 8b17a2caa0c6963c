/* Stand-in for the Picasso transformation the theme grid names; what it did is unknown, so it
 * hands the bitmap back unchanged. */
package jp.a.a.a;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class a_2 implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "a_2";
    }
}
