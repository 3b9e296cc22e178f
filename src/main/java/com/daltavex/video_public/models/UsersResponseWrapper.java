package com.daltavex.video_public.models;

/**
 * Wraps a single UserSearchResult; the getter returns it as stored.
 */
public class UsersResponseWrapper {
    @pf.c("users_response")
    UserSearchResult userResponse;

    public UserSearchResult getUserResponse() {
        return userResponse;
    }
}
