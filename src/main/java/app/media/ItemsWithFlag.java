/*
 * Pairs a list of VideoItems with a nullable Boolean flag; both are returned unchanged by their
 * getters.
 */
package app.media;

import com.daltavex.video_public.models.VideoItem;

import java.util.List;

public class ItemsWithFlag {

    List<VideoItem> items;
    private final Boolean flag;

    public ItemsWithFlag(List<VideoItem> items, Boolean flag) {
        this.items = items;
        this.flag = flag;
    }

    public List<VideoItem> getItems() {
        return items;
    }

    public Boolean getFlag() {
        return flag;
    }
}
