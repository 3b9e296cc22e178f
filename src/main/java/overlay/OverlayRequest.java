package overlay;

/**
 * Body of the overlay-clicks sync request. No caller builds one yet, so it carries no fields.
 */
public class OverlayRequest {
}
