package services;

/**
 * The fourth Retrofit service the network module builds on the card endpoint's client and hands to
 * ServiceHolder. No caller reaches an endpoint through it yet, so it declares none.
 */
public interface VideoService {
}
