package listeners;

/**
 * A fragment shown as one of the home screen's tabs. The home screen tells it when its tab is shown,
 * hidden (another tab, or the screen paused) and tapped again while shown.
 */
public interface FeedTab {
    void onTabReselected();

    void onTabShown();

    void onTabHidden();
}
