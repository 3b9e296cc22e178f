/*
 * Shows a feed card of classified ads as pages of four tiles in a ViewPager2 with linked tabs,
 * plus a header and a button to book a new ad. createView inflates and binds the layout, applies
 * compact margins when asked and attaches a CardGridAdapter. onBind detaches that adapter, and
 * bindCard reattaches it and fills it. populateClassifiedList parses the ad list from the card's
 * data bundle, sorts it by rank, hands the pages to the adapter and records the tenant in use.
 * onVisibilityChanged repeats that fill when the settings tenant differs from the recorded one.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.ClassifiedAd;
import com.daltavex.video_public.ui.activity.CreateAdActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import app.adapter.CardGridAdapter;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.media.HeaderDimensions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.google.gson.Gson;

public class ClassifiedCardView extends BaseCardItem {
    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.book_new_ad)
    Button bookNewAd;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager2;
    @BindView(R.id.main_container)
    ConstraintLayout mainContainer;

    private String cardId;
    private CardGridAdapter adapter;
    private View rootView;
    private Context context;
    private Bundle cardData;
    /**
     * Holds the tenant in effect at the last populateClassifiedList that had a card. It is null
     * before that, which makes the first visible call refill.
     */
    private Tenant tenant;
    /**
     * Set once in the constructor and read by createView to choose the compact margins.
     */
    protected boolean compactLayout;
    GenericCard card;
    /**
     * Orders ads by ascending rank, so ranks 3, 1, 2 sort to 1, 2, 3.
     */
    Comparator rankComparator = new Comparator<ClassifiedAd>() {
        @Override
        public int compare(ClassifiedAd classifiedAd, ClassifiedAd t1) {
            return Integer.valueOf(classifiedAd.getRank()).compareTo(Integer.valueOf(t1.getRank()));
        }
    };

    public ClassifiedCardView(boolean compactLayout) {
        super();
        this.compactLayout = compactLayout;
    }

    private void updateHeaderText() {
        headerTv.setText(AppUtils.getLocalizedString(context, R.string.service_classified));
        bookNewAd.setText(AppUtils.getLocalizedString(context, R.string.book_ads));
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classified_card_view, parent, false);
        this.context = parent.getContext();
        ButterKnife.bind(this, rootView);
        new HeaderDimensions(context);
        if (compactLayout) {
            // Fresh params replace whatever the layout gave the container, taking full width and
            // wrapping the content height.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            mainContainer.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams headerLayoutParams = (ConstraintLayout.LayoutParams) headerTv.getLayoutParams();
            headerLayoutParams.topMargin = AppUtils.toDensityPixels(24);
            headerTv.setLayoutParams(headerLayoutParams);

            ConstraintLayout.LayoutParams viewPagerLayoutParams = (ConstraintLayout.LayoutParams) viewPager2.getLayoutParams();
            viewPagerLayoutParams.topMargin = AppUtils.toDensityPixels(10);
            viewPager2.setLayoutParams(viewPagerLayoutParams);
        }
        adapter = new CardGridAdapter();
        viewPager2.setAdapter(adapter);
        // attach ties the tab count and selection to the pager's adapter; configureTab leaves each
        // tab as it was created.
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> configureTab(tab, position)
        ).attach();

        return rootView;
    }

    private static void configureTab(TabLayout.Tab tab, int position) {

    }

    @Override
    public void onBind() {
        // The adapter is removed here and set back in bindCard before the list is refilled.
        viewPager2.setAdapter(null);
    }

    @Override
    public void onDetach() {
        this.cardId = null;
    }

    @Override
    public Card.Type getCardType() {
        // NEWS matches bindCard, which casts every incoming card to NewsCard.
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback playerListener) {
    }

    @Override
    public String getTitle3() {
        // Null after onDetach until a later populateClassifiedList runs with a card.
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.CLASSIFIED_VIEW.toString();
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (visibility) {
            String settingsTenant = MainApplication.getSettings().getTenant().toString();
            String lastTenant = tenant != null ? tenant.toString() : null;

            // Example: with no fill yet, lastTenant is null, equalsIgnoreCase(null) is false and
            // the list is refilled. Once the tenants match ignoring case, becoming visible again
            // does nothing.
            if (!settingsTenant.equalsIgnoreCase(lastTenant)) {
                populateClassifiedList();
            }
        }
    }

    @Override
    public void bindCard(Card card, int postion) {
        this.card = ((NewsCard) card).getCard();
        viewPager2.setAdapter(adapter); // onBind took it off
        populateClassifiedList();
    }

    public void populateClassifiedList() {
        // The header and button text are refreshed even when no card is bound yet.
        updateHeaderText();
        if (card != null) {
            cardId = card.getId();
            cardData = AppUtils.parseBundle(card.getDataStr()).getBundle("data");
            Gson gson = new Gson();
            Type classifiedAdsListType = new TypeToken<List<ClassifiedAd>>() {}.getType();

            // Gson returns null for a null string, so a data bundle without classified_list yields
            // a null list and reaches the else branch.
            List<ClassifiedAd> classifiedAds = (List<ClassifiedAd>) gson.fromJson(cardData.getString("classified_list"), classifiedAdsListType);

            tenant = MainApplication.getSettings().getTenant();

            // Ads are ordered by rank and split into pages of four
            if (!AppUtils.isCollectionEmpty(classifiedAds)) {
                Collections.sort(classifiedAds, rankComparator);
                // Lists.partition cuts the sorted list into consecutive pages of four with a
                // shorter last page, so ten ads become pages of 4, 4 and 2.
                List<List<ClassifiedAd>> cardGroup = com.google.common.collect.Lists.partition(classifiedAds, 4);

                adapter.setCardGroups(cardGroup);
            } else {
                // A missing or empty list clears the adapter's pages, so no earlier ads stay.
                adapter.setCardGroups(new ArrayList<List<ClassifiedAd>>());
            }
        }
    }

    @OnClick(R.id.book_new_ad)
    public void onBookNewAdClicked() {
        // With the template setting on, the click is logged and the classified template opens with
        // a localized title. Otherwise CreateAdActivity starts with no extras and nothing is
        // logged.
        if (MainApplication.getSettings().isClassifiedTemplateEnabled()) {
            AnalyticsLogger.logLabelButtonClick("CLASSIFIED_CARD_NEW_AD_CLICKED");
            String title = AppUtils.getLocalizedString(context, R.string.classifieds_title);

            CreateAdActivity.openClassifiedTemplate(context, "CLASSIFIED", title);
        } else {
            Intent intent = new Intent(context, CreateAdActivity.class);
            context.startActivity(intent);
        }
    }
}
