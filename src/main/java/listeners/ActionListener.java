package listeners;

/**
 * Tells the caller whether an action (a block, a feedback submission) succeeded.
 */
public interface ActionListener {
    void done(boolean result);
}
