/*
 * Stores a VideoItem and a final position; only the position has a getter.
 */
package app.media;

import com.daltavex.video_public.models.VideoItem;

public class PositionedItem {

    private final int position;
    private VideoItem item;

    public PositionedItem(VideoItem item, int position) {
        this.item = item;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
