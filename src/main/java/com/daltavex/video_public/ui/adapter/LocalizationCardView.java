/*
 * Shows a horizontal row of cards from a CardListHolder and opens a full-screen video feed when
 * one is tapped. setData stores the holder. It hides this view when the list is empty and
 * otherwise passes the list to LocalizationCardAdapter, which gets this view as its IndexCallback.
 * onIndexed posts the held list and reply map as a sticky EventBus event, then starts
 * VideoFeedActivity at the tapped index. setData has to run before any tap, because onIndexed
 * reads the stored holder.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cards.callbacks.IndexCallback;
import app.media.CardGroups;
import app.media.HorizontalSpacingDecoration;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class LocalizationCardView extends FrameLayout implements IndexCallback<GenericCard> {

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    LocalizationCardAdapter adapter;

    private String offset;
    /**
     * Last holder given to setData. It is kept even when its list is empty, and onIndexed reads
     * its list, reply map, offset and reload flag.
     */
    private com.daltavex.video_public.models.CardListHolder<GenericCard, Object> cardData;

    public LocalizationCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * data must be non-null because getList is called on it directly.
     */
    private boolean isDataEmpty(CardListHolder<GenericCard, Object> data) {
        return AppUtils.isCollectionEmpty(data.getList());
    }

    private void initView() {
        // Inflates into this frame and binds before the recycler is configured; until
        // ButterKnife.bind runs, recyclerView is still null.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.localization_card_layout, this, true);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // No item animator, so replacing the items does not animate rows.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(AppUtils.dpToPxInt(10)));
        // The decorator is not stored; constructing it around the recycler's adapter is what turns
        // on the horizontal bounce.
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3, 1, -5);

        adapter = new LocalizationCardAdapter(this);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so this row's scrolling is not passed to an enclosing scrolling
        // parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void refresh() {
               // Only empties the adapter; the stored holder and the visibility stay as they were.
               adapter.clearItems();
    }

    @Override
    public void onIndexed(GenericCard cardData, int index) {
        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", index);
        intent.putExtra("user_name", "");
        intent.putExtra("is_reload_required", this.cardData.isReloadRequired());
        intent.putExtra("offset", this.cardData.getOffset());
        intent.putExtra("feed_tab", "");
        // Sticky, so the event is still delivered to a subscriber that registers after this post,
        // such as the activity started on the next line.
        EventBus.getDefault().postSticky(new CardGroups(this.cardData.getList(), this.cardData.getReplyMap()));
        getContext().startActivity(intent);
        // The id comes from the tapped-card parameter, which shadows the field of the same name;
        // the extras above come from the stored holder.
        AnalyticsLogger.logTrendingVideoClick(cardData != null ? cardData.getId() : null, "localization cards", null);
    }

    public void clear() {
        // Detaches both the adapter and the pagination listener; nothing in this class attaches
        // them again.
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    public void setData(CardListHolder<GenericCard, Object> data) {

        // Stored before the empty check, so an empty holder still replaces the previous one.
        cardData = data;
        if (isDataEmpty(data)) {
            hide();
            return;
        }

        // Needed because an earlier empty holder may have set this view to GONE.
        setVisibility(VISIBLE);

        offset = data.getOffset();

        adapter.setItems(data.getList(), false);
    }
}
