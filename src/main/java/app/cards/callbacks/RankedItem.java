/*
 * Gives read and write access to an item's int rank.
 */
package app.cards.callbacks;

public interface RankedItem {
    int getRank();
    void setRank(int rank);
}
