/*
 * Holds one grid entry: a thumbnail drawable ID and a full frame drawable ID, with the constructor
 * taking the thumbnail ID first.
 */
package zenvenex.Couplephotosuit;

public class List {
    int frameID;
    int thumbID;

    public List(int thumbID, int frameID) {
        this.frameID = frameID;
        this.thumbID = thumbID;
    }

    public int getFrameID() {
        return frameID;
    }

    public void setFrameID(int frameID) {
        this.frameID = frameID;
    }

    public int getThumbID() {
        return thumbID;
    }

    public void setThumbID(int thumbID) {
        this.thumbID = thumbID;
    }

}
