/*
 * Copies an array into a new read-only list, rejecting null elements; an empty array gives an
 * empty list.
 */
package app.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListBuilder {

    public static List toUnmodifiableList(Object[] elements) {
        List<Object> list = new ArrayList<>(elements.length);
        for (Object obj : elements) {
            // A null element throws NullPointerException, so no list is returned.
            Objects.requireNonNull(obj);
            list.add(obj);
        }
        return Collections.unmodifiableList(list);
    }
}
