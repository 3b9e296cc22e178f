/*
 * Orders request configurations by ascending priority, so lower values come first.
 */
package com.dorvador.sdk.mediation

internal class PriorityComparator : Comparator<RequestConfiguration> {
    override fun compare(o1: RequestConfiguration, o2: RequestConfiguration): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
