/*
 * Records a move between two p_2 states, with previous and current both marked non-null.
 */
package analytics.internal;

import androidx.annotation.NonNull;

import com.flurry.sdk.p_2;

public final class SessionStateChange {
    @NonNull
    public final p_2 current;
    @NonNull
    public final p_2 previous;


    public SessionStateChange(@NonNull p_2 previous, @NonNull p_2 current) {
        this.previous = previous;
        this.current = current;
    }

    @Override
    public final String toString() {
        // Words and values run together with no separators, previous first and then current.
        return "Previous" + this.previous.toString() + "Current" + this.current.toString();
    }
}
