package ai.pelvovik.sdk.code;

/** The offer wall rewards of one placement: earned in all, spent, still to pay out. */
public class PlacementReward {
    public int rewards;
    public int spent;
    public int available;
    public String extraInfo;
}
