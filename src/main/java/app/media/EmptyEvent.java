package app.media;

/**
 * Posted on the EventBus when the ad slots have no load outstanding: the feed screens lay their
 * cards out again with the ads now held. It carries nothing.
 */
public class EmptyEvent {
}
