/*
 * Shows a performance report as one header row followed by one row per UserProfile. getItemCount
 * adds one for the header, getItemViewType gives position 0 the header type, and onBindViewHolder
 * subtracts one to reach the profile. The score column is shown only when the app settings enable
 * scores. Tapping a row opens that user's profile and logs the tap.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class PerformanceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type constants are static but not final. onCreateViewHolder compares against
     * headerViewType only, so any other value builds an item row.
     */
    public static int headerViewType = 0;
    public static int itemViewType = 1;

    /**
     * Stays null until setItems is called, and the list then shows only the header row.
     */
    List<UserProfile> items;

    /**
     * Keeps a reference to the caller's list rather than a copy. notifyDataSetChanged redraws
     * every row, including the header.
     */
    public void setItems(List<UserProfile> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, three profiles give 4 rows (header plus 3), and a null list gives 1.
        return items != null ? items.size()+1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder is skipped here because its labels are set once in its constructor. An
        // item at adapter position 1 binds items.get(0).
        if (holder instanceof PerformanceReportViewHolder) {
            ((PerformanceReportViewHolder) holder).bind(items.get(position-1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_performance_report_header, parent, false);
            return new PerformanceReportHeaderViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_performance_report, parent, false);
        return new PerformanceReportViewHolder(v);
    }

    public class PerformanceReportHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView nameTv;;
        @BindView(R.id.count)
        TextView countTv;;
        @BindView(R.id.score)
        TextView scoreTv;;

        public PerformanceReportHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The labels are fixed localized strings, so they are set once at creation, not on
            // each bind.
            nameTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.name));
            countTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.count));
            scoreTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.score));

            // Score visibility is read when the holder is created. A settings change affects only
            // holders created after it.
            if (MainApplication.getSettings().isScoreEnabled()) {
                scoreTv.setVisibility(View.VISIBLE);
            } else {
                scoreTv.setVisibility(View.GONE);
            }
        }
    }

    public class PerformanceReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UserProfile item;

        @BindView(R.id.user_image)
        ImageView userImage;;
        @BindView(R.id.display_name)
        TextView displayNameTv;;
        @BindView(R.id.user_name)
        TextView userNameTv;;
        @BindView(R.id.score_view)
        View scoreView;;
        @BindView(R.id.daily_count)
        TextView dailyCountTv;;
        @BindView(R.id.daily_score)
        TextView scoreTv;;
        @BindView(R.id.score_color)
        View scoreColor;;
        /**
         * One oval drawable per holder, recoloured on each bind and set again as scoreColor's
         * background.
         */
        private final ShapeDrawable scoreDrawable;

        public PerformanceReportViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target. The handler uses whichever profile was bound
            // last.
            itemView.setOnClickListener(this);

            scoreDrawable = new ShapeDrawable();
            scoreDrawable.setShape(new OvalShape());


            // Hides the whole score area when scores are off. bind then skips the score text and
            // colour.
            if (MainApplication.getSettings().isScoreEnabled()) {
                scoreView.setVisibility(View.VISIBLE);
            } else {
                scoreView.setVisibility(View.GONE);
            }
        }

        public void bind(UserProfile item) {
            this.item = item;
            displayNameTv.setText(item.getName() + "");
            // A null or empty username shows an empty string. Otherwise it is prefixed with "@",
            // so "ana" becomes "@ana".
            userNameTv.setText(!TextUtils.isEmpty(item.getUserName()) ?  "@" + item.getUserName() : "");

            Glide.with(itemView.getContext())
                    .load(item.getPhotoUrl())
                    .into(userImage);

            // Daily count is shown as its plain decimal value.
            dailyCountTv.setText(String.valueOf(item.getDailyCount()));

            if (MainApplication.getSettings().isScoreEnabled()) {
                // The cast truncates the score, so 47.9 shows as 47, and the same truncated value
                // chooses the colour.
                scoreTv.setText(String.valueOf((int) item.getPerformanceScore()));

                // The colour resource is resolved against the row's context and written into the
                // shared paint. A score of 47 gives perfupto50.
                scoreDrawable.getPaint().setColor(ContextCompat.getColor(itemView.getContext(), getScoreColorRes((int) item.getPerformanceScore())));

                scoreColor.setBackground(scoreDrawable);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens OtherPersonProfileActivity with the user id and the "@"-prefixed username,
            // using the row view's context.
            Intent myIntent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            myIntent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, item.getId());
            myIntent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, "@" + item.getUserName());
            itemView.getContext().startActivity(myIntent);
            // The analytics event carries the raw username without "@" and the fixed source
            // "performance_report".
            AnalyticsLogger.logUsernameClick(item.getId(), item.getUserName(), "performance_report");
        }

        /**
         * Maps a truncated score to one of ten colour bands. The ranges share their end points and
         * the first matching branch wins, so 10 gives perfupto10, 11 gives perfupto20 and 100
         * gives perfupto100. Negative scores and scores above 100 fall through to perfupto10.
         */
        private int getScoreColorRes(int score) {
            if (score >= 0 && score <= 10) {
                return R.color.perfupto10;
            }
            else if (score >= 10 && score <= 20) {
                return R.color.perfupto20;
            }
            else if (score >= 20 && score <= 30) {
                return R.color.perfupto30;
            }
            else if (score >= 30 && score <= 40) {
                return R.color.perfupto40;
            }
            else if (score >= 40 && score <= 50) {
                return R.color.perfupto50;
            }
            else if (score >= 50 && score <= 60) {
                return R.color.perfupto60;
            }
            else if (score >= 60 && score <= 70) {
                return R.color.perfupto70;
            }
            else if (score >= 70 && score <= 80) {
                return R.color.perfupto80;
            }
            else if (score >= 80 && score <= 90) {
                return R.color.perfupto90;
            }
            else if (score >= 90 && score <= 100) {
                return R.color.perfupto100;
            }
            return R.color.perfupto10;
        }
    }
}
