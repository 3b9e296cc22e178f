/*
 * Shows one bottom-bar slide image, backed by either a custom-format ad or a card, and opens its
 * link when tapped. A factory puts the image and click URLs into the arguments bundle and keeps
 * the ad or card in fields. onCreate reads the URLs back. onViewCreated applies the display type
 * and position, has the presenter load the image and makes the root view clickable. A tap goes
 * through the presenter's openUrl into onValue, which either forwards the click to the ad or
 * starts a browser intent.
 */
package com.daltavex.video_public.ui.fragments.BottomBarAdSlide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import app.ui.base.ViewModelFragment;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import callbacks2.Callback2;

import app.ads.CustomFormatAdWrapper;

import java.util.Arrays;
import java.util.List;

import app.media.FeedbackIntents;

public class BottomBarAdSlideFragment extends ViewModelFragment<BottomBarAdSlidePresenter> implements Callback2 {

    @BindView(R.id.ad_image_view)
    CustomImageView adImageView;
    /**
     * Only createWithCard sets this. When it is null, as for slides made by createWithAd, onValue
     * falls back to getActivity().
     */
    Context context;

    private String imageUrl;
    private String clickUrl;
    private CustomFormatAdWrapper ad;
    private GenericCard card;

    /**
     * The URLs go into the arguments bundle, but the card and the context are kept only in fields
     * of this instance, outside that bundle.
     */
    public static BottomBarAdSlideFragment createWithCard(GenericCard card, String image, String url, Context context) {
        BottomBarAdSlideFragment adSlideFragment = new BottomBarAdSlideFragment();
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("clickUrl", url);
        adSlideFragment.setArguments(args);
        adSlideFragment.setCard(card);
        adSlideFragment.setContext(context);
        return adSlideFragment;
    }

    /**
     * Works like createWithCard but stores an ad instead of a card and sets no context.
     */
    public static BottomBarAdSlideFragment createWithAd(CustomFormatAdWrapper ad, String image, String url) {
        BottomBarAdSlideFragment adSlideFragment = new BottomBarAdSlideFragment();
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("clickUrl", url);
        adSlideFragment.setArguments(args);
        adSlideFragment.setAd(ad);
        return adSlideFragment;
    }

    /**
     * The tap is routed through the presenter. clickUrl is null when no arguments were set, and
     * onValue then does nothing unless an ad is present.
     */
    private void onAdClicked(View view) {
        viewModel.openUrl(clickUrl);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAd(CustomFormatAdWrapper ad) {
        this.ad = ad;
    }

    public void setCard(GenericCard card) {
        this.card = card;
    }

    @Override
    public void onValue(String value) {
        // An attached custom-format ad takes the click itself on its "Images" asset, and the
        // passed URL is ignored. The browser path runs only without one.
        if (ad != null && ad.getCustomFormatAd() != null) {
            ad.getCustomFormatAd().performClick("Images");
        } else {
            if (!AppUtils.isNullOrEmpty(value)) {
                // The context from createWithCard is preferred. Whichever is used must be a
                // HomeActivity because of the cast below.
                Context ctx = context != null ? context : getActivity();
                Intent intent = FeedbackIntents.viewIntent(value);
                intent.setPackage("com.android.chrome");

                Intent chooserIntent = FeedbackIntents.viewIntent(value);
                // The Chrome-targeted intent resolves only if Chrome is installed and can handle
                // the URL.
                List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(intent, 0);
                boolean isIntentSafe = activities != null && !activities.isEmpty();

                // Offer Chrome first when it is installed
                Intent[] intents;
                if (isIntentSafe) {
                    intents = new Intent[]{intent, chooserIntent};
                } else {
                    intents = new Intent[]{chooserIntent};
                }
                // The list holds the Chrome intent ahead of the generic one only when Chrome
                // resolves. A null result is logged, not started.
                Intent callIntent = FeedbackIntents.findResolvableIntent((HomeActivity) ctx, Arrays.asList(intents));
                if (callIntent != null) {
                    ctx.startActivity(callIntent);
                } else {
                    Log.e("IntentError", "No Activity found to handle the intent.");
                }
            }
        }
    }


    @Override
    public BottomBarAdSlidePresenter createViewModel() {
        // The fragment passes itself as the presenter's Callback2, which is the object onValue is
        // defined on.
        return new BottomBarAdSlidePresenter(this, getContext(), getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
            clickUrl = getArguments().getString("clickUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the image is never loaded and no click listener is set.
        if (getArguments() == null) {
            return;
        }

        String type = null;
        String position = null;
        // The ad's display settings take precedence over the card's. For a card, getBottomBarCta()
        // must be non-null.
        if (ad != null) {
            type = ad.getDisplayType();
            position = ad.getDisplayPosition();
        } else if (card != null) {
            type = card.getBottomBarCta().getBottomCubeDisplayType();
            position = card.getBottomBarCta().getBottomCubeDisplayPosition();
        }
        // Each setting is applied only when present, so a missing one leaves the view's own
        // default.
        if (type != null) {
            adImageView.setDisplayType(CustomImageView.parseType(type));
        }
        if (position != null) {
            adImageView.setDisplayPosition(CustomImageView.parsePosition(position));
        }
        viewModel.loadImage(imageUrl, adImageView);

        view.setOnClickListener(this::onAdClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_bar_ad_slide;
    }

}
