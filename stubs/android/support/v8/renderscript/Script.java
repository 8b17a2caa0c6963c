/* Stand-in for RenderScript's Script: a script's global slots and functions. No compiled code runs
 * here, so the values bound to the slots are not needed. */
package android.support.v8.renderscript;

public class Script {

    protected void setVar(int index, Allocation value) {
    }

    protected void setVar(int index, Script value) {
    }

    protected void setVar(int index, float value) {
    }

    /** Runs the script's function in this slot; there is no compiled code to run here. */
    protected void invoke(int slot) {
    }
}
