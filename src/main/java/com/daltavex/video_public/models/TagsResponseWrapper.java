package com.daltavex.video_public.models;

/**
 * Wraps a single SearchTagsResponse; the getter returns it as stored.
 */
public class TagsResponseWrapper {
    @pf.c("tags_response")
    SearchTagsResponse tagsResponse;

    public SearchTagsResponse getTagsResponse() {
        return tagsResponse;
    }
}
