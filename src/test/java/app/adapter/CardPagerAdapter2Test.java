/*
 * Checks the page the card pager builds for an ad whose custom format has no card of its own. The
 * adapter is built in a Robolectric activity, given two UGC text cards and then one custom format
 * ad through updateAds. The ad is a proxy that answers only getCustomFormatId. instantiateItem at
 * position 1, where the ad's page lands, must return a FullPageBannerAdView. Its action view must
 * be attached as the container's first child.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.customviews.FullPageBannerAdView;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.cards.callbacks.BaseCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardPagerAdapter2Test {

    /** An ad of a custom format the pager has no card for gets a page of its own, the banner ad card. */
    @Test
    public void adOfAnUnknownCustomFormatGetsABannerAdPage() {
        // The adapter needs a real activity, so one is built and run through its setup.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardPagerAdapter2 adapter = new CardPagerAdapter2(activity, null, false);
        List<GenericCard> cards = new ArrayList<>();
        // Two plain cards that the ad page falls between.
        for (int i = 0; i < 2; i++) {
            GenericCard card = new GenericCard();
            card.setId("c" + i);
            card.setType(Constants.CardType.UGC_TEXT.toString());
            cards.add(card);
        }
        adapter.setCards(cards, new HashMap<>());
        // Every other ad method returns null, so the format id is all the pager can choose a card
        // by.
        NativeCustomFormatAd ad = (NativeCustomFormatAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeCustomFormatAd.class},
                (proxy, method, args) -> "getCustomFormatId".equals(method.getName()) ? "12345678" : null);
        List<BaseItem> ads = new ArrayList<>();
        ads.add(new CustomFormatBaseItem(null, 0, 0, true, 1, ad));
        adapter.updateAds(ads, 0);

        FrameLayout pager = new FrameLayout(activity);
        // A FrameLayout stands in for the pager as the container that instantiateItem adds the
        // page's view to.
        BaseCardItem page = (BaseCardItem) adapter.instantiateItem(pager, 1);
        assertTrue(page instanceof FullPageBannerAdView);
        // The view added to the container is the page's action view, not some other view.
        assertEquals(page.getActionView(), pager.getChildAt(0));
    }
}
