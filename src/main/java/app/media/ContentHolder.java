/*
 * Carries a search group plus a flag that marks it as the last one. The one-argument constructor
 * sets that flag to false.
 */
package app.media;

import com.daltavex.video_public.models.SearchGroup;

public class ContentHolder {
    private final SearchGroup content;
    private final boolean isLast;

    public ContentHolder(SearchGroup content) {
        this.content = content;
        this.isLast = false;
    }

    public SearchGroup getContent() {
        return content;
    }

    public boolean isLast() {
        return isLast;
    }

    public ContentHolder(SearchGroup content, boolean isLast) {
        this.content = content;
        this.isLast = isLast;
    }
}
