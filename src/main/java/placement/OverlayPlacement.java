package placement;

/**
 * One entry of an overlay campaign's "positions" list. The app reads none of its fields yet.
 */
public class OverlayPlacement {
}
