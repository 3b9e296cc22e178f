/*
 * Wraps a LikeCacheModel that is set at construction and returned by getLikeCache.
 */
package app.media;

import com.daltavex.video_public.models.LikeCacheModel;

public class LikeCacheHolder {
    LikeCacheModel likeCache;

    public LikeCacheHolder(LikeCacheModel likeCache) {
        this.likeCache = likeCache;
    }

    public LikeCacheModel getLikeCache() {
        return this.likeCache;
    }
}
