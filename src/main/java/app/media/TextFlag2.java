package app.media;

/**
 * A user's follow state after it changed: the user's id and whether they are now followed. Posted
 * on the event bus so every card showing that user updates its follow button.
 */
public class TextFlag2 {
    private final String text;
    private final boolean flag;

    public TextFlag2(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public String getText() {
        return text;
    }

    public boolean isFlag() {
        return flag;
    }

    // The user's id and whether they are now followed, under the names the cards read them by.
    public String getId() {
        return text;
    }

    public String getUserId() {
        return text;
    }

    public boolean isFollowing() {
        return flag;
    }

    public boolean isActive() {
        return flag;
    }
}
