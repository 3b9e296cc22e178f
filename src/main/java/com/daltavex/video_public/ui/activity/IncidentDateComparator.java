/*
 * Orders incidents by creation time, newest first, for sorting the support inbox list.
 */
package com.daltavex.video_public.ui.activity;

import com.daltavex.video_public.networks.models.Incident;

import java.util.Comparator;

// Sorts incidents newest first
class IncidentDateComparator implements Comparator<Incident> {
    final SupportInboxActivity activity;

    IncidentDateComparator(SupportInboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Incident first, Incident second) {
        Long d1 = first.getCreatedAt();
        Long d2 = second.getCreatedAt();
        // Comparing the second time to the first reverses the usual order: times 100 and 200 give
        // a positive result, so 200 sorts first.
        return d2.compareTo(d1);
    }
}
