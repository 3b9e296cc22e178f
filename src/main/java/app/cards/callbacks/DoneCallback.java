/*
 * Reports completion through a single boolean argument.
 */
package app.cards.callbacks;

public interface DoneCallback {
    void done(boolean done);
}
