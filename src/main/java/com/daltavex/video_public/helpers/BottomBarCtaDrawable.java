/*
 * Shows a bottom-bar call-to-action image or GIF loaded by Glide. The Glide target hands the
 * result back as a main-looper Handler message, and applyImage then sizes the view and crops the
 * image from the bottom. The position given to load tags each request, so a result for an older
 * position is ignored when the view is reused. After release the Glide manager and handler are
 * null, so load must be called again before any image can be applied. pause and resume toggle the
 * active flag, which decides whether a GIF is restarted once it arrives.
 */
package com.daltavex.video_public.helpers;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.application.MainApplication;

import app.media.OffsetHolder;

public class BottomBarCtaDrawable extends androidx.appcompat.widget.AppCompatImageView {
	private String url;
	private Handler handler;

	private int position;
	private Context appContext;
	private boolean active;

	private DrawableHandlerTarget target;

	private com.bumptech.glide.RequestManager glideManager;

	/**
	 * Desired height per unit of width, about 0.441: a 1000 px wide view wants a height of about
	 * 441 px.
	 */
	private final double aspectRatio = (double) 150 / 340;

	public class MessageCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(@NonNull Message msg) {
			// Only message code 1 is handled; any other code returns false for default handling.
			if (msg.what == 1) {
				DrawableHandlerTarget currentTarget = (DrawableHandlerTarget) msg.obj;
				applyImage(currentTarget);
				return true;
			}
			return false;
		}
	}

	public BottomBarCtaDrawable(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initContext();
	}

	/**
	 * The longer display side, whatever the current orientation.
	 */
	private int getAvailableScreenHeight() {
		DisplayMetrics metrics = MainApplication.getInstance().getResources().getDisplayMetrics();
		return Math.max(metrics.heightPixels, metrics.widthPixels);
	}

	/**
	 * The view must be attached with a measured grandparent; otherwise the parent lookup fails.
	 */
	private int getBottomBarHeight() {
		ViewGroup parent = (ViewGroup) getParent();

		ViewGroup secondParent = (ViewGroup) parent.getParent();

		return secondParent.getMeasuredHeight();
	}

	private float getDesiredMaxHeight() {
		return (float) (getViewWidth() * aspectRatio);
	}

	private com.bumptech.glide.RequestBuilder getGlideRequestBuilder() {
		if (isGif()) {
			return glideManager.as(com.bumptech.glide.load.resource.gif.GifDrawable.class);
		} else {
			return glideManager.as(Drawable.class);
		}
	}

	/**
	 * In bar mode 0 the available height is the long screen side minus the video card minus 65 dp.
	 * For example, 2000 - 1200 - 180 = 620 px if 65 dp is 180 px. Any other mode uses the bar
	 * height minus 5 dp.
	 */
	private float getTotalMeasuredHeight() {
		if (MainApplication.getSettings().getBottomBarMode() == 0) {
			return getAvailableScreenHeight() - getVideoCardHeight() - AppUtils.dpToPxInt(65);
		} else {
			return getBottomBarHeight() - AppUtils.dpToPxInt(5);
		}
	}

	/**
	 * Relies on the exact layout nesting: the card height is the fourth ancestor's measured height
	 * minus the bottom bar height.
	 */
	private int getVideoCardHeight() {
		ViewParent firstParent = getParent();
		ViewParent secondParent = firstParent.getParent();

		ViewParent thirdParent = secondParent.getParent();
		ViewGroup fourthParent = (ViewGroup) thirdParent.getParent();

		return fourthParent.getMeasuredHeight() - getBottomBarHeight();
	}

	/**
	 * The shorter screen side minus 20 dp, used whatever the parent's width.
	 */
	private float getViewWidth() {
		return MainApplication.getScreenMinPx() - AppUtils.dpToPxInt(20);
	}

	private void initContext() {
		appContext = MainApplication.getInstance().getApplicationContext();
	}

	private boolean shouldScaleToWidth() {
		float drawableHeight = getDesiredMaxHeight();
		float totalViewHeight = getTotalMeasuredHeight();
		// Off the feed screen, the full-width size is used even when it overflows the available
		// height.
		return totalViewHeight >= drawableHeight || AppUtils.isNotOnFeedScreen(getContext());
	}

	private boolean isGif() {
		if (url == null) return false;
		// Query and fragment are removed before the extension check: ".../a.GIF?x=1" gives ".GIF",
		// which counts as a GIF.
		String path = url.split("[?#]", 2)[0];
		String extension = path.substring(path.lastIndexOf("."));
		return extension.equalsIgnoreCase(".gif");
	}

	public String getUrl() {
		return url;
	}

	public void load(String url, int position) {
		handler = new Handler(Looper.getMainLooper(), new MessageCallback());
		glideManager = com.bumptech.glide.Glide.with(appContext);
		// url must be set before the builder is chosen, because isGif reads it.
		this.url = url;
		this.position = position;
		target = new DrawableHandlerTarget(handler, position);
		getGlideRequestBuilder().load(url).into(target);
	}

	/**
	 * Pending messages are removed first, so a queued result cannot call applyImage after the
	 * drawable is cleared.
	 */
	public void release() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (target != null) {
			if (glideManager != null) {
				glideManager.clear(target);
			}
			target = null;
		}
		com.bumptech.glide.Glide.with(appContext).clear(this);
		setImageDrawable(null);
		glideManager = null;
		handler = null;
	}

	/**
	 * Stops a running GIF and then restarts it from its first frame.
	 */
	private void stopGifAnimation() {
		if (getDrawable() != null) {
			if (getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
				com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = ((com.bumptech.glide.load.resource.gif.GifDrawable) getDrawable());
				if (gifDrawable.isRunning()) {
					gifDrawable.stop();
				}
				gifDrawable.startFromFirstFrame();
			}
		}
	}

	public void pause() {
		active = false;
		if (getDrawable() != null) {
			// The GIF is stopped and invalidated so the frame is redrawn in its stopped state.
			if (getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
				((com.bumptech.glide.load.resource.gif.GifDrawable) getDrawable()).stop();
				((com.bumptech.glide.load.resource.gif.GifDrawable) getDrawable()).invalidateSelf();
			}
		}
	}

	public void resume() {
		active = true;
		if (isGif()) {
			// A GIF restarts from its first frame on every resume.
			stopGifAnimation();
		}
	}

	public void applyImage(DrawableHandlerTarget currentTarget) {
		// Results from a load for an earlier position are discarded.
		if (currentTarget.getPosition() != position) {
			return;
		}
		Drawable drawable = currentTarget.getDrawable();
		setImageDrawable(drawable);

		setScaleType(ImageView.ScaleType.MATRIX);

		ViewGroup.LayoutParams params = getLayoutParams();

		float drawableHeight = getDesiredMaxHeight();
		float drawableWidth = getViewWidth();
		float viewHeight = drawableHeight;
		float viewWidth;

		// Example: width 1000 and desired height 441 with only 300 px available on the feed gives
		// height 300 and width min(300 / 0.441 ≈ 680, 1000) = 680.
		if (shouldScaleToWidth()) {
			viewHeight = getDesiredMaxHeight();
			viewWidth = getViewWidth();
		} else {
			viewHeight = getTotalMeasuredHeight();
			viewWidth = (float) Math.min(viewHeight / aspectRatio, drawableWidth);
		}

		params.width = (int) viewWidth;
		params.height = (int) viewHeight;

		setLayoutParams(params);

		int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
		int drawableIntrinsicHeight = drawable.getIntrinsicHeight();

		// Taking the larger ratio makes the image cover the view. A 400x150 image in a 680x300
		// view scales by 2.0, which makes it 800 wide, so it shifts by -60 and crops 60 px on each
		// side.
		float mScaleFactor = Math.max((float) viewWidth / (float) drawableIntrinsicWidth,
				(float) viewHeight / (float) drawableIntrinsicHeight);

		Matrix matrix = new Matrix();
		matrix.postScale(mScaleFactor, mScaleFactor);

		// Center horizontally, align to the bottom
		float redundantXSpace = (float) viewWidth - (mScaleFactor * (float) drawableIntrinsicWidth);
		float redundantYSpace = (float) viewHeight - (mScaleFactor * (float) drawableIntrinsicHeight);
		matrix.postTranslate(redundantXSpace / (float) 2, redundantYSpace);
		this.setImageMatrix(matrix);

		// Only restarts a GIF while the view is active and the GIF is not already running.
		if (active && isGif() && currentTarget.getPosition() == position) {
			if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
				if (!((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).isRunning()) {
					stopGifAnimation();
				}
			}
		}

		// Posted after layout and matrix are applied, carrying this view's position.
		EventBus.getDefault().post(new OffsetHolder(position));
	}
}
