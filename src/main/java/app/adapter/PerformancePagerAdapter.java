/*
 * Backs a two-tab pager of performance fragments: tab 0 is a report list and tab 1 is a district
 * view. Fragments passed through getItem or instantiateItem are kept in a list indexed by tab, so
 * callers can reach the live fragment through getFragment. Titles come from localized strings, one
 * for each tab.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.fragments.DistrictPerformanceFragment;
import com.daltavex.video_public.ui.fragments.PerformanceReportListFragment;

import java.util.ArrayList;
import java.util.List;

public class PerformancePagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();
    private final Context context;

    public PerformancePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Every fragment created or restored is stored in fragments at its tab position, and
     * getFragment indexes that list.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position other than 0 gets the district fragment; getCount keeps positions to 0 and
        // 1.
        if(position == 0) {
            fragment = new PerformanceReportListFragment();
            put(position, fragment);
        } else {
            fragment = new DistrictPerformanceFragment();
            put(position, fragment);
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return a fragment restored from the FragmentManager without calling
        // getItem, so it is recorded here as well.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        put(position, fragment);
        return fragment;
    }

    /**
     * Pads the list with nulls up to the position, so set never goes out of range. For example, a
     * first put at position 1 on an empty list adds two nulls, then replaces index 1.
     */
    private void put(int position, Fragment fragment) {
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0) {
            return AppUtils.getLocalizedString(context, R.string.performance_report_tab_1_title);
        } else {
            return AppUtils.getLocalizedString(context, R.string.performance_report_tab_2_title);
        }
    }

    public Fragment getFragment(int position) {
        // Returns null for positions never recorded. An entry that was only padded is also null.
        if(fragments.size() > 0 && position < fragments.size()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
