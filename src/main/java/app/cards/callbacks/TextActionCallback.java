/*
 * Two string hooks: one for selected text and one for an action on text.
 */
package app.cards.callbacks;

public interface TextActionCallback {

    void onTextSelected(String text);

    void onTextAction(String text);
}
