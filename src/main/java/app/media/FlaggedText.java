package app.media;

/**
 * Posted when a download run ends: whether it succeeded, and which source or tag it was for.
 */
public class FlaggedText {
    private final boolean flag;
    private final String name;

    public FlaggedText(boolean flag, String name) {
        this.flag = flag;
        this.name = name;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getText() {
        return name;
    }
}
