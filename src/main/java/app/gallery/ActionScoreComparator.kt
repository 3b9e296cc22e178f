/*
 * Orders action classifiers by layer with the highest first, because compareValues gets its two
 * arguments in swapped order.
 */
package app.gallery

import com.solnotra.sdk.magazine.model.ActionClassifier

class ActionScoreComparator : Comparator<ActionClassifier> {

    override fun compare(first: ActionClassifier, second: ActionClassifier): Int {
        return compareValues(
            second.layer,
            first.layer
        )
    }

}
