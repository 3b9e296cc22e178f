/*
 * Lists booking templates page by page, with an extra loading row at the end while more pages are
 * expected. addTemplates appends a page and adds or removes that row according to the hasMore
 * flag. getItemCount and getItemViewType treat the row as the position just past the last
 * template, and onBindViewHolder binds only real templates. Each template row loads its image as a
 * bitmap, cropping full-page templates, and a tap passes the chosen template to the hosting
 * CreateAdBookingActivity.
 */
package com.daltavex.video_public.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.BookingTemplateInfo;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdBookingTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<BookingTemplateInfo> templates;
    public static int ITEM_VIEW_TYPE = 0;
    public static int LOADING_VIEW_TYPE = 1;

    /**
     * True while a loading row follows the templates; it adds the one extra row counted in
     * getItemCount.
     */
    private boolean hasMore;

    public void addTemplates(List<BookingTemplateInfo> templates, boolean hasMore) {

        if (templates == null) {
            return;
        }

        // Drop the trailing loading row once there is nothing more to load
        if (!hasMore && this.hasMore) {
            // The loading row sat at index templates.size(), so its removal is announced there
            // before the new page is inserted at that same index.
            notifyItemRemoved(this.templates.size());
        }

        // A loading row is announced only when hasMore turns from false to true; if one was
        // already shown it just moves down as items are inserted before it. Example: 10 templates
        // plus the loader, then a page of 10 with hasMore still true, gives 10 inserts at 10 and
        // the loader at 20.
        boolean loadingRowAdded = hasMore && !this.hasMore;
        this.hasMore = hasMore;

        if (this.templates == null) {
            this.templates = new ArrayList<>();
        }

        int prevSize = this.templates.size();
        this.templates.addAll(templates);
        // Example: a first call with 5 templates and hasMore true inserts positions 0 to 5, six
        // rows, the last being the loader.
        notifyItemRangeInserted(prevSize, templates.size() + (loadingRowAdded ? 1 : 0));
    }

    /**
     * Empties the list without notifying the view and leaves hasMore unchanged.
     */
    public void clear() {
        if (templates == null) {
            return;
        }
        templates.clear();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty even when hasMore is set.
        return templates == null ? 0 : hasMore ? templates.size() + 1 : templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last template is the loading row.
        if (position == templates.size()) {
            return LOADING_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row, any out-of-range position and any holder that is not a template row are
        // left unbound.
        if (position >= templates.size() || position < 0) {
            return;
        }
        if (!(holder instanceof TemplateViewHolder)) {
            return;
        }

        ((TemplateViewHolder)holder).bindTemplate(templates.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            // Reuses BookingsAdapter's loading holder with the comment loading layout.
            return new BookingsAdapter.LoadingViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_booking_template_list_item, parent, false);
        return new TemplateViewHolder(itemView);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        @BindView(R.id.image)
        RoundedImageView image;
        @BindView(R.id.label)
        TextView label;

        private CustomTarget<Bitmap> imageTarget;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        public void bindTemplate(BookingTemplateInfo bookingTemplateInfo) {
            // An empty name shows the fixed label "Template".
            label.setText(!TextUtils.isEmpty(bookingTemplateInfo.getTemplateName()) ? bookingTemplateInfo.getTemplateName() : "Template");
            // Cancels any load still running for this holder's previous template, so its bitmap
            // cannot land in the recycled row.
            Glide.with(itemView.getContext()).clear(imageTarget);
            imageTarget = null;

            if (!TextUtils.isEmpty(bookingTemplateInfo.getImageUrl())) {
                // SIZE_ORIGINAL decodes the bitmap at its full size rather than scaling it to the
                // view's size.
                imageTarget = Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(bookingTemplateInfo.getImageUrl())
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.ad_image_placeholder)
                        .error(R.drawable.ad_image_placeholder)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                // Shows the placeholder while loading; onLoadCleared does the same
                                // when the request is cleared by the next bind.
                                image.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Full-page ad templates are cropped through ActivityUtils.cropBitmap
                                // with 120. Other types are shown as loaded.
                                if (bookingTemplateInfo != null && !TextUtils.isEmpty(bookingTemplateInfo.getTemplateType()) && bookingTemplateInfo.getTemplateType().equals("FULL_PAGE_AD_TEMPLATE")) {
                                    image.setImageBitmap(ActivityUtils.cropBitmap(resource, 120));
                                } else {
                                    image.setImageBitmap(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                image.setImageDrawable(placeholder);
                            }
                        });
                image.setVisibility(View.VISIBLE);
            } else {
                // With no URL the image is hidden and its space is collapsed.
                image.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Taps that arrive while the row has no adapter position are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((CreateAdBookingActivity)itemView.getContext()).setTemplate(templates.get(position));
        }
    }
}
