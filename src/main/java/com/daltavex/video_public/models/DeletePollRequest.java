package com.daltavex.video_public.models;

/**
 * The poll card to delete, with its position in the list showing it.
 */
public class DeletePollRequest {
    private final String id;
    private final int position;

    public DeletePollRequest(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
