/*
 * Bundles the state of one feed item: mute, visibility and loading flags, a caption, a search
 * request and its results view. The fields are package-private and not final, so code in the same
 * package can change them after construction.
 */
package app.media;

import com.daltavex.video_public.models.SearchRequest;
import com.daltavex.video_public.ui.customviews.GlobalSearchResults;

public class FeedItemState {
    boolean muted, visible, loading;
    SearchRequest bookings;
    String caption;
    GlobalSearchResults itemView;

    /**
     * The parameter order differs from the field order: muted, caption, itemView, visible,
     * bookings, loading. The three booleans are easy to swap without noticing.
     */
    public FeedItemState(boolean muted,
                         String caption,
                         GlobalSearchResults itemView,
                         boolean visible,
                         SearchRequest bookings,
                         boolean loading) {
        this.muted = muted;
        this.visible = visible;
        this.caption = caption;
        this.itemView = itemView;
        this.bookings = bookings;
        this.loading = loading;
    }

    public GlobalSearchResults getItemView() {
        return itemView;
    }

    public SearchRequest getBookings() {
        return bookings;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLoading() {
        return loading;
    }
}
