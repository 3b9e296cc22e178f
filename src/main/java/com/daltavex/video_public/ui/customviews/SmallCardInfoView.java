/*
 * Shows a horizontal strip of small weather cards tied to one parent card, and handles taps on
 * them. setCardInfo stores the parent id and source tag, and loadCards then runs FetchWidgetsTask
 * on the network pool. showCards receives the result, fills the adapter and reveals the list. The
 * adapter calls back into onIndexed when a card is tapped, and that method either opens a
 * single-card screen or opens the card's link.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FeedCardAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cards.callbacks.IndexCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.WeatherCard;
import com.daltavex.video_public.ui.activity.SingleCardActivity;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.HorizontalSpacingDecoration;

import java.util.Arrays;

import tasks.FetchWidgetsTask;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class SmallCardInfoView extends ConstraintLayout implements IndexCallback<WeatherCard> {

    @BindView(R.id.small_card_rv)
    AppRecyclerView smallCardRv;

    LinearLayoutManager layoutManager;
    FeedCardAdapter adapter;

    /**
     * Set only by setCardInfo, so that call must come before loadCards; with a blank cardId
     * nothing is fetched.
     */
    String cardId, sourceTag;
    public SmallCardInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.small_card_info_view, this, true);
        ButterKnife.bind(this);

        // The list stays hidden until showCards gets a successful, non-empty result, so an empty
        // or failed fetch shows nothing at all.
        smallCardRv.setVisibility(GONE);
        setupRecycler();
    }

    /**
     * The list is cleared and then refilled, so a second successful result replaces the first
     * instead of adding to it. Null, empty or unsuccessful results change nothing.
     */
    private void showCards(boolean success, List<WeatherCard> opinions) {
        if(success && opinions != null && opinions.size() > 0) {
            adapter.clearItems();
            adapter.setItems(opinions, false);
            smallCardRv.setVisibility(VISIBLE);
            AnalyticsLogger.logSmallCardsShown(cardId, sourceTag);
        }
    }

    /**
     * Returns early when cardId is blank, because hasCardId returns AppUtils.isBlank(cardId).
     */
    public void loadCards() {
        if(hasCardId()) {
            return;
        }

        // Fetches only while the adapter is empty, so calling this again after a successful load
        // does not query the network twice.
        if(adapter.getItemCount() == 0) {
            new FetchWidgetsTask("", this::showCards, Collections.singletonList(cardId)).executeOnNetworkIO();
        }
    }

    public void setupRecycler() {
        layoutManager = new LinearLayoutManager(getContext());
        // A reversed horizontal layout puts the first item at the right-hand end and fills toward
        // the left.
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smallCardRv.setLayoutManager(layoutManager);
        // Adds 6dp of spacing between items, converted to pixels for the current screen density.
        smallCardRv.addItemDecoration(new HorizontalSpacingDecoration(AppUtils.dpToPx(6)));

        adapter = new FeedCardAdapter(this);
        smallCardRv.setAdapter(adapter);
    }

    public boolean hasCardId() {
        return AppUtils.isBlank(cardId);
    }

    /**
     * Runs when a card is tapped. OPEN_CARD starts SingleCardActivity with the card's link as the
     * card id. OPEN_URL opens the link in the app or outside it. Nothing happens when the card has
     * no call-to-action model.
     */
    @Override
    public void onIndexed(WeatherCard object, int indexInList) {

        try{
            if(object.getCallToActionModel() !=null) {
                if(object.getCtaType().equalsIgnoreCase("OPEN_CARD")) {
                    Intent intent = new Intent(getContext(), SingleCardActivity.class);
                    intent.putExtra("guideline_card_id", object.getLink());
                    getContext().startActivity(intent);
                }
                else if(object.getCtaType().equalsIgnoreCase("OPEN_URL")) {
                    String link = object.getLink();
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    // Both flags default to true when unset, so a card without flags opens outside
                    // the app and tries Chrome first.
                    boolean openOutside = AppUtils.getOrDefault(object.isOpenOutside(), true);
                    boolean preferChrome = AppUtils.getOrDefault(object.isPreferChrome(), true);

                    if(!openOutside) {
                        EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, sourceTag, FocusHelper.FocusType.FULL_STORY_FOCUS));
                    }
                    else if (preferChrome) {
                        // Try Chrome first, then any app that can open the link
                        Intent intentWithChrome = FeedbackIntents.viewIntent(link);
                        // Pinning the first intent to the Chrome package and listing it before the
                        // plain intent makes Chrome win whenever it can resolve the link.
                        intentWithChrome.setPackage("com.android.chrome");

                        Intent normalIntent = FeedbackIntents.viewIntent(link);
                        List<Intent> intentList = Arrays.asList(intentWithChrome, normalIntent);
                        // The cast needs an Activity context; any other context throws here and
                        // the catch below logs it.
                        Intent httpIntent = FeedbackIntents.findResolvableIntent((Activity)getContext(), intentList);
                        if (httpIntent == null) {
                            getContext().startActivity(normalIntent);
                        }else{
                            getContext().startActivity(httpIntent);
                        }
                    }
                    else{
                        FeedbackIntents.openIntentUri(getContext(), link);
                    }
                    // Logged only on the OPEN_URL path with a non-empty link; OPEN_CARD taps are
                    // not logged.
                    AnalyticsLogger.logSmallCardClicked(object.getId(), object.getLink(), cardId, sourceTag, indexInList);
                }
            }

        }
        catch(Exception ex) {
            // Any failure while handling a tap, such as an unresolvable intent, is logged and
            // swallowed so the view does not crash.
            AppLogger.logException(ex);
        }
    }

    public void setCardInfo(String cardId, String sourceTag) {
        this.sourceTag = sourceTag;
        this.cardId = cardId;
    }
}
