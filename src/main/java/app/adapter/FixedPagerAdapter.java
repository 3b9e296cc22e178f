/*
 * Base for a pager of exactly two pages whose page objects are the views themselves. destroyItem
 * leaves those views in the container, and subclasses build the pages.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FixedPagerAdapter extends PagerAdapter {

    private int pageCount = 2;

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Do nothing.
    }

}
