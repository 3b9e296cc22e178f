/*
 * Carries one label string, fixed at construction and read by getLabel.
 */
package app.media;

public class ProfileImageChangedEvent {
    String label;

    public ProfileImageChangedEvent(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
