/*
 * Holds a VideoItem with its index, a name and a count. All four are fixed at construction and
 * exposed only through getters.
 */
package app.media;

import com.daltavex.video_public.models.VideoItem;

public class IndexedEntry {

    private VideoItem item;
    private String name;
    private int count;

    public IndexedEntry(VideoItem item, int index, String name, int count) {
        this.item = item;
        this.index = index;
        this.name = name;
        this.count = count;
    }

    private int index;

    public VideoItem getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }
}
