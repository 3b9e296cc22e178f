/*
 * Pairs a VideoItem with its position. Both are set in the constructor and read through getters.
 */
package app.media;

import com.daltavex.video_public.models.VideoItem;

public class IndexedItem {

    private VideoItem item;
    private int position;

    public IndexedItem(VideoItem item, int position) {
        this.item = item;
        this.position = position;
    }

    public VideoItem getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }
}
