/* Stand-in for the RenderScript support library's context: the engine is replaced by plain Java
 * code in this package, so the context only remembers the Android context it was made for. */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }
}
