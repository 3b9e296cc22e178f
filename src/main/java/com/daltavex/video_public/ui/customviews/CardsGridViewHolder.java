/*
 * Adapts a RecyclerView row whose item view is a ClassifiedCardsGridView by handing a list of
 * classified-ad cards to that view when the row is bound.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.networks.models.ClassifiedAd;

import java.util.List;

public class CardsGridViewHolder extends RecyclerView.ViewHolder {
    public CardsGridViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindCards(List<ClassifiedAd> cards) {
        // The cast assumes the holder was built with a ClassifiedCardsGridView; any other item
        // view throws ClassCastException here.
        ClassifiedCardsGridView classifiedCardsGridView = (ClassifiedCardsGridView) itemView;
        classifiedCardsGridView.setCards(cards);
    }
}
