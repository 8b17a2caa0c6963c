/*
 * Binds the inputs of a compiled RenderScript program loaded from a resource, and starts it. Each
 * setter writes one exported global by slot index and keeps a Java-side copy. runKernel invokes
 * the script's function at slot 0, which reads whatever values have been bound by then.
 */
package blur.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class BlurScript extends ScriptC {
    private Element __ALLOCATION;
    private Element __F32;
    private Element __SCRIPT;
    private Element __U8_4;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private Script childScript;
    private float radius;

    public BlurScript(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__ALLOCATION = Element.ALLOCATION(rs);
        this.__SCRIPT = Element.SCRIPT(rs);
        this.__F32 = Element.F32(rs);
        this.__U8_4 = Element.U8_4(rs);
    }

    /**
     * Slot numbers 0 to 3 must match the order of globals in the compiled script, or values get
     * bound to the wrong variable.
     */
    public synchronized void setInputAllocation(Allocation inputAllocation) {
        setVar(0, inputAllocation);
        this.inputAllocation = inputAllocation;
    }

    public synchronized void setOutputAllocation(Allocation outputAllocation) {
        setVar(1, outputAllocation);
        this.outputAllocation = outputAllocation;
    }

    public synchronized void setChildScript(Script childScript) {
        setVar(2, childScript);
        this.childScript = childScript;
    }

    public synchronized void setRadius(float radius) {
        setVar(3, radius);
        this.radius = radius;
    }

    public void runKernel() {
        invoke(0);
    }
}
