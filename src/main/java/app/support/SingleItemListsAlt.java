/*
 * Wraps one item in an unmodifiable list; a null item throws NullPointerException.
 */
package app.support;

import java.util.List;

public final class SingleItemListsAlt {

    public static List ofSingle(Object item) {
        return ImmutableListBuilder.toUnmodifiableList(new Object[]{item});
    }
}
