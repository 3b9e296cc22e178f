/*
 * Shows a stats report: one header row with three summary figures and the column titles, then one
 * row per user with photo, names, bonus and score. updateStats replaces the figures and the users
 * together and redraws every row. The prefix given at construction is added in parentheses to two
 * column titles and placed in front of the bonus amounts. Tapping a user row opens that user's
 * profile and logs the tap.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import java.util.List;
import com.bumptech.glide.Glide;

public class VerifiedPerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int headerViewType = 0;
    public static int itemViewType = 1;
    /**
     * Users in row order. Row n shows items[n - 1] because row 0 is the header.
     */
    List<UserProfile> items;

    /**
     * Summary figures kept as display strings. A null or empty one shows as "--".
     */
    String totalBonus;
    String avgActivityScore;
    String remainingBonus;
    /**
     * Assigned only in the constructor, so header titles built when a holder is created match the
     * values bound later.
     */
    String prefix;

    public VerifiedPerformanceAdapter(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Sets all three figures and the user list, then refreshes every row. A null list leaves just
     * the header.
     */
    public void updateStats(String totalBonus, String avgActivityScore, String remainingBonus, List<UserProfile> users) {
        this.totalBonus = totalBonus;
        this.avgActivityScore = avgActivityScore;
        this.remainingBonus = remainingBonus;
        this.items = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header always counts, so 4 users give 5 rows.
        int size = 1;
        if (items != null) {
            size += items.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, not by view type. A user row reads items at position minus
        // one.
        if (holder instanceof VerifiedPerformanceViewHolder) {
            ((VerifiedPerformanceViewHolder) holder).bind(items.get(position - 1));
        } else if (holder instanceof VerifiedPerformanceHeaderViewHolder) {
            ((VerifiedPerformanceHeaderViewHolder) holder).bind(totalBonus, avgActivityScore, remainingBonus);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_verified_performance_header, parent, false);
            return new VerifiedPerformanceHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_verified_performance, parent, false);
            return new VerifiedPerformanceViewHolder(view);
        }
    }

    public class VerifiedPerformanceHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView nameTv;
        @BindView(R.id.count)
        TextView countTv;
        @BindView(R.id.activity_score)
        TextView scoreTv;
        @BindView(R.id.total_bonus)
        TextView totalBonus;
        @BindView(R.id.total_bonus_value)
        TextView totalBonusValue;
        @BindView(R.id.avg_activity_score)
        TextView avgActivityScore;
        @BindView(R.id.avg_activity_score_value)
        TextView avgActivityScoreValue;
        @BindView(R.id.remaining_bonus)
        TextView remainingBonus;
        @BindView(R.id.remaining_bonus_value)
        TextView remainingBonusValue;
        @BindView(R.id.remaining_bonus_subtext)
        TextView remainingBonusSubtext;

        /**
         * Column titles are set once here, because they depend only on the adapter's prefix and
         * not on the bound figures.
         */
        public VerifiedPerformanceHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            nameTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.name));
            String paymentBonus = AppUtils.getLocalizedString(itemView.getContext(), R.string.payment_bonus_text);
            // With prefix "pts" the title becomes the localized text followed by " (pts)". An
            // empty or null prefix adds nothing.
            if (!TextUtils.isEmpty(prefix)) {
                paymentBonus += " (" + prefix + ")";
            }
            countTv.setText(paymentBonus);
            scoreTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.activity_score));
            totalBonus.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.total_bonus));
            avgActivityScore.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.avg_activity_score));

            String remaining = AppUtils.getLocalizedString(itemView.getContext(), R.string.remaining_bonus);
            if (!TextUtils.isEmpty(prefix)) {
                remaining += " (" + prefix + ")";
            }
            remainingBonus.setText(remaining);
            remainingBonusSubtext.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.remaining_bonus_subtext));
        }

        /**
         * Fills the three values. With prefix "pts" and totalBonus "120" the total shows "pts120",
         * and avgActivityScore "45" shows "45%". Any null or empty figure shows "--".
         */
        public void bind(String totalBonus, String avgActivityScore, String remainingBonus) {
            // Falls back to "" so a null adapter prefix is never concatenated in as text.
            String prefix = "";
            if (!TextUtils.isEmpty(VerifiedPerformanceAdapter.this.prefix)) {
                prefix = VerifiedPerformanceAdapter.this.prefix;
            }

            totalBonusValue.setText(!TextUtils.isEmpty(totalBonus) ? prefix + totalBonus : "--");
            avgActivityScoreValue.setText(!TextUtils.isEmpty(avgActivityScore) ? avgActivityScore + "%" : "--");
            remainingBonusValue.setText(!TextUtils.isEmpty(remainingBonus) ? prefix + remainingBonus : "--");
        }
    }

    public class VerifiedPerformanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.display_name)
        TextView displayNameTv;
        @BindView(R.id.user_name)
        TextView userNameTv;
        @BindView(R.id.score_view)
        View scoreView;
        @BindView(R.id.count)
        TextView countTv;
        @BindView(R.id.activity_score)
        TextView scoreTv;
        /**
         * The user last bound to this holder, which the click handler reads.
         */
        private UserProfile user;

        public VerifiedPerformanceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One listener per holder. Which user it opens depends on the latest bind.
            itemView.setOnClickListener(this);
        }

        public void bind(UserProfile userProfile) {
            this.user = userProfile;
            displayNameTv.setText(userProfile.getName() + "");
            // An empty or null username leaves the field blank instead of showing a bare "@".
            userNameTv.setText(!TextUtils.isEmpty(userProfile.getUserName()) ? "@" + userProfile.getUserName() : "");
            Glide.with(itemView.getContext()).load(userProfile.getPhotoUrl()).into(userImage);
            // Bonus and score go through String.valueOf, so any numeric type displays as text.
            countTv.setText(String.valueOf(userProfile.getVerifiedBonus()));
            scoreTv.setText(String.valueOf(userProfile.getVerifiedScore()));
        }

        @Override
        public void onClick(View v) {
            // Opens the tapped user's profile with their id and "@"-prefixed username, then logs
            // the click under the report's source name.
            Intent otherProfileIntent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            otherProfileIntent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, user.getId());
            otherProfileIntent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, "@" + user.getUserName());
            itemView.getContext().startActivity(otherProfileIntent);
            AnalyticsLogger.logUsernameClick(user.getId(), user.getUserName(), "verified_performance_report");
        }
    }
}
