/*
 * Progress updates keyed by an int id, either with text, an int progress and a float, or with text
 * alone.
 */
package app.cards.callbacks;

public interface ProgressCallback {
    void onProgress(int id, String text, int progress, float y);

    void onProgressText(int id, String progress);
}
