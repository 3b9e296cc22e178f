/*
 * Feeds a RecyclerView with one header row at position 0, which shows payment totals and a
 * payment-request box, followed by one row per earning card. Adapter positions are card indices
 * plus one, so every count and notify call offsets by the header. The header holder keeps copies
 * of the request state from the last PaymentInfo it bound. A tap on the request box switches that
 * copy to the requesting state at once and asks the hosting EarningActivity to refresh. A later
 * setHeaderInfo rebinds position 0 from new data. Card rows format earnings with the header's
 * currency symbol and open a single-card screen on tap.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.PaymentState;
import com.daltavex.video_public.networks.models.PaymentInfo;
import com.daltavex.video_public.ui.activity.EarningActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.media.PairStore;

import com.bumptech.glide.request.RequestOptions;

public class EarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Earning cards shown below the header; null until the first setCards or appendCards, and then
     * only the header row is counted.
     */
    private List<GenericCard> cards;
    /**
     * Last payment summary; read by the header row, by every card row for its currency symbol, and
     * by the header's click handling.
     */
    private PaymentInfo headerInfo;

    /**
     * Adds cards at the end and notifies only the inserted range. Example: with 3 cards held,
     * positions 1 to 3 are cards, so 2 new cards are reported as inserted at position 4 with count
     * 2. A null argument changes nothing.
     */
    public void appendCards(List<GenericCard> cards) {
        if (cards == null) {
            return;
        }
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }

        // cards start after the header row at position 0
        int currentSize = this.cards.size() + 1;
        this.cards.addAll(cards);
        notifyItemRangeInserted(currentSize, cards.size());
    }

    /**
     * View type of the header row; onCreateViewHolder picks the header layout only when the type
     * equals this value.
     */
    public static int headerViewType = 0;

    public static int itemViewType = 1;

    /**
     * Replaces the whole list by reference and redraws every row; passing null or an empty list
     * leaves just the header.
     */
    public void setCards(List<GenericCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * Redraws only the header row; card rows keep the currency symbol they were bound with until
     * they are rebound.
     */
    public void setHeaderInfo(PaymentInfo headerInfo) {
        this.headerInfo = headerInfo;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Never fewer than one row, the header, even when cards is null or empty; otherwise the
        // card count plus one.
        return (AppUtils.isCollectionEmpty(cards)) ? 1 : cards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header; every other position maps to a card.
        if (position == 0) {
            ((EarningHeaderViewHolder) holder).bind(headerInfo);
        } else {
            // Shifted by one for the header. The currency symbol is passed as null when no header
            // info has arrived, and the card holder then falls back to the app setting.
            GenericCard card = cards.get(position - 1);
            ((VideoEarningViewHolder) holder).bind(card, headerInfo != null ? headerInfo.getCurrencySymbol() : null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than headerViewType gets the card layout.
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_header_item, parent, false);
            holder = new EarningHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_list_item, parent, false);
            holder = new VideoEarningViewHolder(view);
        }
        return holder;
    }

    /**
     * Inner, non-static class, so its click handler can read the adapter's headerInfo.
     */
    public class EarningHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.request_payment_container)
        RelativeLayout requestContainer;

        @BindView(R.id.total_earnings)
        TextView totalEarnings;

        @BindView(R.id.total_earnings_text)
        TextView totalEarningsText;

        @BindView(R.id.total_earnings_sub_text)
        TextView totalEarningsSubText;

        @BindView(R.id.remaining_text)
        TextView remainingText;

        @BindView(R.id.bonus_text)
        TextView bonusText;

        @BindView(R.id.payment_header)
        TextView paymentHeader;


        @BindView(R.id.remaining_earnings)
        TextView remainingEarnings;

        @BindView(R.id.request_image)
        ImageView requestImage;

        @BindView(R.id.request_heading)
        TextView requestheading;

        @BindView(R.id.request_sub_heading)
        TextView requestSubHeading;

        @BindView(R.id.bonus_earnings)
        TextView bonusEarnings;

        @BindView(R.id.payment_history)
        TextView paymentHistory;

        /**
         * False until a bound PaymentInfo allows a request; also cleared right after a request
         * tap, so a second tap does not request again.
         */
        private boolean canRequest;
        /**
         * Server-supplied heading and subheading that override the default texts when non-empty.
         */
        private String requestHeader;
        private String requestSubHeader;
        /**
         * Payment state string from the last bind, compared case-insensitively with the
         * PaymentState values.
         */
        private String paymentState;
        private Context context;

        public EarningHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            canRequest = false;
            this.context = itemView.getContext();
            // Labels that do not depend on data are set once per holder, not on every bind.
            bindStaticTexts();
        }

        private void bindStaticTexts() {
            paymentHeader.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_header));
            totalEarningsText.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_total_earnings_text));
            totalEarningsSubText.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_total_earnings_sub_text));
            remainingText.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_remaining_text));
            bonusText.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_bonus_text));
            paymentHistory.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_history));
        }

        /**
         * Chooses heading, subheading, text colors, icon and background for the request box.
         * paymentState decides first, and canRequest decides only when the state matches none of
         * the four known values. For example, state "success" in any letter case gives the success
         * texts on the perfupto100 background with the selected icon, whatever canRequest is.
         * Non-empty server texts then replace the chosen headings.
         */
        private void updateRequestView() {

            String heading;
            String subHeading;
            // Starting values: the accent background is kept for receiving and for an allowed
            // request, and the unselected icon is kept for requesting and for a disallowed
            // request.
            int backgroundColor = R.color.colorAccent;
            int iconDrawable = R.drawable.ic_payment_unselected;

            heading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_default_heading);
            subHeading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_default_sub_heading);

            if (PaymentState.REQUESTING.getString().equalsIgnoreCase(paymentState)) {
                heading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_request_heading);
                subHeading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_request_sub_heading);
                backgroundColor = R.color.post_bg_color;
                requestheading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.button_disable));
                requestSubHeading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.button_disable));
            } else if (PaymentState.RECEIVING.getString().equalsIgnoreCase(paymentState)) {
                heading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_receive_heading);
                subHeading =AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_receive_sub_heading);
                requestheading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                requestSubHeading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                iconDrawable = R.drawable.ic_payemnt_selected;
            } else if (PaymentState.SUCCESS.getString().equalsIgnoreCase(paymentState)) {
                heading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_success_heading);
                subHeading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_success_sub_heading);
                backgroundColor = R.color.perfupto100;
                requestheading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                requestSubHeading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                iconDrawable = R.drawable.ic_payemnt_selected;
            } else if (PaymentState.FAILED.getString().equalsIgnoreCase(paymentState)) {
                heading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_failure_heading);
                subHeading = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_failure_sub_heading);
                backgroundColor = R.color.perfupto10;
                requestheading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                requestSubHeading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                iconDrawable = R.drawable.ic_payemnt_selected;
            } else if (!canRequest) {
                backgroundColor = R.color.post_bg_color;
                requestheading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                requestSubHeading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
            } else {
                requestheading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                requestSubHeading.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                iconDrawable = R.drawable.ic_payemnt_selected;
            }

            // A non-empty server heading wins over whichever default was chosen above.
            if (!TextUtils.isEmpty(requestHeader)) {
                heading = requestHeader;
            }

            if (!TextUtils.isEmpty(requestSubHeader)) {
                subHeading = requestSubHeader;
            }

            requestheading.setText(heading);

            // An empty subheading hides the view instead of leaving a blank line.
            if (!TextUtils.isEmpty(subHeading)) {
                requestSubHeading.setText(subHeading);
                requestSubHeading.setVisibility(View.VISIBLE);
            } else {
                requestSubHeading.setVisibility(View.GONE);
            }

            requestImage.setImageResource(iconDrawable);
            requestContainer.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }

        /**
         * Null info leaves the header untouched, showing only its static labels until data
         * arrives. When the server sends no symbol, the symbol of the app's configured currency
         * code is used.
         */
        public void bind(PaymentInfo info) {
            if (info == null) {
                return;
            }
            String currencySymbol;
            if (TextUtils.isEmpty(info.getCurrencySymbol())) {
                currencySymbol = AppUtils.getCurrencySymbol(MainApplication.getSettings().getCurrencyCode());
            } else {
                currencySymbol = info.getCurrencySymbol();
            }
            // Each amount shows the symbol followed by the server string, or the symbol followed
            // by 0 when the string is null or empty; for example, symbol "$" and bonus "12.50"
            // give "$12.50".
            if (!TextUtils.isEmpty(info.getBonusEarnings())) {
                bonusEarnings.setText(new StringBuilder(currencySymbol).append(info.getBonusEarnings()));
            } else {
                bonusEarnings.setText(new StringBuilder(currencySymbol).append("0"));
            }
            if (!TextUtils.isEmpty(info.getTotalPaidAmount())) {
                totalEarnings.setText(new StringBuilder(currencySymbol).append(info.getTotalPaidAmount()));
            } else {
                totalEarnings.setText(new StringBuilder(currencySymbol).append("0"));
            }
            if (!TextUtils.isEmpty(info.getTotalRemaining())) {
                remainingEarnings.setText(new StringBuilder(currencySymbol).append(info.getTotalRemaining()));
            } else {
                remainingEarnings.setText(new StringBuilder(currencySymbol).append("0"));
            }

            // Request state is copied into the holder so a tap can change it locally before new
            // server data arrives.
            this.canRequest = info.canRequestPayment();

            this.requestHeader = info.getRequestHeader();
            this.requestSubHeader = info.getRequestSubHeader();
            this.paymentState = info.getState();

            // Must run after the copies above are set, since updateRequestView reads only these
            // fields.
            updateRequestView();

        }

        @OnClick(R.id.back_icon)
        public void onBackIconClicked() {
            if (itemView.getContext() instanceof EarningActivity) {
                ((EarningActivity) itemView.getContext()).onBackIconCliked();
            }
        }

        /**
         * Three outcomes. When a request is allowed, the box switches at once to the requesting
         * look with default texts and the activity is asked to refresh. While a request is in
         * progress, a progress toast is shown. Otherwise the server's request message, if any, is
         * shown as a toast.
         */
        @OnClick(R.id.request_payment_container)
        public void onRequestPaymentClicked() {
            if (canRequest) {
                // Cleared first, so taps made before new data arrives fall into the requesting
                // branch instead of requesting again.
                canRequest = false;
                paymentState = PaymentState.REQUESTING.getString();
                // Emptied so the old server headings do not override the requesting defaults.
                requestHeader = "";
                requestSubHeader = "";
                if (itemView.getContext() instanceof EarningActivity) {
                    ((EarningActivity) itemView.getContext()).refreshData();
                }
                updateRequestView();
            } else if (PaymentState.REQUESTING.getString().equalsIgnoreCase(paymentState)) {
                ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_request_progress));
            } else if (headerInfo != null && !TextUtils.isEmpty(headerInfo.getRequestPaymentMessage())){
                // headerInfo here is the adapter's field, so the message comes from the latest
                // setHeaderInfo rather than from the holder's copies.
                ActivityUtils.showToast(itemView.getContext(), headerInfo.getRequestPaymentMessage());
            }

        }
    }

    /**
     * Row for one earning card: shows the title, the amount, a paid or pending line and a
     * thumbnail, and opens the card on tap.
     */
    public class VideoEarningViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.by_line)
        TextView byLine;

        @BindView(R.id.video_earning)
        TextView earning;

        private GenericCard card;

        /**
         * The constructor replaces this with automatic disk caching and high priority, and the
         * result is reused for every bind of this holder.
         */
        RequestOptions imageOptions = new RequestOptions();

        private String thumbnailUrl;

        private Bundle dataBundle;

        public VideoEarningViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            imageOptions = imageOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH);
        }

        public void bind(GenericCard card, String currencySymbol) {
            this.card = card;
            // The card payload is parsed into a bundle whose nested "data" bundle carries the
            // thumbnail URL.
            this.dataBundle = AppUtils.parseBundle(card.getDataStr());

            Bundle dataBundle = this.dataBundle.getBundle("data");
            String thumbnailUrl = dataBundle.getString("thumbnail_url");

            String earning = card.getEarning();

            // Falls back to the app's configured currency when the header supplied no symbol.
            if (TextUtils.isEmpty(currencySymbol)) {
                currencySymbol = AppUtils.getCurrencySymbol(MainApplication.getSettings().getCurrencyCode());
            }

            if (!TextUtils.isEmpty(earning)) {
                this.earning.setText(new StringBuilder(currencySymbol).append(earning));
            } else {
                this.earning.setText(new StringBuilder(currencySymbol).append("0"));
            }


            // The raw title is run through AppUtils.parseNisLinks, and only the parsed name is
            // shown.
            PairStore pairStore = AppUtils.parseNisLinks(card.getTitle());
            this.title.setText(pairStore.getName());

            byLine.setVisibility(View.VISIBLE);
            // paidOn is read as epoch milliseconds by new Date. Any value above 0 counts as paid
            // and is shown as a two-digit day, full month name and four-digit year in the default
            // locale; 0 or less shows the pending text.
            if (card.getPaidOn() > 0) {
                Date date = new Date(card.getPaidOn());
                String payText = "Paid on ";
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
                String formattedDate = sdf.format(date);
                payText = payText + formattedDate;
                byLine.setText(payText);
                byLine.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perfupto100));
            } else {
                byLine.setText("Payment Pending");
                byLine.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perfupto10));
            }

            this.thumbnailUrl = thumbnailUrl;

            // The placeholder color shows until the image loads; centerCrop fills the view and
            // crops any overflow.
            Glide.with(itemView.getContext()).load(thumbnailUrl).placeholder(R.color.post_bg_color).apply(imageOptions).centerCrop().into(image);
        }

        @Override
        public void onClick(View view) {
            if (card != null) {
                if (!TextUtils.isEmpty(card.getVideoUrl()) && !card.isClickDisabled()) {
                    Intent intent = new Intent(itemView.getContext(), SingleCardActivity.class);
                    intent.putExtra("guideline_card_id", card.getId());
                    itemView.getContext().startActivity(intent);
                }
            }
        }
    }

}
