package app.cards.callbacks;

import java.util.Map;

import io.reactivex.rxjava3.core.Completable;

/**
 * Returns a Completable for the given string map and path.
 */
public interface HitTrackerFactory {
    Completable hitTracker(Map<String, String> map, String path);
}
