/*
 * Carries a text and a flagged boolean from the constructor; both fields are package-visible and
 * not final.
 */
package app.media;

public class GroupStatusChangedEvent {
    String text;
    boolean flagged;

    public GroupStatusChangedEvent(String text, boolean flagged) {
        this.text = text;
        this.flagged = flagged;
    }

    public String getText() {
        return text;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
