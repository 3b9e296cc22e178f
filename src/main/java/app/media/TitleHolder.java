package app.media;

/**
 * Posted sticky on the event bus with the path of the media just saved, kept as the title.
 */
public class TitleHolder {
    private String title;

    public TitleHolder(String title) {
        this.title = title;
    }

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
