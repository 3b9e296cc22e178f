/*
 * Three argument-free lifecycle hooks for start, stop and pause.
 */
package app.cards.callbacks;

public interface LifecycleCallback {
    void onStart2();

    void onStop2();

    void onPause2();
}
