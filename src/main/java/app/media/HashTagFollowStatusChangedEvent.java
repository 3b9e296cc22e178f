package app.media;

/**
 * A hashtag's follow state after it changed: the tag's name and whether it is now followed.
 * Posted on the event bus so the hashtag page and the following list redraw that tag.
 */
public class HashTagFollowStatusChangedEvent {
    private final String name;
    private final boolean followed;

    public HashTagFollowStatusChangedEvent(String name, boolean followed) {
        this.name = name;
        this.followed = followed;
    }

    public String getName() {
        return name;
    }

    public boolean isFollowed() {
        return followed;
    }
}
