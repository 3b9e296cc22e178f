package app.media;

/**
 * Posted on the event bus when a discover feed load ends: whether it succeeded.
 */
public class FlagHolder4 {
    private final boolean flag;

    public FlagHolder4(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
