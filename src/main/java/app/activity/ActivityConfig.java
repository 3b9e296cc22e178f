package app.activity;

import app.media.DebouncedTextWatcher;

/**
 * The screen an ActivityHolder presents: one that takes the search text typed into it.
 */
public interface ActivityConfig extends DebouncedTextWatcher.TextCallback {
}
