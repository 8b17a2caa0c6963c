/*
 * Holds the name and id of one placement, as getPlacement reads them from placement_master.
 */
package ads;

import java.io.Serializable;

public class PlacementItem implements Serializable {

    String placementName;
    /**
     * Filled from the second column.
     */
    String placementId;

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
