/*
 * Takes one boolean; it has the same shape as ToggleCallback but is a separate type.
 */
package app.cards.callbacks;

public interface BooleanCallback {
    void onToggle(boolean enabled);
}
