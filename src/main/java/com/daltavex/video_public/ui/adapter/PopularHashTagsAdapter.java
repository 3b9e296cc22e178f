/*
 * Lists popular hashtags as paginated rows showing "#" plus the tag text on a rounded background.
 * The background is set once when the holder is created, and only the text changes per bind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.adapter.ItemHolder;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.ui.customviews.GradientShape;

import app.cards.callbacks.IndexCallback;

public class PopularHashTagsAdapter extends PaginatedAdapter<SearchTag, PopularHashTagsAdapter.PopularHashTagViewModel> {

    public PopularHashTagsAdapter(IndexCallback<SearchTag> listener) {
        super(listener);
    }

    @Override
    protected PopularHashTagViewModel createItemHolder(View view, IndexCallback<SearchTag> listener, int viewType) {
        return new PopularHashTagViewModel(view, listener);
    }

    @Override
    protected long getStableId(SearchTag item) {
        // Stable ids come from the tag string's hash, so equal tags share an id.
        return item.getTag().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.popular_hashtag_list_item;
    }

    public class PopularHashTagViewModel extends ItemHolder<SearchTag> {
        @BindView(R.id.display_name)
        TextView displayNameTv;;
        private SearchTag tag;

        public PopularHashTagViewModel(@NonNull View itemView, IndexCallback<SearchTag> listener) {
            super(itemView, listener);

            // Uses displayNameTv in the constructor, so the view must already be bound by the time
            // super returns. Every row gets the same 4dp-radius background, so it is set once here
            // instead of on each bind.
            displayNameTv.setBackground(GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxInt(4)).setFillColor(R.color.poular_item_background).build());
        }

        @Override
        protected void onBindItem(SearchTag item) {
            this.tag = item;
            // Shows getTag with a "#" prefix, for example "music" becomes "#music".
            displayNameTv.setText("#" + tag.getTag());
        }
    }
}
