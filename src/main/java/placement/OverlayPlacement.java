package placement;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of an overlay campaign's "positions" list: the order it is paired in and the range
 * of feed positions it covers.
 */
public class OverlayPlacement {

    @SerializedName("order")
    private int order;

    @SerializedName("start_position")
    private int startPosition;

    @SerializedName("end_position")
    private int endPosition;

    public int getOrder() {
        return order;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }
}
