package app.media;

/**
 * Pairs a text with a flag. Neither changes after construction.
 */
public class TextFlag {
    String text;
    boolean flagged;

    public TextFlag(String text, boolean flagged) {
        this.text = text;
        this.flagged = flagged;
    }

    public String getText() {
        return text;
    }

    public boolean isFlagged() {
        return flagged;
    }

    // The group's id and whether it is now joined, under the names the cards read them by.
    public String getId() {
        return text;
    }

    public String getGroupId() {
        return text;
    }

    public boolean isJoined() {
        return flagged;
    }

    public boolean isActive() {
        return flagged;
    }
}
