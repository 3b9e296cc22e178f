package com.dorvador.sdk.mediation

import java.util.Comparator

/**
 * Comparator for [RequestConfiguration] objects based on their priority.
 */
class RequestConfigPriorityComparator : Comparator<RequestConfiguration> {
  /**
   * Compares the priority of two [RequestConfiguration] objects.
   * @param o1 The first [RequestConfiguration] to compare.
   * @param o2 The second [RequestConfiguration] to compare.
   * @return Negative integer if [o1] has lower priority than [o2];
   *         zero if they have equal priority; a positive integer if [o1] has higher priority.
   */
  override fun compare(o1: RequestConfiguration, o2: RequestConfiguration): Int =
    compareValues(o1.priority, o2.priority)
}
