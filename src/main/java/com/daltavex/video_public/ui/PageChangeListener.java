/*
 * Receives page selection, marked as triggered by the user or not, along with scroll progress and
 * scroll state changes.
 */
package com.daltavex.video_public.ui;

public interface PageChangeListener {

    void setPageSelected(int position, boolean userInteractionTriggered);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int i);

}
