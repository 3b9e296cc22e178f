/*
 * Orders request configurations so the lower priority value comes first.
 */
package com.dorvador.sdk.mediation

class AscendingPriorityComparator<T : RequestConfiguration> : Comparator<T> {
    override fun compare(lhs: T, rhs: T) = compareValues(lhs.priority, rhs.priority)
}
