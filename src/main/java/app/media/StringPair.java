package app.media;

/**
 * Two strings posted together on the EventBus, e.g. a local image's path and the id of the card it
 * belongs to.
 */
public class StringPair {
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
