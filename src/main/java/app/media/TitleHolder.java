package app.media;

/**
 * Nothing here assigns title, so a new instance returns null.
 */
public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * The saved media's path, kept as the title.
     */
    public String getSavedMedia() {
        return title;
    }
}
