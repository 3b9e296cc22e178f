/*
 * Receives a TagsResponseWrapper with a success flag and a public id string.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.TagsResponseWrapper;

public interface HashTagSearchCallback {
    void onShared(boolean success, String publicId, TagsResponseWrapper response);
}
