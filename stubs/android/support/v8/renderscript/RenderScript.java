/* Stand-in for the RenderScript support library's context: the engine is replaced by plain Java
 * code in this package, so the context holds nothing. */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Releases the context and what was made in it; nothing native is held here. */
    public void destroy() {
    }
}
