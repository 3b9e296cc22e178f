/*
 * Receives URL details as four strings and three flags, and separately a readiness flag.
 */
package app.cards.callbacks;

public interface UrlCallback {
    void onUrlDetails(String id, String publicToken, String videoUrl, boolean isPub, boolean isOwnUpload, boolean isUser, String searchType);

    void onUrlReady(boolean success);
}
