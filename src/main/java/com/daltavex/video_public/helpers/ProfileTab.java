/*
 * Tabs of a user profile, with equality helpers. fromCode maps codes 2 to 5 onto SAVES through
 * ANALYTICS; every other code, including 0, 1 and negatives, gives POSTS, so fromCode never
 * returns FULL_VIEW_POSTS.
 */
package com.daltavex.video_public.helpers;

public enum ProfileTab {
    POSTS,
    FULL_VIEW_POSTS,
    SAVES,
    MENTIONS,
    REPLIES,
    ANALYTICS;

    public static ProfileTab fromCode(int index){
        switch (index) {
            case 2:
                return SAVES;
            case 3:
                return MENTIONS;
            case 4:
                return REPLIES;
            case 5:
                return ANALYTICS;
            default:
                return POSTS;
        }
    }

    public boolean isPosts() {
        return this == POSTS;
    }

    public boolean isSaves() {
        return this == SAVES;
    }

    public boolean isReplies() {
        return this == REPLIES;
    }

    public boolean isAnalytics() {
        return this == ANALYTICS;
    }
}
