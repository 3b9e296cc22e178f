package app.media;

/**
 * A user's follow state after it changed: the user's id and whether they are now followed. Posted
 * on the event bus so every card showing that user updates its follow button.
 */
public class FollowStatusChangedEvent {
    private final String text;
    private final boolean flag;

    public FollowStatusChangedEvent(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public String getText() {
        return text;
    }

    public boolean isFlag() {
        return flag;
    }
}
