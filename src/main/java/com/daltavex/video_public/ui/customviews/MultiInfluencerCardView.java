/*
 * A feed card that shows a two-row, horizontally scrolling grid of influencers parsed from the
 * card's JSON data and sorted by rank, with follow state updated through EventBus. createView
 * inflates the layout, sizes the header and container, sets up the grid and registers for events.
 * onBind clears the adapter and unregisters, then showCard builds a fresh adapter and registers
 * again, so onBind must come before each showCard. When the card becomes visible after the app's
 * tenant has changed, the list and the localized header are refreshed.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InfluenceFollowAdapter;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.media.HorizontalGridSpacingDecoration;
import app.media.HeaderDimensions;
import app.media.FollowStatusChangedEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

public class MultiInfluencerCardView extends BaseCardItem {
    @BindView(R.id.main_container)
    ConstraintLayout mainContainer;
    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * When true, the container spans the parent width; otherwise it only gets bottom padding.
     */
    protected boolean fullWidth;

    private InfluenceFollowAdapter adapter;
    GenericCard card;
    private Bundle cardData;

    /**
     * Tenant read at the last showCard; onVisibilityChanged compares against it to decide whether
     * to refresh.
     */
    private Tenant tenant;

    private View cardView;
    private Context context;
    /**
     * Id of the bound card, returned by getTitle3 and cleared on detach.
     */
    private String cardId;

    public MultiInfluencerCardView(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    private void updateHeader() {
        headerTv.setText(AppUtils.getLocalizedString(context, R.string.multi_influencer_card_header));
    }

    @Override
    public View createView(ViewGroup parent) {
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_influencer_follow_card_view, parent, false);
        // Kept for later header updates, which need a context outside createView.
        context = parent.getContext();
        ButterKnife.bind(this, cardView);
        HeaderDimensions d = new HeaderDimensions(context);

        // Header margins come from HeaderDimensions; the changed params are applied below, after
        // the container setup.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerTv.getLayoutParams();
        params.topMargin = d.getHeaderTopMargin();
        params.bottomMargin = d.getHeaderBottomMargin();

        if (fullWidth) {
            ConstraintLayout.LayoutParams recyclerParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainContainer.setLayoutParams(recyclerParams);
        } else {
            mainContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }

        headerTv.setLayoutParams(params);

        // Two rows laid out horizontally, so items fill top and bottom before scrolling sideways;
        // the decoration uses the same span count with 30dp spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
        HorizontalGridSpacingDecoration itemDecoration = new HorizontalGridSpacingDecoration(2, AppUtils.dpToPxInt(30));
        recyclerView.addItemDecoration(itemDecoration) ;

        EventBus.getDefault().register(this);
        AppUtils.listenOnBusWhileAttached(cardView, this);

        return cardView;
    }

    @Override
    public void onBind() {
        // Detaches the old adapter and unregisters, leaving showCard to install a new adapter and
        // register again; registering without this step would throw.
        recyclerView.setAdapter(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRecycle() {
        // Checked first because onBind may already have unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if(!visible) {
            return;
        }
        // tenant is null until showCard runs, and a null old tenant always counts as a change.
        String currentTenant = MainApplication.getSettings().getTenant().toString();
        String oldTenant = tenant != null ? tenant.toString() : null;

        if (!currentTenant.equalsIgnoreCase(oldTenant)) {
            adapter.notifyDataSetChanged();
            updateHeader();
        }
    }

    @Override
    public void bindCard(Card card, int adapterPosition) {
        // Only NewsCard instances can be bound; any other Card type fails the cast.
        showCard(((NewsCard) card).getCard(), adapterPosition);
    }

    public void showCard(final GenericCard card, int adapterPosition) {
        updateHeader();

        cardId = card.getId();
        this.card = card;
        EventBus.getDefault().register(this); // onBind unregistered it
        Bundle bundle = AppUtils.parseBundle(card.getDataStr());
        // The influencer data sits in a nested data bundle inside the parsed card string.
        cardData = bundle.getBundle("data");

        adapter = new InfluenceFollowAdapter();
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);

        Gson settings = new Gson();

        Type type = new TypeToken<List<UserProfile>>(){}.getType();
        // The user_info_list entry holds a JSON array decoded into UserProfile objects; a missing
        // entry gives null, and then no influencers are set.
        List<UserProfile> influencers = settings.fromJson(cardData.getString("user_info_list"), type);

        tenant = MainApplication.getSettings().getTenant();
        if(!AppUtils.isCollectionEmpty(influencers)) {
            // Sorted in place by ascending rank, for example ranks 3, 1, 2 become 1, 2, 3.
            Collections.sort(influencers, rankComparator);
            adapter.setInfluencers(influencers);
        }
    }

    /**
     * Compares ranks as boxed integers, lowest rank first.
     */
    Comparator rankComparator = new Comparator<UserProfile>() {
        @Override
        public int compare(UserProfile o1, UserProfile o2) {
            return ((Integer)(o1.getRank())).compareTo((Integer)(o2.getRank()));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent followDataModel) {
        // Events without text are ignored; all others are passed to the adapter.
        if(followDataModel == null || followDataModel.getText() == null) {
            return;
        }
        adapter.handleFollowEvent(followDataModel);
    }

    @Override
    public void onDetach() {
        // Only the id is cleared; the adapter and the event registration stay until onBind or
        // onRecycle.
        cardId = null;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback cardPlayerListener) {

    }

    @Override
    public Card.Type getCardType() {
        // Reports itself as a news card, matching the NewsCard that bindCard expects.
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        // The whole card view serves as both the player view and the action view.
        return cardView;
    }

    @Override
    public String getTitle3() {
        // Returns the bound card id, or null after detach.
        return cardId;
    }

    @Override
    public View getActionView() {
        return cardView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.MULTI_INFLUENCER_VIEW.toString();
    }
}
