package magazine;

import java.util.List;

/**
 * Asks the home screen to share a magazine: the magazine (card) id, the page shown and its image,
 * the images of every page, the text shared with them, and the labels of the two choices (this
 * card only, the entire magazine; null for the screen's defaults).
 */
public class MagazineFeedOpenEvent {
    private final String cardId;
    private final int currentIndex;
    private final String currentImage;
    private final List<String> shareImages;
    private final String text;
    private final String txtOnlyThisCard;
    private final String txtEntireMagazine;

    public MagazineFeedOpenEvent(String cardId, int currentIndex, String currentImage, List<String> shareImages,
                                 String text, String txtOnlyThisCard, String txtEntireMagazine) {
        this.cardId = cardId;
        this.currentIndex = currentIndex;
        this.currentImage = currentImage;
        this.shareImages = shareImages;
        this.text = text;
        this.txtOnlyThisCard = txtOnlyThisCard;
        this.txtEntireMagazine = txtEntireMagazine;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getCurrentImage() {
        return currentImage;
    }

    public List<String> getShareImages() {
        return shareImages;
    }

    public String getText() {
        return text;
    }

    public String getTxtOnlyThisCard() {
        return txtOnlyThisCard;
    }

    public String getTxtEntireMagazine() {
        return txtEntireMagazine;
    }
}
