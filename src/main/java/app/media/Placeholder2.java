package app.media;

/**
 * Carries no state. Instances differ only by identity and type.
 */
public class Placeholder2 {

    public Placeholder2() {
    }
}
