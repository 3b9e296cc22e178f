/*
 * Shows a list of background music tracks and plays one at a time through a single MediaPlayer
 * owned by the adapter. Taps on a row's thumbnail, play button or overlay reach requestPlay. It
 * posts an IntHolder event, then either toggles the loaded track or resets the player and loads
 * the tapped item's saved file; the prepared listener starts playback and marks the item as
 * playing and tapped. Add button taps post PositionedItem or IndexedItem events, and the single
 * added row is tracked by addedPosition. setItems must come before any play or add action.
 */
package com.daltavex.video_public.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.VideoItem;
import com.daltavex.video_public.ui.customviews.GradientShape;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;

import java.util.List;

import app.media.AppLogger;
import app.media.IntHolder;
import app.media.IndexedItem;
import app.media.PositionedItem;

public class BgMusicAdapter extends RecyclerView.Adapter<BgMusicAdapter.BgMusicViewHolder> {

    public static class BgMusicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumb)
        RoundedImageView thumb;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.add_bt_view)
        View addBtView;
        @BindView(R.id.add_bt)
        TextView addTv;
        @BindView(R.id.play_pause_bt)
        ImageView playPauseBt;
        @BindView(R.id.red_bg)
        View redBgView;
        /**
         * The adapter's added decision for this row, copied at bind time; onAddBtClicked uses it
         * to choose which event to post.
         */
        private boolean isAdded;

        private final GradientDrawable addedBackground;
        private final GradientDrawable redBackground;
        private final BgMusicAdapter adapter;

        private VideoItem music;

        public BgMusicViewHolder(@NonNull View itemView, BgMusicAdapter bgMusicAdapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adapter = bgMusicAdapter;
            // Built once per holder and reused on every bind: an 8dp rounded rectangle with a 2dp
            // accent stroke for the added look.
            addedBackground = GradientShape.Builder.create()
                    .noShadow()
                    .setCornerRadius(AppUtils.dpToPxInt(8))
                    .setStroke(AppUtils.dpToPxInt(2), R.color.colorAccent)
                    .build();
            // A fully rounded black fill with alpha 72. It is applied to red_bg once here rather
            // than on each bind.
            redBackground = GradientShape.Builder.create()
                    .fullRadius()
                    .setFillWithAlpha(R.color.black, 72)
                    .build();
            redBgView.setBackground(redBackground);
        }

        /**
         * Returns the add button to its plain look. Unlike showAddedState, it leaves addBtView's
         * visibility as it was.
         */
        private void showAddState() {
            addTv.setBackground(null);
            addTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
            addTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.add));
        }

        private void showAddedState() {
            addTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.added));
            addTv.setTextColor(AppUtils.getColor(R.color.colorAccent));
            addTv.setBackground(addedBackground);
            addBtView.setVisibility(View.VISIBLE);
        }

        /**
         * Every per-row view is reset from the item because holders are reused. The add button
         * appears only for tapped items, which the prepared listener or markTapped flag.
         */
        public void bind(VideoItem music, boolean isAdded) {
            this.music = music;

            titleTv.setText(music.getTitle());
            Glide.with(itemView.getContext()).load(music.getThumbUrl()).into(thumb);
            playPauseBt.setImageResource(music.isPlaying() ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
            addBtView.setVisibility(music.isTapped() ? View.VISIBLE : View.GONE);
            this.isAdded = isAdded;
            if (isAdded) {
                showAddedState();
            } else {
                showAddState();
            }
        }

        @OnClick(R.id.add_bt_view)
        public void onAddBtClicked() {
            // When already added, the plain look is restored at once and PositionedItem is posted.
            // The adapter's addedPosition is not changed here.
            if (isAdded) {
                showAddState();
                EventBus.getDefault().post(new PositionedItem(music, getAdapterPosition()));
            } else {
                // The row's context is cast to AppCompatActivity to show a progress dialog, then
                // IndexedItem carries the item and its position.
                ActivityUtils.showDialogFragment((AppCompatActivity) itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.adding_music));
                EventBus.getDefault().post(new IndexedItem(music, getAdapterPosition()));
            }
        }

        @OnClick({R.id.thumb, R.id.play_pause_bt, R.id.red_bg})
        public void onPlay() {
            // Playback state lives in the adapter, not in the holder, so one player serves all
            // rows.
            adapter.requestPlay(getAdapterPosition());
        }
    }

    /**
     * One player shared by every row, so only one track is loaded at a time.
     */
    MediaPlayer player;
    List<VideoItem> musicList;
    private final String sourceName;
    /**
     * -1 means no track is loaded; otherwise it is the index of the item last prepared
     * successfully.
     */
    private int playingPosition = -1;
    /**
     * -1 means no row is in the added state; onBindViewHolder compares each position against it.
     */
    private int addedPosition = -1;

    public BgMusicAdapter(String sourceName) {
        this.sourceName = sourceName;
        player = new MediaPlayer();
        // Stable ids come from getItemId, which uses the item's hashCode.
        setHasStableIds(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reads playingPosition to find the item to mark as playing and tapped; the tapped
                // flag makes its add button visible when the row rebinds.
                player.start();
                musicList.get(playingPosition).setIsPlaying(true);
                musicList.get(playingPosition).setTapped(true);
                notifyItemChanged(playingPosition);
            }
        });
    }

    // Tapping the current track toggles playback; tapping another one switches to it.
    private void requestPlay(int position) {
        // Posted before any state check, so receivers see every tap, including pause and resume
        // toggles.
        EventBus.getDefault().post(new IntHolder(position));

        // Example: with item 2 loaded, tapping 2 pauses it and tapping 2 again resumes it; tapping
        // 5 clears item 2's flags, resets the player and loads item 5.
        if (playingPosition == position) {
            if (player.isPlaying()) {
                pause();
            } else {
                resume();
            }
            return;
        } else if (playingPosition != -1) {
            musicList.get(playingPosition).setIsPlaying(false);
            musicList.get(playingPosition).setTapped(false);
            // reset returns the player to its idle state so setDataSource can be called again
            // below.
            player.reset();
            notifyItemChanged(playingPosition);
        }

        // prepare() blocks. If it throws, the exception is logged, the player is reset and no
        // track is loaded.
        try {
            player.setDataSource(musicList.get(position).getSavedPath());
            player.prepare();
            // Recording the position here makes the next tap on the same row take the pause and
            // resume branch above.
            playingPosition = position;
        } catch (Exception e) {
            AppLogger.logException(e);
            player.reset();
            playingPosition = -1;
        }
    }

    private void pause() {
        // Guards calls from onPause made before any track was loaded.
        if (playingPosition == -1) return;
        if (player.isPlaying()) {
            player.pause();
            musicList.get(playingPosition).setIsPlaying(false);
            notifyItemChanged(playingPosition);
        }
    }

    private void resume() {
        // Only reached from requestPlay when the tapped position is already loaded, so
        // playingPosition is a valid index here.
        player.start();
        musicList.get(playingPosition).setIsPlaying(true);
        notifyItemChanged(playingPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull BgMusicViewHolder holder, int position) {
        // Only the row at addedPosition binds in the added state.
        holder.bind(musicList.get(position), addedPosition == position);
    }

    @NonNull
    @Override
    public BgMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View musicListItem = inflater.inflate(R.layout.bg_music_list_item, parent, false);
        return new BgMusicViewHolder(musicListItem, this);
    }

    /**
     * stop runs only when a track was loaded. release frees the player, and this adapter never
     * creates another one.
     */
    public void releasePlayer() {
        if (playingPosition != -1) {
            player.stop();
        }
        player.release();
    }

    /**
     * Pauses only when a track is loaded and playing; playback resumes only through another tap on
     * that row.
     */
    public void onPause() {
        pause();
    }

    /**
     * Replaces the list reference; playingPosition and addedPosition keep their values.
     */
    public void setItems(List<VideoItem> items) {
        this.musicList = items;
        notifyDataSetChanged();
    }

    public void setAddedItem(VideoItem music) {
        int oldPosition = addedPosition;
        // indexOf relies on VideoItem.equals and gives -1 when the item is absent. Both the old
        // and new rows are refreshed so the added look moves, e.g. from row 1 to row 4 rebinds
        // rows 1 and 4.
        addedPosition = musicList.indexOf(music);
        notifyItemChanged(oldPosition);
        notifyItemChanged(addedPosition);
    }

    public void setAddedPosition(int addedPosition) {
        // Unlike setAddedItem, this sends no change notification, so rows pick up the value on
        // their next bind.
        this.addedPosition = addedPosition;
    }

    public void setTappedPosition(int tappedPosition) {
        markTapped(tappedPosition);
    }

    public void markTapped(int position) {
        // A null list and out-of-range positions are ignored. A valid position flags the item as
        // tapped and rebinds it, which shows its add button.
        if (musicList != null && position >= 0 && position < musicList.size()) {
            musicList.get(position).setTapped(true);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setItems is called.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the item's hashCode, so it stays stable only while that hash stays the
        // same.
        return musicList.get(position).hashCode();
    }
}
