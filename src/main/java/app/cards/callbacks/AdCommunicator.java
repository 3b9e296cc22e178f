package app.cards.callbacks;

/**
 * What a card hands to the ad views it hosts (home pugmark views) so they can reach back to it.
 * Nothing is called through it yet.
 */
public interface AdCommunicator {
}
