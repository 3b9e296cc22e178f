/*
 * Queues images into Glide's disk cache ahead of display. A single instance is created in the
 * static initializer and returned by getInstance, which therefore never returns null. preload and
 * preloadWithPriority both end in preloadImages, with preload fixing Priority.LOW. Each url is
 * rewritten to its WebP form, or to its non-WebP form when high quality is on, and is loaded
 * without touching the memory cache.
 */
package app.media;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ImageConverter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.LinkedHashSet;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class ImagePreloader {

    private static ImagePreloader instance;
    private final String tag;
    private LinkedHashSet<String> preloadedUrls;

    static {
        instance = new ImagePreloader();
    }

    private ImagePreloader() {
        tag = getClass().getCanonicalName();
        preloadedUrls = new LinkedHashSet<>();
    }

    public static ImagePreloader getInstance() {
        return instance;
    }

    /** Forgets the urls preloaded so far. */
    public void clear() {
        preloadedUrls.clear();
    }

    public void preload(List<String> urls, Context context) {
        preloadWithPriority(urls, context, Priority.LOW);
    }

    public void preloadWithPriority(List<String> urls, final Context context, Priority priority) {
        preloadImages(urls, context, priority);
    }

    public void preloadImages(final List<String> urls, Context context, Priority priority) {

        // Returns before Glide is touched when AppUtils.isCollectionEmpty reports the list empty.
        if (AppUtils.isCollectionEmpty(urls))
            return;

        // Walks the list from the end to the start
        for (int i = urls.size() - 1; i >= 0; i--) {
            String url = urls.get(i);
            String thumbUrl = ImageConverter.getWebPUrl(url);

            if (ImageConverter.isHighQuality()) {
                thumbUrl = ImageConverter.getNonWebPUrl(url);
            }

            // DATA stores only the fetched source bytes on disk, and skipMemoryCache keeps these
            // preloads out of the memory cache.
            RequestOptions options = new RequestOptions()
                    .priority(priority)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so no resize is requested for the
            // preload.
            Glide.with(context).load(thumbUrl).apply(options).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }


}
