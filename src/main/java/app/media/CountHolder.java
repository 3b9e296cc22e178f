package app.media;

import com.daltavex.video_public.models.KycDocumentStatus;

/**
 * A document type whose upload the server accepted, with the document status it answered.
 */
public class CountHolder {
    private final int position;
    private final KycDocumentStatus value;

    public CountHolder(int position, KycDocumentStatus value) {
        this.position = position;
        this.value = value;
    }

    public int getPosition() {
        return position;
    }

    public KycDocumentStatus getValue() {
        return value;
    }
}
