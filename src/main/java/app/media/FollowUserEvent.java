package app.media;

/**
 * Posted when the follow state of a user changes: the user (when known) and whether they are now
 * followed.
 */
public class FollowUserEvent {
    private final String userId;
    private final boolean following;

    public FollowUserEvent(boolean following) {
        this(null, following);
    }

    public FollowUserEvent(String userId, boolean following) {
        this.userId = userId;
        this.following = following;
    }

    public boolean isFollowing() {
        return following;
    }
}
