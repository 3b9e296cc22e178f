package app.cards.callbacks;

import bridge.BridgeMessage;

/**
 * What a screen showing feed cards does for its cards and their web pages (the JS bridge): moving
 * through the feed, opening a header, sharing, closing. Each defaults to doing nothing, so a screen
 * overrides only what it supports.
 */
public interface HomeFeedCallbacks {
    default void swipeUp() {}

    default void swipeDown() {}

    default void swipeRight() {}

    /** Opens the header (feed section) named by an id or a url. */
    default void openHeader(String idOrUrl) {}

    default void refreshHeader() {}

    /** Shows the sheet that shares the shown card or the whole magazine. */
    default void showShareSheet(BridgeMessage message, String cardId) {}

    default void onTagClicked(BridgeMessage message, String title) {}

    default void onTextChanged(String text) {}

    default void onCloseRequested() {}

    default void onExitRequested() {}

    default void onFullStoryHidden() {}

    default void onFeedRefresh() {}

    default void onPlayerReleased() {}
}
