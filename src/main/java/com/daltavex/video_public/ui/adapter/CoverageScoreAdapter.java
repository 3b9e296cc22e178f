/*
 * Lists user profiles together with their coverage scores, and opens a profile when a row is
 * tapped. setScores replaces the list and redraws every row. Each bind shows the name, the
 * @-prefixed username and a photo loaded with Glide. It also shows the score truncated to an
 * integer, on an oval whose colour comes from a ten-point band. The holder stores the last bound
 * profile so that its click handler knows which user to open and log.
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
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import java.util.List;

import com.bumptech.glide.Glide;

public class CoverageScoreAdapter extends RecyclerView.Adapter<CoverageScoreAdapter.CoverageScoreViewHolder> {

    List<UserProfile> scores;

    @Override
    public void onBindViewHolder(@NonNull CoverageScoreViewHolder holder, int position) {
        // Called only for positions below getItemCount, which is 0 while scores is null.
        holder.bind(scores.get(position));
    }

    @NonNull
    @Override
    public CoverageScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_coverage_score, parent, false);
        return new CoverageScoreViewHolder(view);
    }

    public void setScores(List<UserProfile> scores) {
        this.scores = scores;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scores == null ? 0 : scores.size();
    }

    public class CoverageScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.display_name)
        TextView displayNameTv;
        @BindView(R.id.user_name)
        TextView userNameTv;
        @BindView(R.id.score)
        TextView scoreTv;
        @BindView(R.id.score_color)
        View scoreColor;
        @BindView(R.id.user_image)
        ImageView userImage;
        /**
         * A single oval drawable per holder, recoloured on each bind instead of being created
         * again.
         */
        private final ShapeDrawable scoreBackground;
        private UserProfile score;

        public CoverageScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            scoreBackground = new ShapeDrawable();
            scoreBackground.setShape(new OvalShape());
            itemView.setOnClickListener(this);
        }

        public void bind(UserProfile score) {
            this.score = score;
            displayNameTv.setText(score.getName() + "");
            // An empty or null username shows nothing rather than a lone "@".
            userNameTv.setText(!TextUtils.isEmpty(score.getUserName()) ? "@" + score.getUserName() : "");
            Glide.with(itemView.getContext())
                .load(score.getPhotoUrl())
                .into(userImage);
            // The cast drops any fraction. For example, 47.9 is shown as 47, and 47 picks the
            // perfupto50 band.
            scoreTv.setText(String.valueOf((int) score.getCoverageScore()));
            scoreBackground.getPaint().setColor(ContextCompat.getColor(itemView.getContext(), colorForScore(((int) score.getCoverageScore()))));
            scoreColor.setBackground(scoreBackground);
        }

        /**
         * Checks the bands in order and returns the first that matches, so a boundary value takes
         * the lower band. 10 maps to perfupto10, 11 to 20 map to perfupto20, and so on up to 100.
         * Negative values and values above 100 fall back to perfupto10.
         */
        private int colorForScore(int perf) {
            if (perf >= 0 && perf <= 10) {
                return R.color.perfupto10;
            } else if (perf >= 10 && perf <= 20) {
                return R.color.perfupto20;
            } else if (perf >= 20 && perf <= 30) {
                return R.color.perfupto30;
            } else if (perf >= 30 && perf <= 40) {
                return R.color.perfupto40;
            } else if (perf >= 40 && perf <= 50) {
                return R.color.perfupto50;
            } else if (perf >= 50 && perf <= 60) {
                return R.color.perfupto60;
            } else if (perf >= 60 && perf <= 70) {
                return R.color.perfupto70;
            } else if (perf >= 70 && perf <= 80) {
                return R.color.perfupto80;
            } else if (perf >= 80 && perf <= 90) {
                return R.color.perfupto90;
            } else if (perf >= 90 && perf <= 100) {
                return R.color.perfupto100;
            } else {
                return R.color.perfupto10;
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the profile of the user from the most recent bind, passing the user's id and
            // @-prefixed username. It then logs the tap with the source label coverage_report.
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, score.getId());
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, "@" + score.getUserName());
            itemView.getContext().startActivity(intent);
            AnalyticsLogger.logUsernameClick(score.getId(), score.getUserName(), "coverage_report");
        }
    }
}
