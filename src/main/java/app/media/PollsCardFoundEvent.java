package app.media;

/**
 * Posted by UserPollsTask once its poll lookup has finished, whether or not it found cards.
 */
public class PollsCardFoundEvent {
}
