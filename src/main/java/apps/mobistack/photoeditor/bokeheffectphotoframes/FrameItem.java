/*
 * Serializable record for one frame file, filled by ViewFramesActivity's folder scan: absolute
 * path, file name, a position tag such as "pos2", and an int index.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import java.io.Serializable;

public class FrameItem implements Serializable {

    String path;
    String position;
    String name;
    int index;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index){
        this.index = index;
    }
}
