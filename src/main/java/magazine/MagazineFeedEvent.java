package magazine;

/**
 * Asks the home screen to open a link a magazine card's action points at: the magazine (card) id
 * and the page index it came from, the url, whether it opens outside the app (and then whether
 * Chrome is preferred), the title for the in-app web view, and whether that view shows its header
 * and footer.
 */
public class MagazineFeedEvent {
    private final String id;
    private final int index;
    private final String url;
    private final boolean external;
    private final boolean chrome;
    private final String title;
    private final boolean headerVisible;
    private final boolean footerVisible;

    public MagazineFeedEvent(String id, int index, String url, boolean external, boolean chrome, String title,
                             boolean headerVisible, boolean footerVisible) {
        this.id = id;
        this.index = index;
        this.url = url;
        this.external = external;
        this.chrome = chrome;
        this.title = title;
        this.headerVisible = headerVisible;
        this.footerVisible = footerVisible;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isChrome() {
        return chrome;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }
}
