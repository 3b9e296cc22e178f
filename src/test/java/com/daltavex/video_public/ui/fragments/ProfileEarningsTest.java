package com.daltavex.video_public.ui.fragments;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.EarningActivity;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileEarningsTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** The profile tab first shown signed out (its header hides the earnings), then signed in: the earnings rows come back and open the earnings screen. */
    @Test
    public void afterSignInTheEarningsRowsShowAndOpenTheEarningsScreen() {
        AppStartRule.settledUser();
        app.answers.put("/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant()) + "/v1/feed/user/",
                "{\"card_list\":[],\"user_info\":{\"id\":\"u-1\",\"name\":\"Me\",\"total_news\":\"12\",\"total_ads\":\"3\"}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new ProfileFragment(), "PROFILE_TAB").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        FirebaseAuth.getInstance().signInAnonymously();
        ((ProfileTabCustomView) activity.findViewById(R.id.posts_feed)).reloadFeed();
        await(() -> activity.findViewById(R.id.earning_container_news) != null
                && activity.findViewById(R.id.earning_container_news).isShown());
        activity.findViewById(R.id.earning_container_news).performClick();
        Intent earnings = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarningActivity.class.getName(), earnings.getComponent().getClassName());
        assertEquals("news", earnings.getStringExtra("card_type"));
    }
}
