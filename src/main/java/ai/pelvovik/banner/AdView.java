/*
 * Wraps one banner placement in a FrameLayout that delegates all state to a BannerAd core. The
 * constructor builds the core with a default banner size, load() asks the core to fetch an ad, and
 * show() adds whatever view the core returns as a child of this layout. destroy() later clears
 * those children and releases the placement on the UI thread. The getters and setters read and
 * write the core's listener, size, tag and readiness flag directly, so this view keeps no copy of
 * them.
 */
package ai.pelvovik.banner;

import ai.pelvovik.AdSize;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.sdk.code.BannerAd;
import ai.pelvovik.sdk.code.ErrorLogger;
import ai.pelvovik.sdk.code.StringBuilderUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Banner广告
 */
@Keep
public class AdView extends FrameLayout {
    /**
     * Single owner of listener, size, tag and readiness; every other member goes through it.
     */
    private final BannerAd mBannerCore;

    public BannerAdListener getAdListener() {
        return mBannerCore.listener;
    }

    public AdSize getAdSize() {
        return mBannerCore.placement.adSize;
    }

    public String getPlacementId() {
        return mBannerCore.tag;
    }

    /**
     * 查询平台是否有广告返回
     * @return true则有广告；false则无广告
     */
    public boolean isReady() {
        // Read live from the placement, so the result can change after load() without any call on
        // this view.
        return mBannerCore.placement.bannerReady;
    }

    // 获取到广告的回调
    public void setAdListener(BannerAdListener adListener) {
        mBannerCore.listener = adListener;
    }

    public void setAdSize(@NonNull AdSize adSize) {
        mBannerCore.placement.adSize = adSize;
    }

    /**
     * 显示Banner广告视图
     * 调用前要确保Banner广告已加载返回
     *
     * @return 当前对象，不是真正视图本身
     * @see #load()
     */
    public View show() {
        // Any Throwable from the core is logged with the tag and swallowed, so show() never throws
        // and always returns this wrapper; a null view adds nothing.
        try {
            View adView = mBannerCore.show();
            if (adView != null) {
                addView(adView);
            }
        } catch (Throwable exception) {
            ErrorLogger.logError(exception,
                    StringBuilderUtils.newStringBuilder("AdView show failed, placementId: ").append(mBannerCore.tag).append(", error: "));
        }
        return this;
    }

    public AdView( Context context,  String placementId) {
        super(context);

        try {
            // Fully transparent, so only the added ad view shows; a failure here is ignored so
            // construction still reaches the core setup.
            setBackgroundColor(Color.argb(0, 0, 0, 0));
        } catch (Throwable ignored) {

        }
        mBannerCore = new BannerAd(context, placementId);
        mBannerCore.setSize(AdSize.BANNER);
    }

    /**
     * 销毁，释放资源
     * <p>
     * 一般要在Activity生命周期的最后销毁Banner资源
     */
    public void destroy() {
        // Posted to the UI thread because removeAllViews changes the view hierarchy; errors are
        // logged, not thrown.
        ThreadManager.getInstance().runOnUiThread(() -> {
            try {
                removeAllViews();
                // Runs after the children are removed, so the ad view is detached before its
                // placement is released.
                mBannerCore.placement.destroy(mBannerCore.tag);
            } catch (Throwable exception) {
                ErrorLogger.logError(exception,
                        StringBuilderUtils.newStringBuilder("AdView destroy failed, placementId: ").append(mBannerCore.tag).append(", error: "));
            }
        });
    }

    /**
     * 加载Banner广告
     */
    public void load() {
        mBannerCore.load();
    }
}
