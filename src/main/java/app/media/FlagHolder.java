package app.media;

/**
 * Holds one boolean, package-visible, with no accessor methods.
 */
public class FlagHolder {
    boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

}
