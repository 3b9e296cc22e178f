/*
 * Takes one boolean with the same method name as BooleanCallback, but is a separate type.
 */
package app.cards.callbacks;

public interface ToggleCallback {
    void onToggle(boolean enabled);
}
