/* Stand-in for RenderScript's ScriptC, a script compiled from a raw bitcode resource. The bitcode
 * cannot run here, so invoke leaves every output allocation as it was. */
package android.support.v8.renderscript;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class ScriptC extends Script {

    /** Throws Resources.NotFoundException when the raw resource does not exist. */
    protected ScriptC(RenderScript rs, Resources resources, int resourceID) {
        InputStream in = resources.openRawResource(resourceID);
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
