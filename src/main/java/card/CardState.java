package card;

import java.util.List;

import magazine.Card2;

/**
 * What a magazine card reports to the feed card that hosts it: visibility, views, swipes and
 * tracking.
 */
public interface CardState {
    void onFeedVisibilityChanged(boolean visible);

    void onMagazineCardView(Card2 card, int position, long durationSeconds);

    void onSliderCardView(Card2 card, int position);

    void onTrackAll(Card2 card, List<String> trackingUrls);

    void onMagazineLoaded();

    void onMagazineSwipe(Card2 card, int visibleCount, int totalCount);

    void onMagazineSwipeLeft(Card2 card, int visibleCount, int totalCount);

    void onMagazineClosed();
}
