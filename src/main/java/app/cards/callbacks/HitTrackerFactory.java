package app.cards.callbacks;

import java.util.Map;

/**
 * Returns an xj.a for the given string map and path.
 */
public interface HitTrackerFactory {
    xj.a hitTracker(Map<String, String> map, String path);
}
