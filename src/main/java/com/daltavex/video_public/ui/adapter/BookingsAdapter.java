/*
 * Feeds a RecyclerView with a paged list of bookings, plus an optional summary header at position
 * 0 and a loading footer after the last booking while more pages exist. Callers fill the list with
 * setBookings or appendBookings and change single rows with replaceBookingAt and removeBookingAt;
 * each shifts positions by one when hasHeader is set. HeaderViewHolder shows sales figures from
 * AgentSalesStats. BookingViewHolder renders one BookingsModel, sets its status banner and
 * buttons, and handles taps by starting activities, posting sticky EventBus events, opening
 * payment links or running booking tasks.
 */
package com.daltavex.video_public.ui.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.TrustedWebUtils;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdBookingFieldsModel;
import com.daltavex.video_public.models.ServiceBooking;
import com.daltavex.video_public.networks.models.networks.AgentSalesStats;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.ui.activity.BookingReportViewActivity;
import com.daltavex.video_public.ui.activity.CreateAdActivity;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.activity.CreateBookingActivity;
import com.daltavex.video_public.ui.activity.PreviewAdActivity;
import com.daltavex.video_public.ui.fragments.CustomAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cards.callbacks.ClickCallback;
import app.cards.callbacks.ValueCallback2;

import app.media.AdCreativeHolder;
import app.media.AppLogger;
import app.media.BookingsHolder;
import app.media.BookingsWrapper;
import app.media.FeedbackIntents;
import app.media.Holder;
import app.media.Listener;
import app.media.PermissionUtils;
import com.bumptech.glide.Glide;

