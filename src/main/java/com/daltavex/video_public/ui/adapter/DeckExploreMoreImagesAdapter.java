/*
 * Feeds an image strip from a list of URLs and presents the list as an endless row. getItemCount
 * reports Integer.MAX_VALUE whenever there is at least one URL, and onBindViewHolder wraps each
 * position back into the list, so the images repeat in order. Each holder loads its URL into its
 * image view with Glide.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeckExploreMoreImagesAdapter
    extends RecyclerView.Adapter<
        DeckExploreMoreImagesAdapter.DeckCoverImagesViewHolder> {
  List<String> imageUrls;

  @Override
  public void onBindViewHolder(
      @NonNull DeckCoverImagesViewHolder deckCoverImagesViewHolder, int i) {
    // With three URLs, position 7 binds index 1. This cannot divide by zero, because a null or
    // empty list reports no items and is never bound.
    i = i % imageUrls.size();
    deckCoverImagesViewHolder.bindImage(imageUrls.get(i));
  }

  @Override
  public DeckCoverImagesViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    View root =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_deck_list_card_image, parent, false);

    return new DeckCoverImagesViewHolder(root);
  }


  public void setImageUrls(List<String> imageUrls) {
    this.imageUrls = imageUrls;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    if (imageUrls == null || imageUrls.isEmpty()) {
      return 0;
    }
    // Effectively endless; positions wrap around the image list.
    return Integer.MAX_VALUE;
  }

  public class DeckCoverImagesViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imageView)
    ImageView imageView;

    public DeckCoverImagesViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bindImage(String imageUrl) {
      // A null or empty URL starts no load, so the view keeps whatever image it showed before.
      if(!TextUtils.isEmpty(imageUrl)){
        Glide.with(itemView.getContext()).load(imageUrl).into(imageView);
      }
    }
  }
}
