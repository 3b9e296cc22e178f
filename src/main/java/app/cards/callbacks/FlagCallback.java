/*
 * Takes one boolean, with the same shape as BooleanCallback and ToggleCallback.
 */
package app.cards.callbacks;

public interface FlagCallback {
    void onFlag(boolean flag);
}
