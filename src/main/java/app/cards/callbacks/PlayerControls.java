/*
 * Player control events: play and pause, seek start, target and end hooks, progress, showing and
 * hiding the controls, and enabling them.
 */
package app.cards.callbacks;

public interface PlayerControls {

    void onPlayClick();

    void onPauseClick();

    void onSeekStart();

    void onSeekTo(long value);

    void onSeekEnd();

    void setProgress2(int progress);

    void onShowControls();

    void onHideControls();

    void setControlsEnabled(boolean adSkippable);
}
