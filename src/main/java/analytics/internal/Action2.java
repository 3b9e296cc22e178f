/*
 * Single no-argument callback with no result, run for its side effect.
 */
package analytics.internal;

public interface Action2 {
    void execute();
}
