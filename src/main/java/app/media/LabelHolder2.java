package app.media;

public class LabelHolder2 {
    private final String label;

    /**
     * label has no getter in this class.
     */
    public LabelHolder2(String label) {
        this.label = label;
    }
}
