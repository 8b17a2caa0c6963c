/* Stand-in for RenderScript's Script: keeps the values bound to the script's global slots. */
package android.support.v8.renderscript;

import java.util.HashMap;
import java.util.Map;

public class Script {
    final RenderScript rs;
    // Slot number -> bound Allocation, Script or Float.
    final Map<Integer, Object> vars = new HashMap<Integer, Object>();

    Script(RenderScript rs) {
        this.rs = rs;
    }

    protected void setVar(int index, Allocation value) {
        vars.put(index, value);
    }

    protected void setVar(int index, Script value) {
        vars.put(index, value);
    }

    protected void setVar(int index, float value) {
        vars.put(index, value);
    }

    /** Runs the script's function in this slot; there is no compiled code to run here. */
    protected void invoke(int slot) {
    }
}
