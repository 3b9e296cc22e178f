/*
 * Supplies a ViewPager2 with one BottomBarAdSlideFragment per slide id. The constructor chooses
 * the source: with a GenericCard, each fragment is built from the card and context; otherwise it
 * is built from the ad wrapper. The page count is the number of slide ids.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.fragments.BottomBarAdSlide.BottomBarAdSlideFragment;

import app.ads.CustomFormatAdWrapper;

import java.util.List;

public class SlidePagerAdapter extends FragmentStateAdapter {
    CustomFormatAdWrapper cardProvider;
    List<String> slideIds;
    List<String> slideTitles;
    GenericCard genericCard;
    Context context;

    public SlidePagerAdapter(FragmentActivity fragmentActivity, CustomFormatAdWrapper cardProvider, List<String> slideIds, List<String> slideTitles) {
        super(fragmentActivity);
        this.cardProvider = cardProvider;
        this.slideIds = slideIds;
        this.slideTitles = slideTitles;
    }

    public SlidePagerAdapter(FragmentActivity fragmentActivity, GenericCard genericCard, List<String> slideIds, List<String> slideTitles, Context context) {
        super(fragmentActivity);
        this.genericCard = genericCard;
        this.slideIds = slideIds;
        this.slideTitles = slideTitles;
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        String currentSlideId = null;
        String slideTitle = null;
        // An out-of-range position leaves the slide id null instead of throwing.
        if (position >= 0 && position < slideIds.size()) {
            currentSlideId = slideIds.get(position);
        }
        // Positions past the end of the titles fall back to the first title.
        if (slideTitles.size() > 0 && position >= 0) {
            // For example, with three ids and two titles, position 2 gets title 0, while positions
            // 0 and 1 get their own titles.
            slideTitle = position > slideTitles.size() - 1 ? slideTitles.get(0) : slideTitles.get(position);
        }
        // The card source applies whenever its card is non-null. The ad constructor leaves
        // genericCard null, so it falls through to createWithAd.
        if (genericCard != null) {
            return BottomBarAdSlideFragment.createWithCard(genericCard, currentSlideId, slideTitle, context);
        }
        return BottomBarAdSlideFragment.createWithAd(cardProvider, currentSlideId, slideTitle);
    }

    @Override
    public int getItemCount() {
        return slideIds.size();
    }
}
