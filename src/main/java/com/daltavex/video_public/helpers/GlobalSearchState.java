/*
 * Lists the phases of a global search and gives predicates that compare ordinals; isLoading is
 * true for every state except IDLE and RESULTS.
 */
package com.daltavex.video_public.helpers;

public enum GlobalSearchState {
    IDLE,
    SEARCHING,
    RESULTS,
    RESULTS_WITH_LOADER,
    ERROR,
    EMPTY_RESULT;

    public boolean isLoading() {
        return !isIdle() && !isResults();
    }

    public boolean isEmptyResult() {
        return ordinal() == EMPTY_RESULT.ordinal();
    }

    public boolean isIdle() {
        return ordinal() == IDLE.ordinal();
    }

    public boolean isResults() {
        return ordinal() == RESULTS.ordinal();
    }
}
