package com.dorvador.sdk.mediation

import java.util.Comparator

/**
 * Comparator for [SdkAdapter] objects based on their priority.
 */
class SdkAdapterPriorityComparator : Comparator<SdkAdapter> {
  /**
   * Compares the priority of two [SdkAdapter] objects.
   * @param o1 The first [SdkAdapter] to compare.
   * @param o2 The second [SdkAdapter] to compare.
   * @return Negative integer if [o1] has lower priority than [o2];
   *         zero if they have equal priority; a positive integer if [o1] has higher priority.
   */
  override fun compare(o1: SdkAdapter, o2: SdkAdapter) = compareValues(o1.priority, o2.priority)
}
