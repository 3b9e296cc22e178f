/*
 * Declares a hook building a non-null Path between given start and end coordinates.
 */
package app.transition;

import android.graphics.Path;

import androidx.annotation.NonNull;

public abstract class PathProvider {
    @NonNull
    public abstract Path createPath(float startX, float startY, float endX, float endY);
}
