/*
 * Runs the vertical card feed as a RecyclerView that tracks one focused card position. Scroll
 * state changes go through scrollListener: a drag mutes and unfocuses the visible card holders. On
 * idle, the first completely visible item becomes the new focus, the page listener is told, and
 * the active holder is swapped. scrollToPosition feeds scrollListener a synthetic drag, sets the
 * snap helper's pending position and moves the list, then posts a synthetic idle so refocusing
 * runs after the jump. The class also scales flings by getFlingFactor, forwards attach, detach and
 * recycle events to card holders, and keeps ExoPlayer instances to release together.
 * setPageListener must be called before the first scroll state change.
 */
package com.daltavex.video_public.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.callbacks.BaseCardPresenter;
import app.media.FeedDimensions;
import media.FeedItemDecoration;

import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.GroupPageActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import viewholders.BaseCardViewHolder;

import org.jetbrains.annotations.NotNull;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class FeedRecyclerview extends RecyclerView implements RecyclerView.RecyclerListener {
    /**
     * Holds the last state passed to scrollListener, including the synthetic states sent by scrollToPosition and
     * dispatchIdleScroll.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Focused adapter position, 0 at start; scrollToPosition sets it before the list moves, and
     * each idle pass recomputes it.
     */
    private int currentPos;
    /**
     * Created in setupRecyclerView to size the divider; replacing it later through the setter does
     * not change the divider already built.
     */
    private FeedDimensions videoCardDimensHelper;
    private PageChangeListener pageListener;
    /**
     * Holder last made active by updateFocusedHolder; only read while activePos is not -1.
     */
    private BaseCardViewHolder activeHolder;
    /**
     * While true, touchListener claims each touch sequence, so the events go to its empty
     * onTouchEvent instead of the list's own scrolling.
     */
    private boolean flingEnabled;
    /**
     * A set, so a player added twice is released once; emptied by releaseVideoPlayers.
     */
    private HashSet<SimpleExoPlayer> videoPlayers = new HashSet();
    /**
     * Made lazily by getSnapHelper and attached to this list during setup.
     */
    private FeedSnapHelper snapHelper;
    /**
     * Adapter position of activeHolder, -1 until the first focus change.
     */
    private int activePos = -1;
    /**
     * Focus position before a scrollToPosition jump, or -1 when none is pending.
     */
    private int focusPosBeforeJump = -1;

    public FeedRecyclerview(@NonNull Context context) {
        super(context);
        setupRecyclerView();
    }

    public FeedRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupRecyclerView();
    }

    /**
     * Also called directly with synthetic DRAGGING and IDLE states by scrollToPosition and
     * dispatchIdleScroll, so it runs for jumps as well as for real scrolls.
     */
    OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            scrollState = newState;
            // pageListener is not checked for null, so setPageListener must precede the first
            // state change.
            pageListener.onPageScrollStateChanged(newState);
            // SETTLING changes only scrollState; focus is recomputed once the list rests.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateFocusedHolder(recyclerView);
            }  else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                pauseVisibleHolders(recyclerView);
            }
        }
    };

    /**
     * For example, with card 3 focused, scrollToPosition(7) stores 3 in focusPosBeforeJump. On
     * idle, oldFocusPos is 3 and currentPos becomes the first completely visible item, say 7.
     * Holder 7 is then reported selected, made active and focused, while holder 3 is unfocused.
     */
    private void updateFocusedHolder(RecyclerView recyclerView) {
        int oldFocusPos = focusPosBeforeJump != -1 ? focusPosBeforeJump : currentPos;
        // Cleared so the next idle compares against currentPos again.
        focusPosBeforeJump = -1;
        currentPos = getNewFocusPos();

        for (int i=0; i < recyclerView.getChildCount(); i++) {
            ViewHolder t = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            if(!(t instanceof BaseCardViewHolder)) {
                continue;
            }

            BaseCardViewHolder viewHolder = (BaseCardViewHolder) t;

            // Only the holders at the old and new focus positions are touched; other visible
            // holders keep their state.
            if (viewHolder == null || (viewHolder.getAdapterPosition() != oldFocusPos && viewHolder.getAdapterPosition() != currentPos)) {
                continue;
            }

            // Page selection fires only when focus moved, so repeated idle events on the same card
            // do not report it again.
            if (viewHolder.getAdapterPosition() == currentPos && oldFocusPos != currentPos) {
                pageListener.setPageSelected(viewHolder.getAdapterPosition(), true);
            }

            if (viewHolder.getAbsoluteAdapterPosition() == currentPos && oldFocusPos != currentPos) {
                // The previous active presenter is told it is hidden before the new holder
                // replaces it.
                if (activePos != -1) {
                    activeHolder.getPresenter().onVisibilityChanged(false);
                }
                activePos = currentPos;
                activeHolder = viewHolder;
            }

            // True only for the new focus; the old focus holder, if still attached, is set
            // unfocused.
            viewHolder.setFocused(viewHolder.getAdapterPosition() == currentPos);
        }
    }

    /**
     * Shared by both constructors: registers the listeners, the spacing decoration and the snap
     * helper.
     */
    private void setupRecyclerView() {
        addOnScrollListener(scrollListener);
        addOnItemTouchListener(touchListener);

        FeedItemDecoration spaceDecoration = new FeedItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The decoration is told whether the hosting context is a GroupPageActivity.
        spaceDecoration.setGroupPage(getContext() instanceof GroupPageActivity);

        GradientDrawable shape = new GradientDrawable();
        videoCardDimensHelper = new FeedDimensions(getContext());
        // A drawable 1dp wide and titleTopPadding tall gives the vertical gap drawn between cards.
        shape.setSize(AppUtils.dpToPxInt(1), videoCardDimensHelper.titleTopPadding());
        spaceDecoration.setDrawable(shape);

        addItemDecoration(spaceDecoration);

        setItemAnimator(null);
        // Routes recycled holders to onViewRecycled below.
        setRecyclerListener(this);

        // getSnapHelper creates one when none exists, so this check matters only for subclasses
        // that return null.
        snapHelper = getSnapHelper();

        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(this);
        }
    }

    /**
     * Scans the attached children for one whose adapter position equals position.
     */
    private boolean isPositionVisible(int position) {
        for (int i=0; i <= getChildCount(); i++){
            int itemPosition = getChildAdapterPosition(getChildAt(i));

            if (itemPosition == position) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Negative positions are ignored entirely, with no pause.
        if (position < 0) {
            return;
        }

        // Visible cards are muted and unfocused before any movement.
        pauseVisibleHolders(this);
        ViewHolder viewHolder = getViewHolderAt(position);

        if (viewHolder != null && isPositionVisible(position)) {
            // An attached target is scrolled by its top offset; for example, a card whose top is
            // 640px down reaches the top after a 640px scroll. Otherwise RecyclerView's own smooth
            // scroll finds the position.
            smoothScrollBy(0, viewHolder.itemView.getTop());
        } else {
            super.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull @NotNull View view) {
        super.onChildAttachedToWindow(view);
        ViewHolder viewHolder = getChildViewHolder(view);

        // Only card holders get attach, detach and recycle callbacks; other holder types are
        // skipped.
        if (viewHolder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) viewHolder).onAttached();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull @NotNull View view) {
        super.onChildDetachedFromWindow(view);
        ViewHolder viewHolder = getChildViewHolder(view);

        if (viewHolder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) viewHolder).onDetached();
        }
    }

    /**
     * Registered players are kept until releaseVideoPlayers.
     */
    public void addVideoPlayer(SimpleExoPlayer videoPlayer) {
        videoPlayers.add(videoPlayer);
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    RecyclerView.OnItemTouchListener touchListener = new OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            return flingEnabled;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    };

    /**
     * Counts synthetic states too, so this reports true from scrollToPosition until its posted
     * idle runs.
     */
    public boolean isScrolling() {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Finds the holder by the adapter's item id, so it needs an adapter with stable ids;
     * RecyclerView returns null otherwise, as it does for ids not attached.
     */
    public ViewHolder getViewHolderAt(int position) {
        // Out-of-range positions give null; an adapter must be set before calling.
        if (position < 0 || position >= getAdapter().getItemCount()) {
            return null;
        }

        long value = getAdapter().getItemId(position);
        return findViewHolderForItemId(value);
    }

    /**
     * Mutes each visible card's presenter and clears its focus; currentPos and the active holder
     * are left unchanged.
     */
    public void pauseVisibleHolders(RecyclerView recyclerView) {
        for (int i=0; i < recyclerView.getChildCount(); i++) {
            ViewHolder t = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));

            if(!(t instanceof BaseCardViewHolder)) {
                continue;
            }

            BaseCardViewHolder viewHolder = (BaseCardViewHolder) t;

            if (viewHolder != null) {
                if (viewHolder.getPresenter() instanceof BaseCardPresenter) {
                    ((BaseCardPresenter) viewHolder.getPresenter()).setMuted(true);
                }

                viewHolder.setFocused(false);
            }
        }
    }

    public void setFlingEnabled(boolean flingEnabled) {
        this.flingEnabled = flingEnabled;
    }

    @Override
    public void onViewRecycled(@NonNull @NotNull ViewHolder holder) {
        if (holder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) holder).onRecycled();
        }
    }

    /**
     * Releases every registered player, then forgets them so none is released twice.
     */
    public void releaseVideoPlayers() {
        for (SimpleExoPlayer videoPlayer : videoPlayers) {
            videoPlayer.release();
        }
        videoPlayers.clear();
    }

    /**
     * Posted to the message queue, so refocusing runs only after the current call returns, e.g.
     * after scrollToPosition has issued its scroll.
     */
    public void dispatchIdleScroll() {
        post(new Runnable() {
            @Override
            public void run() {
                // Going through scrollListener also updates scrollState and tells the page
                // listener the list is idle.
                scrollListener.onScrollStateChanged(FeedRecyclerview.this, SCROLL_STATE_IDLE);
            }
        });
    }

    /**
     * Pushes the new dimensions into each visible card and calls scrollToPosition(currentPos) after each one, to
     * stay on the current card.
     */
    public void updateVideoDimens(FeedDimensions feedDimensions) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(i));

            if (viewHolder instanceof BaseCardViewHolder) {
                BaseCardViewHolder cardViewHolder = (BaseCardViewHolder) viewHolder;
                // Dimensions are pushed into the presenter before the holder re-lays itself out.
                cardViewHolder.getPresenter().bindItem(feedDimensions);
                cardViewHolder.refreshLayout();
                scrollToPosition(currentPos);
            }
        }
    }

    /**
     * Only resets the index; holders, activePos and any pending jump are untouched.
     */
    public void resetCurrentPos() {
        currentPos = 0;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Uses the first completely visible item: if item 4 is cut off at the top and item 5 fits
     * fully, focus becomes 5. The layout manager must be a LinearLayoutManager.
     */
    protected int getNewFocusPos() {
        int firstCompletelyVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (firstCompletelyVisiblePosition == -1) {
            // Keep the current position when the layout manager reports none.
            return currentPos;
        }
        return firstCompletelyVisiblePosition;
    }

    protected FeedSnapHelper getSnapHelper() {
        if (snapHelper == null) {
            snapHelper = new FeedSnapHelper();
        }
        return snapHelper;
    }

    public ViewHolder getViewHolderForCurrentPos() {
        // Null for an empty adapter or an out-of-range currentPos; otherwise the stable-id lookup
        // of getViewHolderAt.
        if (getAdapter().getItemCount() == 0 || currentPos < 0 || currentPos >= getAdapter().getItemCount()) {
            return null;
        }

        return getViewHolderAt(currentPos);
    }

    /**
     * The range check is on currentPos, but the lookup uses the position recomputed from the
     * layout, which can differ during a scroll.
     */
    public ViewHolder getViewHolderForFocusedPos() {
        if (currentPos < 0 || currentPos >= getAdapter().getItemCount()) {
            return null;
        }

        return findViewHolderForAdapterPosition(getNewFocusPos());
    }

    /**
     * Returns every attached child's holder in child order, whatever its type.
     */
    public List<ViewHolder> getViewHolderListForAdapterPos() {
        int count = getChildCount();
        List<ViewHolder> list = new ArrayList<>();

        for (int i=0; i<count; i++) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(i));

            if (viewHolder != null) {
                list.add(viewHolder);
            }
        }

        return list;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Both components are scaled; for example, a 5000px/s fling becomes 1000px/s at the
        // default factor, and the cast truncates toward zero.
        return super.fling((int)(velocityX * getFlingFactor()), (int)(velocityY * getFlingFactor()));
    }

    /**
     * Subclasses can override this to change how far a fling carries.
     */
    protected float getFlingFactor()  {
        return 0.2f;
    }

    public void setVideoCardDimensHelper(FeedDimensions videoCardDimensHelper) {
        this.videoCardDimensHelper = videoCardDimensHelper;
    }

    @Override
    public void scrollToPosition(int position) {
        // The synthetic drag pauses visible cards and tells the page listener before the jump.
        scrollListener.onScrollStateChanged(this, RecyclerView.SCROLL_STATE_DRAGGING);

        if (position >= 0) {
            // Only the first jump of a burst records the pre-jump focus. Starting from card 2,
            // scrollToPosition(5) and then scrollToPosition(9) before idle keep 2, so idle
            // compares 2 with the new focus.
            if (focusPosBeforeJump == -1) {
                focusPosBeforeJump = currentPos;
            }
            currentPos = position;

            if (getSnapHelper() != null) {
                getSnapHelper().setPendingPosition(position);
            }

            super.scrollToPosition(position);
        }

        // Runs even for negative positions, so a synthetic drag is always followed by an idle.
        dispatchIdleScroll();
    }
}
