/*
 * Supplies a boolean on demand, taking no arguments.
 */
package app.cards.callbacks;

public interface BoolSupplier {
    boolean getFlag();
}