public class BookingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, null until setBookings or appendBookings runs. Booking i sits at adapter
     * position i + 1 when hasHeader is set, and at position i otherwise.
     */
    List<BookingsModel> bookings;
    /**
     * Header data. Only setBookings changes it, so appendBookings keeps the summary from the last
     * full load.
     */
    AgentSalesStats summary;
    /**
     * Called on a more_options tap with the booking id, the adapter position and the delete flag.
     */
    public ValueCallback2<String> moreOptionsListener;
    /**
     * Used to start PreviewAdActivity for a result. The result goes to whoever registered the
     * launcher.
     */
    private ActivityResultLauncher<Intent> previewLauncher;
    /**
     * View-type codes. getItemViewType returns them, and onCreateViewHolder inflates one layout
     * per code, treating any value other than loading or header as a booking row.
     */
    public static int TYPE_BOOKING = 0;
    public static int TYPE_LOADING = 1;
    public static int TYPE_HEADER = 2;
    /**
     * True while more pages exist. It decides whether the loading footer row is counted.
     */
    private boolean hasMore;

    /**
     * Fixed at construction. Every position calculation adds or subtracts one for the header when
     * this is true.
     */
    boolean hasHeader;

    public BookingsAdapter(ValueCallback2<String> moreOptionsListener, ActivityResultLauncher<Intent> previewLauncher, boolean hasHeader) {
        this.moreOptionsListener = moreOptionsListener;
        this.previewLauncher = previewLauncher;
        this.hasHeader = hasHeader;
    }

    /**
     * Adds one page at the end. Example with a header and 10 bookings loaded: the footer sits at
     * 11. Appending 5 with hasMore false first reports position 11 removed, then reports 5 rows
     * inserted from 11, which leaves 16 rows and no footer.
     */
    public void appendBookings(List<BookingsModel> bookings, boolean hasMore) {
        // A null page is ignored entirely, so hasMore also stays as it was.
        if (bookings == null) {
            return;
        }

        // Only the change from more pages to the last page removes the footer. The removal is
        // reported before the new items are added, while the footer still sits right after the old
        // last booking.
        if (!hasMore && this.hasMore) {
            notifyItemRemoved(this.bookings.size() + (hasHeader ? 1 : 0));
        }

        this.hasMore = hasMore;
        if (this.bookings == null) {
            this.bookings = new ArrayList<>();
        }

        // The old size, taken before addAll, is the first inserted index, shifted by one past the
        // header. While hasMore stays true, this places the new rows before the footer.
        int size = this.bookings.size();
        this.bookings.addAll(bookings);
        notifyItemRangeInserted(size + (hasHeader ? 1 : 0), bookings.size());
    }

    /**
     * Takes an adapter position, not a list index; with a header, position 3 removes the booking
     * at index 2. Any failure, such as an index out of range or a null list, is logged and no
     * removal is reported.
     */
    public void removeBookingAt(int position) {
        try {
            this.bookings.remove(hasHeader ? position - 1 : position);
            notifyItemRemoved(position);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Replaces the list by reference, so later appendBookings calls add to the caller's list
     * object. It then refreshes every row, including the header.
     */
    public void setBookings(List<BookingsModel> bookings, boolean hasMore, AgentSalesStats summary) {
        this.bookings = bookings;
        this.summary = summary;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Swaps one booking by adapter position. A position out of range leaves the list unchanged,
     * but notifyItemChanged still runs. Without a header, a position of -1, which
     * getBindingAdapterPosition returns for a detached holder, fails the range check; with a
     * header it fails position > 0.
     */
    public void replaceBookingAt(int position, BookingsModel bookingsModel) {
        if (hasHeader) {
            // Row 0 is the header, so adapter position N maps to list index N - 1
            if (bookings != null && position > 0 && position <= bookings.size()) {
                bookings.set(position - 1, bookingsModel);
            }
        } else {
            if (bookings != null && position >= 0 && position < bookings.size()) {
                bookings.set(position, bookingsModel);
            }
        }

        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when shown and one for the loading footer while more pages exist
        if (hasHeader) {
            // Example: 4 bookings with hasMore true give 1 + 4 + 1 = 6. A null list still gives 1,
            // so the header shows on its own.
            return bookings == null ? 1 : hasMore ? bookings.size() + 2 : bookings.size() + 1;
        } else {
            // Without a header, a null list gives no rows and no footer, even if hasMore is true.
            return bookings == null ? 0 : hasMore ? bookings.size() + 1 : bookings.size();
        }
    }

    /**
     * The type is decided by position alone. With a header, the footer is at size + 1 (4 bookings
     * put it at 5); without one, it is at size. That last position exists only when hasMore adds
     * the footer to the count. With a header and a null list, only position 0 exists, so
     * bookings.size() is never read.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == bookings.size() + 1) {
                return TYPE_LOADING;
            } else {
                return TYPE_BOOKING;
            }
        } else {
            if (position == bookings.size()) {
                return TYPE_LOADING;
            } else {
                return TYPE_BOOKING;
            }
        }
    }

    /**
     * Binds only when the holder type matches the position. The loading footer falls through every
     * branch because it needs no data, and positions outside the booking range are skipped rather
     * than indexed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasHeader) {
            if (position == 0 && (holder instanceof HeaderViewHolder)) {
                ((HeaderViewHolder) holder).bind(summary);
            } else if (position <= bookings.size() && position > 0 && (holder instanceof BookingViewHolder)) {
                ((BookingViewHolder) holder).bind(bookings.get(position - 1));
            }
        } else {
            if (position < bookings.size() && position >= 0 && (holder instanceof BookingViewHolder)) {
                ((BookingViewHolder) holder).bind(bookings.get(position));
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; parent is
     * still passed so the layout params are resolved against it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_LOADING) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.booking_list_header_item, parent, false);
            return new HeaderViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.booking_list_item, parent, false);
            return new BookingViewHolder(v);
        }
    }

    /**
     * Footer row. It shows the loading layout and holds no bound fields.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Static, so it holds no reference to the adapter. It reads only the AgentSalesStats passed to
     * bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.monthly_target)
        TextView monthlyTarget;

        @BindView(R.id.monthly_target_text)
        TextView monthlyTargetTv;

        @BindView(R.id.booked_amount)
        TextView bookedAmount;

        @BindView(R.id.booked_amount_text)
        TextView bookedAmountTv;

        @BindView(R.id.pending_amount)
        TextView pendingAmount;

        @BindView(R.id.pending_amount_text)
        TextView pendingAmountTv;

        @BindView(R.id.pending_commission)
        TextView pendingCommission;

        @BindView(R.id.pending_commission_text)
        TextView pendingCommissionTv;

        @BindView(R.id.container)
        CardView container;

        @BindView(R.id.all_posts)
        TextView allPosts;

        @BindView(R.id.booked_amount_separator)
        View bookedSep;

        @BindView(R.id.pending_separator)
        View pendingSep;

        @BindView(R.id.commission_separator)
        View pendingCommissionSep;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets every caption through AppUtils.getLocalizedString on each bind, overwriting
         * whatever text the layout had.
         */
        private void bindLabels() {
            monthlyTargetTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_monthly_target));
            bookedAmountTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_booked_amount));
            pendingAmountTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_pending_payment));
            pendingCommissionTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_commission_earned));
            allPosts.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_all_bookings));
        }

        /**
         * Each optional figure shows its separator, caption and value together, or hides all
         * three, so a caption never appears without an amount. Amounts are strings shown right
         * after the currency symbol: symbol "Rs" and amount "1,200" display as "Rs1,200". A null
         * summary changes nothing.
         */
        private void bindAmounts(AgentSalesStats summary) {
            if (summary != null) {
                String currencySymbol;
                // An empty symbol from the server falls back to the symbol for the currency code
                // in the app settings.
                if (TextUtils.isEmpty(summary.getCurrencySymbol())) {
                    currencySymbol = AppUtils.getCurrencySymbol(MainApplication.getSettings().getCurrencyCode());
                } else {
                    currencySymbol = summary.getCurrencySymbol();
                }
                // The monthly target has no visibility toggle. bind calls this method only when
                // the target is non-empty.
                if (!TextUtils.isEmpty(summary.getMonthlyTarget())) {
                    monthlyTarget.setText(currencySymbol + summary.getMonthlyTarget());
                }

                if (!TextUtils.isEmpty(summary.getAmountBooked())) {
                    bookedSep.setVisibility(View.VISIBLE);
                    bookedAmountTv.setVisibility(View.VISIBLE);
                    bookedAmount.setVisibility(View.VISIBLE);
                    bookedAmount.setText(currencySymbol + summary.getAmountBooked());
                } else {
                    bookedSep.setVisibility(View.GONE);
                    bookedAmountTv.setVisibility(View.GONE);
                    bookedAmount.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(summary.getPaymentPending())) {
                    pendingSep.setVisibility(View.VISIBLE);
                    pendingAmountTv.setVisibility(View.VISIBLE);
                    pendingAmount.setVisibility(View.VISIBLE);
                    pendingAmount.setText(currencySymbol + summary.getPaymentPending());
                } else {
                    pendingSep.setVisibility(View.GONE);
                    pendingAmountTv.setVisibility(View.GONE);
                    pendingAmount.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(summary.getPendingCommission())) {
                    pendingCommissionSep.setVisibility(View.VISIBLE);
                    pendingCommissionTv.setVisibility(View.VISIBLE);
                    pendingCommission.setVisibility(View.VISIBLE);
                    pendingCommission.setText(currencySymbol + summary.getPendingCommission());
                } else {
                    pendingCommissionSep.setVisibility(View.GONE);
                    pendingCommissionTv.setVisibility(View.GONE);
                    pendingCommission.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The whole card is hidden when there is no summary or no monthly target, even if other
         * amounts are present. Otherwise the labels are set before the amounts.
         */
        public void bind(AgentSalesStats summary) {
            if (summary == null || TextUtils.isEmpty(summary.getMonthlyTarget())) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                bindLabels();
                bindAmounts(summary);
            }
        }
    }

    /**
     * Inner rather than static, so taps can reach the adapter's replaceBookingAt,
     * moreOptionsListener and previewLauncher. One holder is reused for many bookings, so any view
     * that a bind path leaves untouched keeps whatever the previous booking set.
     */
    public class BookingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.selected_ad_image)
        ImageView selectedAdImage;

        @BindView(R.id.selected_ad_image_wrap)
        CardView selectedAdImageWrap;

        @BindView(R.id.ad_type_name)
        TextView adTypeName;

        @BindView(R.id.booking_id)
        TextView bookingId;

        @BindView(R.id.client_name)
        TextView clientName;

        @BindView(R.id.booking_ad_cta)
        CardView bookingAdCta;

        @BindView(R.id.booking_ad_info_text)
        TextView bookingAdInfoText;

        @BindView(R.id.ad_amount)
        TextView adAmount;

        @BindView(R.id.ad_days)
        TextView adDays;

        @BindView(R.id.booking_ad_type_text)
        TextView bookingAdTypeText;

        @BindView(R.id.invoice_separator)
        View invoiceSep;

        @BindView(R.id.booking_ad_cta_text)
        TextView bookingAdCtaText;

        @BindView(R.id.ad_days_title)
        TextView adDaysTitle;

        @BindView(R.id.ad_amount_title)
        TextView adAmountTitle;

        @BindView(R.id.client_name_title)
        TextView clientNameTitle;

        @BindView(R.id.ad_days_wrapper)
        LinearLayout adDaysWrapper;

        @BindView(R.id.ad_amount_wrapper)
        LinearLayout adAmountWrapper;

        @BindView(R.id.client_name_wrapper)
        LinearLayout clientNameWrapper;

        @BindView(R.id.download_ad)
        TextView downloadAd;

        @BindView(R.id.download_invoice)
        TextView downloadInvoice;

        @BindView(R.id.view_report_btn)
        TextView viewReportBtn;

        @BindView(R.id.booking_info_wrapper)
        ConstraintLayout bookingInfoWrapper;

        @BindView(R.id.report_separator)
        View reportSep;

        @BindView(R.id.create_ad_separator)
        View createAdSep;

        @BindView(R.id.booking_id_info_icon)
        ImageView bookingIdInfoIcon;

        @BindView(R.id.create_ad)
        TextView createAd;

        @BindView(R.id.package_container)
        LinearLayout packageContainer;

        @BindView(R.id.package_description)
        TextView packageDescription;

        @BindView(R.id.package_title)
        TextView packageTitle;

        @BindView(R.id.selected_ad_play_icon)
        ImageView selectedAdPlayIcon;

        @BindView(R.id.cash_collected_cta)
        ImageView cashCollectedCta;

        @BindView(R.id.cash_collected_icon)
        ImageView cashCollectedIcon;

        /**
         * Booking shown by this row. bind sets it, a refreshed payment link replaces it, and every
         * click handler reads it.
         */
        private BookingsModel booking;
        private Context context;
        /**
         * The corner radius and scale type are read from the layout once, so a row recycled from a
         * classified ad can be restored for other ad types.
         */
        private final float defaultAdImageRadius;
        private final ImageView.ScaleType defaultAdImageScaleType;

        /**
         * Only a non-null value here enables the trusted web activity branches in openPaymentLink.
         * Otherwise a Custom Tab is built locally or the web view is used.
         */
        @Nullable
        CustomTabsIntent customTabsIntent;

        /**
         * ButterKnife binds the views first, because the two defaults are read from the bound
         * image views.
         */
        public BookingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            defaultAdImageRadius = selectedAdImageWrap.getRadius();
            defaultAdImageScaleType = selectedAdImage.getScaleType();
        }

        /**
         * Fills the text rows and the ad image. Each optional row hides its title, value and
         * wrapper together when its data is missing. A null booking leaves the views untouched.
         */
        private void bindBookingDetails() {
            if (booking == null) return;

            // The ID follows a localized "ad" prefix; prefix "Ad" and id "42" give "Ad ID: 42".
            bookingId.setText(String.format("%s ID: %s", AppUtils.getLocalizedString(itemView.getContext(), R.string.ad), booking.getId()));

            if (TextUtils.isEmpty(booking.getService())) {
                adTypeName.setVisibility(View.GONE);
            } else {
                adTypeName.setVisibility(View.VISIBLE);
                adTypeName.setText(AppUtils.getAdTypeTitle(context, booking.getService()));
            }

            // A day count of zero or less hides the service-period row.
            if (booking.getServiceDays() <= 0) {
                adDaysTitle.setVisibility(View.GONE);
                adDays.setVisibility(View.GONE);
                adDaysWrapper.setVisibility(View.GONE);
            } else {
                adDaysTitle.setVisibility(View.VISIBLE);
                adDays.setVisibility(View.VISIBLE);
                adDaysWrapper.setVisibility(View.VISIBLE);
                adDays.setText(String.format("%s", booking.getServiceDays()));
            }

            // A null or non-positive amount hides the amount row. Otherwise the number is shown
            // through %s after a fixed currency sign, not the header's symbol, so an amount of 499
            // prints as 499.0.
            if (booking.getPaymentInfo().getAmount() != null && booking.getPaymentInfo().getAmount() > 0.0F) {
                adAmountTitle.setVisibility(View.VISIBLE);
                adAmount.setVisibility(View.VISIBLE);
                adAmountWrapper.setVisibility(View.VISIBLE);
                adAmount.setText(String.format("\u20b9%s", booking.getPaymentInfo().getAmount()));
            } else {
                adAmountTitle.setVisibility(View.GONE);
                adAmount.setVisibility(View.GONE);
                adAmountWrapper.setVisibility(View.GONE);
            }

            // The package block needs both a title and a description; if either is missing, the
            // block is hidden.
            if (AppUtils.isNullOrEmpty(booking.getPackageDescription()) || AppUtils.isNullOrEmpty(booking.getPackageTitle())) {
                packageContainer.setVisibility(View.GONE);
            } else {
                packageTitle.setText(booking.getPackageTitle());
                packageDescription.setText(booking.getPackageDescription());
                packageContainer.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(booking.getName())) {
                clientNameTitle.setVisibility(View.GONE);
                clientName.setVisibility(View.GONE);
                clientNameWrapper.setVisibility(View.GONE);
            } else {
                clientNameTitle.setVisibility(View.VISIBLE);
                clientName.setVisibility(View.VISIBLE);
                clientNameWrapper.setVisibility(View.VISIBLE);
                clientName.setText(booking.getName());
            }

            // The image block needs a creative URL. PROMO and FULL_PAGE_VIDEO types also show a
            // play icon over the image, compared without regard to case.
            if (booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getAdCreativeUrl())) {
                String adType = booking.getService() == null ? "" : booking.getService();
                if (adType.equalsIgnoreCase("PROMO") || adType.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
                    selectedAdPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedAdPlayIcon.setVisibility(View.GONE);
                }

                // The wrapper and image are sized from the dp width and height that
                // AppUtils.getAdDimensions gives for the ad type, converted to pixels.
                resizeAdImage(AppUtils.dpToPxInt(AppUtils.getAdDimensions(adType).get(0)), AppUtils.dpToPxInt(AppUtils.getAdDimensions(adType).get(1)));
                // Classified ads get 8 dp corners and fit-center scaling. Other types restore the
                // defaults captured in the constructor, which undoes a classified booking shown
                // earlier in this recycled row.
                if ("CLASSIFIED".equalsIgnoreCase(adType)) {
                    selectedAdImageWrap.setRadius(AppUtils.dpToPxInt(8));
                    selectedAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    selectedAdImageWrap.setRadius(defaultAdImageRadius);
                    selectedAdImage.setScaleType(defaultAdImageScaleType);
                }

                // The wrapper is made visible right after the request is queued, and the failure
                // callback hides it again. Both callbacks return false, so Glide still updates the
                // target as usual.
                Glide.with(context)
                        .load(booking.getAdCreativeInfo().getAdCreativeUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                selectedAdImageWrap.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(selectedAdImage);
                selectedAdImageWrap.setVisibility(View.VISIBLE);

            } else {
                selectedAdImageWrap.setVisibility(View.GONE);
            }
        }

        /**
         * Captions are reset through localized strings on every bind.
         */
        private void bindLabels() {
            adDaysTitle.setText(AppUtils.getLocalizedString(context, R.string.booking_service_period_label));
            adAmountTitle.setText(AppUtils.getLocalizedString(context, R.string.booking_amount));
            clientNameTitle.setText(AppUtils.getLocalizedString(context, R.string.ad_name));
            downloadAd.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.download_ad));
            viewReportBtn.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_report_view));
            downloadInvoice.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_download_invoice));
        }

        /**
         * Called by the payment-link task. On success, the fresh booking replaces both this
         * holder's copy and the adapter's list entry before payment opens, so the new link is the
         * one used. A failed refresh does nothing, and any exception is logged.
         */
        private void onPaymentLinkRefreshed(boolean success, BookingsModel booking) {
            if (success) {
                try {
                    this.booking = booking;
                    replaceBookingAt(getBindingAdapterPosition(), booking);
                    startPayment();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }


        /**
         * Hands the URL to an in-app web view by posting a WEB_VIEW_OPEN FocusAnimation on the
         * default EventBus. Whichever subscriber handles that event opens it.
         */
        private void openPaymentLinkInWebView(String url) {
            EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, "", FocusHelper.FocusType.WEB_VIEW_OPEN));
        }

        /**
         * Opens the link first, then logs the pay-now click for analytics.
         */
        private void startPayment() {
            openPaymentLink(itemView.getContext());
            AnalyticsLogger.logLabelButtonClick("BOOKING_PAYMENT_PAY_NOW");
        }

        /**
         * Chooses how to open the payment link from four optional flags in the payment info.
         * Inside the app, it tries a trusted web activity or a Custom Tab and falls back to the
         * EventBus web view if launching throws; with Custom Tabs disabled, it goes straight to
         * the web view unless the trusted path applies. Outside the app, it uses either a browser
         * pinned by package with a generic fallback, or FeedbackIntents.openIntentUri. An empty
         * link does nothing.
         */
        private void openPaymentLink(Context context) {
            try {
                String link = booking.getPaymentInfo().getPaymentLink();
                if (TextUtils.isEmpty(link)) {
                    return;
                }

                // Each flag defaults to false when the server sends none.
                Boolean openOutside = AppUtils.firstNonNull(booking.getPaymentInfo().getOpenOutside(), false);
                Boolean preferChrome = AppUtils.firstNonNull(booking.getPaymentInfo().getPreferChrome(), false);
                Boolean disableCustomTab = AppUtils.firstNonNull(booking.getPaymentInfo().getDisableCustomTab(), false);
                Boolean useTrustedWebActivity = AppUtils.firstNonNull(booking.getPaymentInfo().getTrustedWebActivity(), false);

                if (!openOutside) {
                    if (!disableCustomTab) {
                        try {
                            if (useTrustedWebActivity && customTabsIntent != null) {
                                TrustedWebUtils.launchAsTrustedWebActivity(context, customTabsIntent, Uri.parse(link));
                            } else {
                                Uri uri = Uri.parse(link);
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                                        .setToolbarColor(ContextCompat.getColor(context, R.color.colorAccent))
                                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAccent))
                                        .build());
                                builder.setStartAnimations(context, R.anim.scale_up, R.anim.left_to_right_end);
                                builder.setExitAnimations(context, R.anim.left_to_right_start, R.anim.scale_down);
                                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
                                builder.setShowTitle(true);

                                // This local tab shadows the field. It is started for a result
                                // from the row's context, so that context must be an Activity;
                                // otherwise the cast throws and the web view fallback runs.
                                // NO_HISTORY removes the tab from the back stack once the user
                                // leaves it.
                                CustomTabsIntent customTabsIntent = builder.build();
                                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                customTabsIntent.intent.setData(uri);
                                ((Activity) context).startActivityForResult(customTabsIntent.intent, 6822);
                            }
                        } catch (Exception e) {
                            openPaymentLinkInWebView(link);
                        }
                    } else {
                        if (useTrustedWebActivity && customTabsIntent != null) {
                            TrustedWebUtils.launchAsTrustedWebActivity(context, customTabsIntent, Uri.parse(link));
                        } else {
                            openPaymentLinkInWebView(link);
                        }
                    }
                } else {
                    // The pinned intent is listed first, so it wins when it can be resolved. If
                    // neither intent resolves, the generic one is started anyway.
                    if (preferChrome) {
                        Intent browserIntentChrome = FeedbackIntents.viewIntent(link);
                        browserIntentChrome.setPackage("com.android.chrome");
                        Intent browserIntentBackup = FeedbackIntents.viewIntent(link);
                        List<Intent> browserIntents = Arrays.asList(browserIntentChrome, browserIntentBackup);

                        Intent result = FeedbackIntents.findResolvableIntent((Activity) context, browserIntents);
                        if (result == null) {
                            context.startActivity(browserIntentBackup);
                        } else context.startActivity(result);
                    } else {
                        FeedbackIntents.openIntentUri(context, link);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null payment info, is logged and nothing opens.
                AppLogger.logException(e);
            }
        }

        /**
         * Requests READ_MEDIA_IMAGES on Android 13 and later, and WRITE_EXTERNAL_STORAGE on
         * earlier versions. The answer arrives in the hosting Activity's
         * onRequestPermissionsResult, so this row does not continue the download by itself.
         */
        private void requestStoragePermission() {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions((Activity) itemView.getContext(), new String[]{permission}, 755);
        }

        /**
         * Sizes are in pixels. The casts require the wrapper to sit in a ConstraintLayout and the
         * image to be a direct child of the CardView, which is a FrameLayout.
         */
        private void resizeAdImage(int width, int height) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) selectedAdImageWrap.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            selectedAdImageWrap.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) selectedAdImage.getLayoutParams();
            frameLayoutParams.width = width;
            frameLayoutParams.height = height;
            selectedAdImage.setLayoutParams(frameLayoutParams);
        }

        /**
         * Builds the single info banner from three checks applied in order, each able to overwrite
         * the last: creative status (rejected or in review), then payment status, then draft. A
         * draft therefore always ends with the draft banner, and a pending payment replaces an
         * in-review message, hiding its info text and showing the pay CTA.
         */
        private void updateStatusViews() {
            // The banner starts hidden, so a recycled row does not keep the previous booking's
            // banner when no branch below applies.
            bookingInfoWrapper.setVisibility(View.GONE);

            // Night mode is read from the current configuration and selects a light text colour
            // for the neutral banners.
            boolean isDarkMode = (itemView.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            if (booking != null && booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getAdCreativeUrl())) {
                if (Constants.BookingAdStatus.REJECTED.toString().equalsIgnoreCase(booking.getAdCreativeInfo().getStatus())) {
                    bookingInfoWrapper.setBackgroundColor(AppUtils.getColorInt(R.color.ad_booking_info_bg_rejected));
                    bookingIdInfoIcon.setImageResource(R.drawable.ic_info_preview);
                    bookingAdInfoText.setVisibility(View.VISIBLE);
                    bookingAdInfoText.setText(AppUtils.getLocalizedString(context, R.string.ad_status_rejected));
                    bookingAdInfoText.setTextColor(AppUtils.getColorInt(R.color.white_text));
                    bookingAdTypeText.setVisibility(View.GONE);
                    bookingAdCta.setVisibility(View.GONE);
                    bookingInfoWrapper.setVisibility(View.VISIBLE);
                } else if (Constants.BookingAdStatus.IN_REVIEW.toString().equalsIgnoreCase(booking.getAdCreativeInfo().getStatus())) {
                    bookingInfoWrapper.setBackgroundColor(AppUtils.getColorInt(R.color.ad_booking_info_bg));
                    bookingIdInfoIcon.setImageResource(R.drawable.ic_info_preview_accent);
                    bookingAdInfoText.setVisibility(View.VISIBLE);
                    bookingAdInfoText.setText(AppUtils.getLocalizedString(context, R.string.ad_status_review));
                    if (isDarkMode) {
                        bookingAdInfoText.setTextColor(Color.parseColor("#ececec"));
                    } else {
                        bookingAdInfoText.setTextColor(AppUtils.getColorInt(R.color.perf_black));
                    }
                    bookingAdTypeText.setVisibility(View.GONE);
                    bookingAdCta.setVisibility(View.GONE);
                    bookingInfoWrapper.setVisibility(View.VISIBLE);
                }
            }

            // Any status other than PENDING or FAILED hides the banner again, even one the
            // creative check just showed. It then lets updateCashCollected show the collected icon
            // for cash payments.
            if (booking != null && booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getStatus())) {
                if (Constants.BookingPaymentStatus.PENDING.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus())) {
                    bookingInfoWrapper.setBackgroundColor(AppUtils.getColorInt(R.color.ad_booking_info_bg));
                    bookingIdInfoIcon.setImageResource(R.drawable.ic_info_preview_accent);
                    bookingAdTypeText.setVisibility(View.VISIBLE);
                    bookingAdTypeText.setText(AppUtils.getLocalizedString(context, R.string.payment_pending));
                    if (isDarkMode) {
                        bookingAdTypeText.setTextColor(Color.parseColor("#ececec"));
                    } else {
                        bookingAdTypeText.setTextColor(AppUtils.getColorInt(R.color.perf_black));
                    }
                    bookingAdCta.setVisibility(View.VISIBLE);
                    bookingAdCtaText.setText(AppUtils.getLocalizedString(context, R.string.pay_now));
                    bookingAdCtaText.setBackgroundColor(AppUtils.getColorInt(R.color.perfupto100));
                    bookingAdInfoText.setVisibility(View.GONE);
                    bookingInfoWrapper.setVisibility(View.VISIBLE);
                    // Unpaid bookings show the pending cash icon when cash collection is enabled.
                    updateCashCollected(false);
                } else if (Constants.BookingPaymentStatus.FAILED.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus())) {
                    bookingInfoWrapper.setBackgroundColor(AppUtils.getColorInt(R.color.ad_booking_info_bg_rejected));
                    bookingIdInfoIcon.setImageResource(R.drawable.ic_info_preview);
                    bookingAdTypeText.setVisibility(View.VISIBLE);
                    bookingAdTypeText.setText(AppUtils.getLocalizedString(context, R.string.payment_failed));
                    bookingAdTypeText.setTextColor(AppUtils.getColorInt(R.color.white_text));
                    bookingAdCta.setVisibility(View.VISIBLE);
                    bookingAdCtaText.setText(AppUtils.getLocalizedString(context, R.string.try_again));
                    bookingAdCtaText.setTextColor(AppUtils.getColorInt(R.color.colorAccent));
                    bookingAdCtaText.setBackgroundColor(AppUtils.getColorInt(R.color.white_text));
                    bookingAdInfoText.setVisibility(View.GONE);
                    bookingInfoWrapper.setVisibility(View.VISIBLE);
                    updateCashCollected(false);
                } else {
                    bookingInfoWrapper.setVisibility(View.GONE);
                    updateCashCollected(true);
                }
            }

            // Draft is checked last, so its banner and edit-draft CTA win over every earlier
            // state.
            if (booking != null && booking.getIsDraft()) {
                bookingInfoWrapper.setBackgroundColor(AppUtils.getColorInt(R.color.ad_booking_info_bg));
                bookingIdInfoIcon.setImageResource(R.drawable.ic_info_preview_accent);
                bookingAdTypeText.setVisibility(View.VISIBLE);
                bookingAdTypeText.setText(AppUtils.getLocalizedString(context, R.string.draft));
                if (isDarkMode) {
                    bookingAdTypeText.setTextColor(Color.parseColor("#ececec"));
                } else {
                    bookingAdTypeText.setTextColor(AppUtils.getColorInt(R.color.perf_black));
                }
                bookingAdCta.setVisibility(View.VISIBLE);
                bookingAdCtaText.setText(AppUtils.getLocalizedString(context, R.string.edit_draft));
                bookingAdCtaText.setBackgroundColor(AppUtils.getColorInt(R.color.colorAccent));
                bookingAdInfoText.setVisibility(View.GONE);
                bookingInfoWrapper.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the edit action with server-supplied text when present, otherwise the localized
         * "edit" string. Its separator follows the same visibility.
         */
        private void updateEditButton() {
            if (booking != null && booking.getIsEditable()) {
                if (!TextUtils.isEmpty(booking.getIsEditableText())) {
                    createAd.setText(booking.getIsEditableText());
                } else {
                    createAd.setText(AppUtils.getLocalizedString(context, R.string.edit));
                }
                createAd.setVisibility(View.VISIBLE);
                createAdSep.setVisibility(View.VISIBLE);
            } else {
                createAd.setVisibility(View.GONE);
                createAdSep.setVisibility(View.GONE);
            }
        }

        /**
         * The invoice button appears only when an invoice link exists, matching the check in
         * onDownloadInvoiceClicked.
         */
        private void updateInvoiceButton() {
            if (booking != null && booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getInvoiceLink())) {
                downloadInvoice.setVisibility(View.VISIBLE);
                invoiceSep.setVisibility(View.VISIBLE);
            } else {
                downloadInvoice.setVisibility(View.GONE);
                invoiceSep.setVisibility(View.GONE);
            }
        }

        /**
         * The report button needs analytics on the booking, matching the check in
         * onViewReportClicked.
         */
        private void updateReportButton() {
            if (booking != null && booking.getAdAnalytics() != null) {
                viewReportBtn.setVisibility(View.VISIBLE);
                reportSep.setVisibility(View.VISIBLE);
            } else {
                viewReportBtn.setVisibility(View.GONE);
                reportSep.setVisibility(View.GONE);
            }
        }

        /**
         * With cash collection disabled in settings, both cash views are hidden. Otherwise the CTA
         * is shown. shouldHide true with payment source CASH switches both views to the collected
         * icon and hides the banner; anything else shows the pending icon. The payment info is
         * read only when shouldHide is true, and every caller passing true has a non-null payment
         * info.
         */
        private void updateCashCollected(boolean shouldHide) {
            if (!MainApplication.getSettings().isCashCollectionEnabled()) {
                cashCollectedCta.setVisibility(View.GONE);
                cashCollectedIcon.setVisibility(View.GONE);
                return;
            }
            cashCollectedCta.setVisibility(View.VISIBLE);

            if (shouldHide && "CASH".equalsIgnoreCase(booking.getPaymentInfo().getPaymentSource())) {
                cashCollectedCta.setImageResource(R.drawable.ic_rupee_successfull);
                cashCollectedIcon.setImageResource(R.drawable.ic_rupee_successfull);
                cashCollectedIcon.setVisibility(View.VISIBLE);
                bookingInfoWrapper.setVisibility(View.GONE);
            } else {
                cashCollectedCta.setImageResource(R.drawable.ic_rupee_pending);
                cashCollectedIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Updates the booking in place to COMPLETE and CASH, so the row reflects the collection
         * without a reload. The adapter list holds the same object. updateStatusViews then sees a
         * status that is neither pending nor failed, hides the banner and calls
         * updateCashCollected(true) again.
         */
        private void markCashCollected() {
            booking.getPaymentInfo().setStatus("COMPLETE");
            booking.getPaymentInfo().setPaymentSource("CASH");
            updateCashCollected(true);
            updateStatusViews();
        }

        /**
         * A booking without an id is skipped entirely, so the row keeps the previous booking's
         * views and click targets. Otherwise labels are set first, then details and buttons, and
         * the banner last.
         */
        public void bind(BookingsModel bookingsModel) {
            if (bookingsModel == null || TextUtils.isEmpty(bookingsModel.getId())) {
                return;
            }
            booking = bookingsModel;

            bindLabels();
            bindBookingDetails();
            updateReportButton();
            updateEditButton();
            updateInvoiceButton();
            updateStatusViews();
        }

        /**
         * Picks the preview's next button: "draft" for drafts, then "pay" for pending or failed
         * payments, otherwise "done", including when there is no payment status. The booking is
         * posted as a sticky EventBus event, so it stays available to subscribers that register
         * after the activity starts.
         */
        @OnClick(R.id.selected_ad_image_wrap)
        public void onAdImageClicked() {
            if (booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getAdCreativeUrl())) {
                String nextBtnType = booking.getIsDraft() ? "draft" :
                        booking.getPaymentInfo() == null || TextUtils.isEmpty(booking.getPaymentInfo().getStatus()) ?
                                "done" :
                                (Constants.BookingPaymentStatus.PENDING.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus()) ||
                                        Constants.BookingPaymentStatus.FAILED.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus())) ? "pay" : "done";
                Intent intent = new Intent(itemView.getContext(), PreviewAdActivity.class);
                intent.putExtra("AD_TYPE_ID", booking.getService());
                intent.putExtra("NEXT_BTN_TYPE", nextBtnType);

                // Classified ads also pass their type and title from the matching creative fields;
                // other field ids are ignored.
                if ("CLASSIFIED".equalsIgnoreCase(booking.getService()) && booking.getAdCreativeInfo().getFieldsModels() != null) {
                    for (AdBookingFieldsModel fieldsModel : booking.getAdCreativeInfo().getFieldsModels()) {
                        if (fieldsModel.getId().equalsIgnoreCase("classified_ad_type")) {
                            intent.putExtra("AD_CLASSIFIED_TYPE", fieldsModel.getValue());
                        } else if (fieldsModel.getId().equalsIgnoreCase("classified_ad_title")) {
                            intent.putExtra("AD_TITLE", fieldsModel.getValue());
                        }
                    }
                }

                intent.putExtra("AD_URL", booking.getAdCreativeInfo().getAdCreativeUrl());
                AnalyticsLogger.logLabelButtonClick("BOOKING_PREVIEW_AD");
                EventBus.getDefault().postSticky(new BookingsHolder(booking));
                previewLauncher.launch(intent);
            }
        }

        /**
         * Does nothing without a payment status, or once the payment is COMPLETE. Confirming the
         * dialog resubmits the booking through an EDIT booking task and marks the row collected
         * when the task result reports isLoading true. Any other result shows an error toast, with
         * the no-cash message when the result position is 453.
         */
        @SuppressLint("ResourceType")
        @OnClick(R.id.cash_collected_cta)
        public void onCashCollectedContainerClick() {
            if (booking == null || booking.getPaymentInfo() == null || TextUtils.isEmpty(booking.getPaymentInfo().getStatus()) || Constants.BookingPaymentStatus.COMPLETE.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus())) {
                return;
            }
            CustomAlertDialog dialog = new CustomAlertDialog();
            dialog.configure(AppUtils.getLocalizedString(itemView.getContext(), R.string.cash_collected_description),
                    "",
                    AppUtils.getLocalizedString(itemView.getContext(), R.string.cash_collected_confirm),
                    AppUtils.getLocalizedString(itemView.getContext(), R.string.cash_collected_confirm_no),
                    "CASH_COLLECTED_POPUP");

            dialog.setCallbacks(new ClickCallback() {
                @Override
                public void onClick() {
                    dialog.setLoading(true);
                    // Rebuilds a ServiceBooking from the stored booking fields. The GST flag is
                    // derived from whether getGstDetails() is non-null, and the address is set
                    // separately afterwards.
                    ServiceBooking serviceBooking = new ServiceBooking(booking.getName(), booking.getService(), booking.getPaymentInfo().getAmount(), booking.getPhoneNumber(),
                            true,
                            booking.getPinCode(), booking.getReleaseOrder(), booking.getGstDetails() != null, booking.getIsGstSelected(), booking.getGstDetails(), booking.getServiceDays(),
                            false, false, false, null, null, null);
                    serviceBooking.setAddress(booking.getAddress());
                    MainApplication.getInstance().getAppComponent().getTaskManager().startBookingTask(booking.getId(), "EDIT", serviceBooking, new Listener() {
                        @Override
                        public void onResult(Holder result) {
                            // The dialog stops loading and closes before the result is examined,
                            // whatever the outcome.
                            dialog.setLoading(false);
                            dialog.dismiss();
                            if (result.isLoading()) {
                                markCashCollected();
                            } else {
                                if (result.getResult() != null && result.getResult().getPosition() == 453) {
                                    ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.no_cash));
                                } else {
                                    ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.default_error_message));
                                }
                            }
                        }
                    });
                }
            }, new ClickCallback() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.setTextColor(context.getResources().getString(R.color.colorAccent));
            dialog.displayOn((Activity) itemView.getContext(), "CASH_COLLECTED_DIALOG");
        }

        /**
         * Copies the raw booking id, without the "ID:" prefix shown on screen, then confirms with
         * a toast.
         */
        @OnClick(R.id.booking_id)
        public void onCopyAdClicked() {
            if (booking == null || TextUtils.isEmpty(booking.getId())) return;
            ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Advertisement", booking.getId());
            clipboard.setPrimaryClip(clip);
            ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_ad_copied));
            AnalyticsLogger.logLabelButtonClick("BOOKING_COPY_AD_LINK");
        }

        /**
         * Opens the invoice link through FeedbackIntents. The button is visible only when this
         * link exists, and the check is repeated here.
         */
        @OnClick(R.id.download_invoice)
        public void onDownloadInvoiceClicked() {
            if (booking != null && booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getInvoiceLink())) {
                AnalyticsLogger.logLabelButtonClick("BOOKING_DOWNLOAD_INVOICE");
                FeedbackIntents.openIntentUri(itemView.getContext(), booking.getPaymentInfo().getInvoiceLink());
            }
        }

        /**
         * Drafts reopen CreateBookingActivity in EDIT mode, with the booking posted as a sticky
         * event. For pending or failed payments, an expired link is first refreshed by a task
         * whose callback continues in onPaymentLinkRefreshed; otherwise payment opens directly.
         * Any other status ignores the tap.
         */
        @OnClick(R.id.booking_ad_cta)
        public void onEditAdBookingClicked() {
            if (booking == null) return;
            if (booking.getIsDraft()) {
                Intent intent = new Intent(itemView.getContext(), CreateBookingActivity.class);
                intent.putExtra("BOOKING_ID", booking.getId());
                intent.putExtra("ACTION", "EDIT");
                AnalyticsLogger.logLabelButtonClick("BOOKING_EDIT_DRAFT_BOOKING");
                EventBus.getDefault().postSticky(new BookingsHolder(booking));
                itemView.getContext().startActivity(intent);
            } else {
                if (booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getStatus()) &&
                        (Constants.BookingPaymentStatus.PENDING.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus()) ||
                                Constants.BookingPaymentStatus.FAILED.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus()))) {
                    if (booking.getPaymentLinkExpired()) {
                        MainApplication.getInstance().getAppComponent().getTaskManager()
                                .startPaymentLinkTask(booking.getId(),
                                        (success, booking) -> onPaymentLinkRefreshed(success, booking));
                    } else {
                        startPayment();
                    }
                }
            }
        }

        /**
         * Template-based creatives open CreateAdBookingActivity, with the creative posted as a
         * sticky event. A missing template id or user_self_creative opens CreateAdActivity in edit
         * mode at page state 1, with the ad type upper-cased.
         */
        @OnClick(R.id.create_ad)
        public void onEditCreateAdClicked() {
            if (booking == null) return;

            if (booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getTemplateId()) &&
                    !booking.getAdCreativeInfo().getTemplateId().equalsIgnoreCase("user_self_creative")) {
                Intent intent = new Intent(itemView.getContext(), CreateAdBookingActivity.class);
                intent.putExtra("BOOKING_ID", booking.getId());
                intent.putExtra("ACTION", "EDIT");
                AnalyticsLogger.logLabelButtonClick("BOOKING_EDIT_AD_CREATIVE");
                EventBus.getDefault().postSticky(new AdCreativeHolder(booking.getAdCreativeInfo()));
                itemView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(itemView.getContext(), CreateAdActivity.class);
                intent.putExtra("BOOKING_ID", booking.getId());
                intent.putExtra(CreateAdActivity.EXTRA_EDIT_MODE, true);
                intent.putExtra(CreateAdActivity.EXTRA_PAGE_STATE, 1);
                intent.putExtra(CreateAdActivity.EXTRA_AD_TYPE_ID, booking.getService().toUpperCase());
                AnalyticsLogger.logLabelButtonClick("BOOKING_CREATE_AD_CREATIVE");
                itemView.getContext().startActivity(intent);
            }
        }

        /**
         * Passes the id, the current adapter position and whether deletion is allowed to the host.
         * The position is -1 if the holder is no longer bound to the adapter.
         */
        @OnClick(R.id.more_options)
        public void onMoreOptionsClicked() {
            if (booking != null) {
                moreOptionsListener.onValue(booking.getId(), getBindingAdapterPosition(), booking.isEnableDeleteButton());
                AnalyticsLogger.logLabelButtonClick("BOOKING_MORE_OPTIONS_CLICKED");
            }
        }

        /**
         * Downloads only creatives whose status is READY. Below Android 13 without write
         * permission, it requests the permission and stops, so the user must tap again after
         * granting it. On Android 13 and later, no permission check is made here.
         */
        @OnClick(R.id.download_ad)
        public void onNewAdBookingClicked() {
            if (booking != null && booking.getAdCreativeInfo() != null && !TextUtils.isEmpty(booking.getAdCreativeInfo().getAdCreativeUrl()) &&
                    Constants.BookingAdStatus.READY.toString().equalsIgnoreCase(booking.getAdCreativeInfo().getStatus())) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermission();
                    return;
                }
                // The file name and title combine the creative id, the booking id and the ad name.
                String title = AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_advertisement) + " - " + (booking.getAdCreativeInfo() != null ? booking.getAdCreativeInfo().getAdName() : booking.getId());
                AppUtils.downloadFile(itemView.getContext(), "Advertisement_" + booking.getAdCreativeInfo().getId(), "Advertisement" + booking.getId(), title, booking.getAdCreativeInfo().getAdCreativeUrl());
                ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_downloading_ad));
                AnalyticsLogger.logLabelButtonClick("BOOKING_DOWNLOAD_AD_CREATIVE");
            }
        }

        /**
         * The report screen receives its booking through a sticky BookingsWrapper event; the
         * intent itself carries no extras.
         */
        @OnClick(R.id.view_report_btn)
        public void onViewReportClicked() {
            if (booking != null && booking.getAdAnalytics() != null) {
                Intent intent = new Intent(itemView.getContext(), BookingReportViewActivity.class);
                AnalyticsLogger.logLabelButtonClick("BOOKING_VIEW_REPORT");
                EventBus.getDefault().postSticky(new BookingsWrapper(booking));
                itemView.getContext().startActivity(intent);
            }
        }
    }
}
