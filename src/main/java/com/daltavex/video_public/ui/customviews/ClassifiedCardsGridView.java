/*
 * Lays out a list of classified ads as a GridLayout of ClassifiedCardItemView tiles, one per ad,
 * built when setCards is called.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.networks.models.ClassifiedAd;

import java.util.List;

public class ClassifiedCardsGridView extends FrameLayout {
    @BindView(R.id.classified_cards_grid_view)
    GridLayout classifiedCardsGridView;
    List<ClassifiedAd> cards;

    public ClassifiedCardsGridView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without attaching, then added with match-parent params, so the grid fills this
        // frame instead of using the root's XML layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.classified_cards_grid_view, this, false);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
        ButterKnife.bind(this);
    }

    public void setCards(List<ClassifiedAd> cards) {
        this.cards = cards;
        // Each call only adds tiles after any children the grid already holds, and a null list
        // throws at the loop.
        for (ClassifiedAd card : cards) {
            ClassifiedCardItemView classifiedCardItemView = new ClassifiedCardItemView(getContext());
            classifiedCardItemView.bind(card);
            classifiedCardsGridView.addView(classifiedCardItemView);
        }
    }
}
