/*
 * Pairs a text label with a selection flag; the label starts as null and the flag as false.
 */
package ads;

import java.io.Serializable;

public class Option implements Serializable {

    String label = null;
    boolean selected = false;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
