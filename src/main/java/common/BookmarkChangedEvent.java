package common;

/**
 * Posted on the event bus after a card's bookmark was turned on or off, so saved lists reload. It
 * carries nothing.
 */
public class BookmarkChangedEvent {
}
