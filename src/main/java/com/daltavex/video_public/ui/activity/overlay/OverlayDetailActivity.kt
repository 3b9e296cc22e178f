/*
 * Shows one overlay full-screen: onCreate binds the views, gives the view model the campaign and
 * overlay ids from the intent, then builds a CustomCardView in the container and fills it with the
 * overlay detail as JSON. Touches reach a swipe-to-dismiss gesture detector before the views do.
 * The close icon calls finish, which plays a closing animation. Focus is set while the screen is
 * resumed and cleared on pause.
 */
package com.daltavex.video_public.ui.activity.overlay

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import app.cards.callbacks.HomeFeedCallbacks
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.FocusHelper
import com.daltavex.video_public.ui.customviews.CustomCardView
import app.media.SwipeToDismissGestureListener
import viewmodel.OverlayViewModel

class OverlayDetailActivity : AppCompatActivity(), HomeFeedCallbacks {
    @BindView(R.id.ivClose)
    lateinit var ivClose: ImageView

    @BindView(R.id.containerCustomCard)
    lateinit var containerCustomCard: FrameLayout


    private val viewModel by lazy { OverlayViewModel() }

    /**
     * A missing intent or extra gives an empty id, not null; it is read lazily, on first use in
     * onCreate.
     */
    private val campaignId by lazy {
        intent?.getStringExtra("campaign_id") ?: ""
    }

    private val overlayId by lazy {
        intent?.getStringExtra("overlay_id") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay_detail)
        ButterKnife.bind(this)

        // Both ids must be set before initViews, because initViews asks the view model for the
        // overlay detail.
        viewModel.setCampaignId(campaignId)
        viewModel.setOverlayId(overlayId)
        initViews()
    }

    private val gestureDetector by lazy { GestureDetector(this, SwipeToDismissGestureListener(this)) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * A gesture the detector consumes stops here, so child views such as the close icon do not get
     * that event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Dispatch touch events to gesture detector first
        if (gestureDetector.onTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }



    private fun initViews(){
        ivClose.setOnClickListener { finish() }

        val cardView = CustomCardView()
        val view = cardView.createView(containerCustomCard)
        view?.let {
            containerCustomCard.removeAllViews()
            containerCustomCard.addView(it)
        }

        // If no detail comes back, the card stays unbound; the card takes the detail as a JSON
        // string, not as the object.
        viewModel.getOverlayDetail()?.let {
            cardView.bindCardData(MainApplication.getGson().toJson(it))
        }

    }

    override fun onPause() {
        super.onPause()
        FocusHelper.getInstance().clearFocus()
    }

    override fun onResume() {
        super.onResume()
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.OVERLAY_DETAIL_SCREEN)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_up_xy, R.anim.pull_out_to_bottom)
    }


    companion object{
    }

}
