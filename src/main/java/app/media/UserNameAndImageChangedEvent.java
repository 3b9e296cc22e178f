package app.media;

/**
 * Posted on the event bus after the user's name or photo changed, so the views showing them
 * redraw. It carries nothing.
 */
public class UserNameAndImageChangedEvent {
}
