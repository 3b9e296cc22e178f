package com.daltavex.video_public.models.recyclerViewCardLists;

import androidx.annotation.Nullable;

/**
 * Lets a card view fill itself from its item's data; setting padding is optional.
 */
public interface CardFormatter<T> {
    void formatData(@Nullable T data);

    default void setContentPadding(int left, int top, int right, int bottom) {

    }
}
