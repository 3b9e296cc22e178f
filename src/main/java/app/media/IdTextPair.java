package app.media;

/**
 * A card action that succeeded: the card's position and id, and the action's tag.
 */
public class IdTextPair {
    private final int position;
    private final String cardId;
    private final String text;

    public IdTextPair(int position, String cardId, String text) {
        this.position = position;
        this.cardId = cardId;
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public String getCardId() {
        return cardId;
    }

    public String getText() {
        return text;
    }
}
