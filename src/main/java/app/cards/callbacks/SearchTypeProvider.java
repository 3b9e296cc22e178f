/*
 * Supplies the current search type as a string.
 */
package app.cards.callbacks;

public interface SearchTypeProvider {
    String getSearchType();
}
