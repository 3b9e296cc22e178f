package app.media;

/**
 * Wraps one label string, set at construction and read through getLabel.
 */
public class LabelHolder {
    String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
