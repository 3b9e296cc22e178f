/*
 * Holds one paged list of ranked, comparable cards together with reply lists keyed by id, plus a
 * model, a paging offset and a reload flag. Items arrive through addItem, appendList or setList,
 * and appendList can renumber ranks so that a new page continues after the last item. Reply lists
 * are re-sorted each time one is added through addReplyMap, while the main list is sorted only
 * when sort is called. Both sorts use natural order with nulls moved to the end, and clearData
 * resets everything except the model.
 */
package com.daltavex.video_public.models;

import com.daltavex.analytics.internal.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.RankedItem;

/**
 * T must be both Comparable and RankedItem, so the sorts can call compareTo and appendList can
 * read and set ranks.
 */
public class CardListHolder<T extends Comparable<T> & RankedItem, M> {
    List<T> list;
    Map<String, List<T>> replyMap = new LinkedHashMap<>();
    boolean isReloadRequired;
    M model;
    String offset;

    /**
     * Re-sorts every reply list in the map, not only the one just added; null or empty lists are
     * left untouched. Replacing the value of an existing key is not a structural change, so
     * putting during the keySet loop does not break the iteration.
     */
    private void sortReplyCards() {
        if(Utils.isMapEmpty(replyMap)) {
            return;
        }
        for(String key: replyMap.keySet()) {
            List<T> cardList = replyMap.get(key);
            if(cardList!=null && cardList.size() > 0) {
                Collections.sort(cardList, new Comparator<T>() {
                    public int compare(T item1, T item2) {
                        // Null items sort after all non-null ones, and two nulls compare equal.
                        if(item1 == null && item2 == null) {
                            return 0;
                        }
                        if(item1 == null) {
                            return 1;
                        }
                        if(item2 == null) {
                            return -1;
                        }
                        return item1.compareTo(item2);
                    }
                });
                replyMap.put(key, cardList);
            }
        }
    }

    /**
     * Merges into the existing map: keys already present are overwritten and no sort happens here.
     * putAll throws NullPointerException for a null argument.
     */
    public void addAllReplyMap(Map<String, List<T>> replyMap) {
        if(this.replyMap == null)
            this.replyMap = new LinkedHashMap<>();
        this.replyMap.putAll(replyMap);
    }

    public void addItem(T item) {
        if(list == null) {
            list = new ArrayList<>();
        }
        list.add(item);
    }

    public void addReplyMap(String id, List<T> cardList) {
        replyMap.put(id, cardList);
        sortReplyCards();
    }

    /**
     * Mutates the passed items' ranks in place. Example: with a current last rank of 10, new ranks
     * 1, 2, 3 become 11, 12, 13. The shift is skipped when the list is empty or offsetRank is
     * false, and itemList must not be null.
     */
    public void appendList(List<T> itemList, boolean offsetRank) {
        if(this.list == null) {
            this.list = new ArrayList<T>();
        }
        // Shift the ranks of the new items past the rank of the current last item
        if(list.size() > 0 && offsetRank){
            int rank = list.get(list.size() - 1).getRank();
            for(T item: itemList) {
                item.setRank(item.getRank() + rank);
            }
        }
        list.addAll(itemList);
    }

    /**
     * Empties the lists in place rather than replacing them, so references already returned by
     * getList and getReplyMap see the cleared contents; the model is kept.
     */
    public void clearData() {
        if(list!=null) {
            list.clear();
        }
        if(replyMap != null) {
            replyMap.clear();
        }
        isReloadRequired = false;
        offset = null;
    }

    public void clearReplyMap() {
        if(replyMap != null)
            replyMap.clear();
    }

    public List<T> getList() {
        return list;
    }

    public M getModel() {
        return model;
    }

    public String getOffset() {
        return offset;
    }

    public Map<String, List<T>> getReplyMap() {
        return replyMap;
    }

    public boolean isReloadRequired() {
        return isReloadRequired;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setReloadRequired(boolean reloadRequired) {
        isReloadRequired = reloadRequired;
    }

    /**
     * Merges the given entries into the current map, as addAllReplyMap does, keeping entries
     * absent from the argument; no sort is applied.
     */
    public void setReplyMap(Map<String, List<T>> replyMap) {
        if(this.replyMap == null)
            this.replyMap = new LinkedHashMap<>();
        this.replyMap.putAll(replyMap);
    }

    /**
     * Sorts the main list in place, with the same nulls-last order as the reply lists; a null or
     * empty list is left as is.
     */
    public void sort() {
        if(Utils.isListEmpty(list)) {
            return;
        }

        Collections.sort(list, new Comparator<T>() {
            public int compare(T item1, T item2) {
                if(item1 == null && item2 == null) {
                    return 0;
                }
                if(item1 == null) {
                    return 1;
                }
                if(item2 == null) {
                    return -1;
                }
                return item1.compareTo(item2);
            }
        });
    }
}
