/*
 * Orders request configurations by ascending priority, the same rule as
 * AscendingPriorityComparator.
 */
package com.dorvador.sdk.mediation

class AscendingPriorityComparatorAlt<T : RequestConfiguration> : Comparator<T> {
    override fun compare(lhs: T, rhs: T) = compareValues(lhs.priority, rhs.priority)
}
