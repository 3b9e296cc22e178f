package ai.pelvovik.sdk.code;

/** A pair of times (start, end) of one visible session of a placement. */
public class LongPair {
    public long first;
    public long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
