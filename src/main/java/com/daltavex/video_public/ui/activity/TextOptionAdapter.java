/*
 * Extends CardItemFactory so items with the text_option_layout view type are built as
 * TextOptionItemView. When a bind carries a TextOptionGroup as its first payload, that group is
 * handed to the view's bindGroup after the base binding runs. Every other view type and payload is
 * left to the base class.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.TextOptionGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItemFactory;

import java.util.List;

class TextOptionAdapter extends CardItemFactory {

  public TextOptionAdapter(@NonNull Context context) {
    super(context);
  }

  @Override
  @NonNull
  protected View createItemView(@NonNull Context context, int viewTypeId) {
    // The view type ID is a layout resource ID, and IDs not handled here fall through to the base
    // factory.
    switch (viewTypeId) {
      case R.layout.text_option_layout:
        return new TextOptionItemView(context);

      default:
        return super.createItemView(context, viewTypeId);
    }
  }

  @Override
  protected void onBindViewHolder(@NonNull View convertView,
      @Nullable CardItem cardItem, @NonNull List<Object> payloads) {
    // The base bind runs first, so bindGroup can overwrite state the base sets.
    super.onBindViewHolder(convertView, cardItem, payloads);
    // Only the first payload is inspected, and it is used only when the view really is a
    // TextOptionItemView.
    if (payloads != null && convertView instanceof TextOptionItemView
        && payloads.get(0) instanceof TextOptionGroup) {
      TextOptionItemView textOptionItemView = (TextOptionItemView) convertView;
      textOptionItemView.bindGroup((TextOptionGroup) payloads.get(0));
    }
  }
}
