/*
 * Lets the user pick a background music track for a video, mixes it into the video with FFmpeg,
 * and hands the chosen track and mixed file back to the caller. onCreate reads the previous
 * selection from the launching intent, builds the list adapter, registers on EventBus and shows a
 * progress dialog. Fetched lists arrive as ItemsWithFlag events and go to the view model, and
 * showList fills the adapter. An IndexedItem event starts the mix on a background thread, which
 * posts an IndexedEntry that onCommandCompleted applies on the main thread. The selection fields
 * are written into the activity result when the user leaves with the back icon or back button.
 */
package com.daltavex.video_public.ui.activity.BackgroundMusic;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ViewModelActivity;

import bgmusic.BackgroundMusicPresenter;
import bgmusic.BackgroundMusicView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.adapter.BgMusicAdapter;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.EnabledState;
import app.media.IndexedEntry;
import app.media.IndexedItem;
import app.media.IntHolder;
import app.media.ItemsWithFlag;
import app.media.NetworkUtils;
import app.media.PositionedItem;
import app.media.RemoteConfigManager;

import app.garrilio.FfmpegCommands;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackgroundMusicActivity extends ViewModelActivity<BackgroundMusicPresenter> implements BackgroundMusicView {

    /**
     * Keys shared by the launching intent and the result intent: position, title, id and URL are
     * read in onCreate and written back by saveResult, while the earlier mixed file comes in under
     * EXTRA_PREV_EDITED_PATH and leaves under EXTRA_EDITED_PATH.
     */
    public static String EXTRA_SELECTED_POS = "selected_pos";
    public static String EXTRA_PREV_EDITED_PATH = "prev_edited_path";
    public static String EXTRA_EDITED_PATH = "edited_path";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_ID = "id";
    public static String EXTRA_URL = "URL";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.add_bg_music)
    TextView addBgTitle;
    @BindView(R.id.error_msg)
    TextView noInternetMsg;

    /**
     * -1 means no item; saveResult logs the analytics event only when selectedPos is not -1.
     */
    private int selectedPos = -1, tappedPos = -1; //tappedPos is the position of the item which the user has tapped, whereas selectedPos is the position of the selected item
    private BgMusicAdapter adapter;
    /**
     * Path of the mixed output video for the current selection; null after deselection.
     */
    private String editedPath;
    private String selectedTitle;
    private String selectedUrl;
    private String selectedId;
    /**
     * Source video from the "video_path" extra; the adapter gets it and it is also the FFmpeg
     * input.
     */
    private String videoPath;

    @Override
    public BackgroundMusicPresenter createViewModel() {
        return new BackgroundMusicPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_background_music;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setSecureScreen(this, false);

        // Without network the error message replaces the list and setup stops, so adapter stays
        // null and nothing registers on EventBus; the null checks on adapter further down depend
        // on this.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMsg();
            return;
        }

        showRecyclerView();

        addBgTitle.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));
        videoPath = getIntent().getStringExtra("video_path");

        // The earlier selection is restored from the intent, so leaving without changes returns
        // the same values.
        selectedPos = getIntent().getIntExtra(EXTRA_SELECTED_POS, -1);
        editedPath = getIntent().getStringExtra(EXTRA_PREV_EDITED_PATH);
        selectedTitle = getIntent().getStringExtra(EXTRA_TITLE);
        selectedId = getIntent().getStringExtra(EXTRA_ID);
        selectedUrl = getIntent().getStringExtra(EXTRA_URL);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null animator makes notifyItemChanged redraw rows in place, with no change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(5)));
        adapter = new BgMusicAdapter(videoPath);
        // Marks the earlier chosen row before any items are loaded.
        adapter.setAddedPosition(selectedPos);
        recyclerView.setAdapter(adapter);

        // Registration comes before the dialog is shown; the dialog is dismissed when an
        // IndexedEntry or EnabledState event arrives.
        EventBus.getDefault().register(this);
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.fetching_bg_music));
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        // The result must be set before finish(), or the caller receives no data.
        saveResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        saveResult();
        super.onBackPressed();
    }

    /**
     * Every extra is written even when null, so a cleared selection goes back as nulls and -1. If
     * building the result throws, a toast is shown and no result is set.
     */
    private void saveResult() {
        try {
            Intent data = new Intent();
            data.putExtra(EXTRA_EDITED_PATH, editedPath);
            data.putExtra(EXTRA_SELECTED_POS, selectedPos);
            data.putExtra(EXTRA_TITLE, selectedTitle);
            data.putExtra(EXTRA_ID, selectedId);
            data.putExtra(EXTRA_URL, selectedUrl);
            if(selectedPos != -1) {
                AnalyticsLogger.logBgmSelected( selectedTitle);
            }
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            ActivityUtils.showToast(this,  AppUtils.getLocalizedString(this, R.string.native_error_message));
        }
    }

    /**
     * Runs on an EventBus background thread because reading metadata and running FFmpeg block. The
     * result goes back through a posted IndexedEntry, not a return value.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBackgroundMusicSelected(IndexedItem indexedItem) {
        String audioFilePath = indexedItem.getItem().getSavedPath();
        File musicDir = MainApplication.getInstance().getMusicDir();
        // currentTimeMillis() plus hashCode() is numeric addition before the string is joined. For
        // example, 1000 + 5 gives "1005_dest.mp4", not "10005_dest.mp4".
        File outputFile = new File(musicDir, System.currentTimeMillis() + audioFilePath.hashCode() + "_dest.mp4");
        // These defaults stay in place if reading metadata fails: one loop, original audio muted,
        // duration 0.
        int loopFormat = 1;
        boolean hasOrgAudio = false;
        int videoDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaMetadataRetriever audioMetadataRetriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Only an explicit "yes" counts as having an audio track; a null or other value leaves
            // it false.
            hasOrgAudio = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            long duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Whole seconds plus one. For example, 12500 ms gives 12 + 1 = 13, and an exact 12000
            // ms also gives 13.
            videoDuration = (int) ((duration / 1000) + 1);

            audioMetadataRetriever.setDataSource(audioFilePath);
            long audioDuration = Long.valueOf(audioMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // Adding one means the divisor is never zero. Example: a 30 s video and 12500 ms of
            // audio give 13 s, so 30 / 13 = 2, the remainder 4 > 0 adds one, and the result is 3
            // loops.
            int audioDurationSeconds = (int) ((audioDuration / 1000) + 1);
            // number of audio loops needed to cover the whole video
            loopFormat = (videoDuration / audioDurationSeconds) + ((videoDuration % audioDurationSeconds) > 0?1:0);
        } catch (Exception ex) {
            // Any failure, such as missing duration metadata making Long.valueOf throw, falls back
            // to a single loop. videoDuration keeps whatever value it had reached before the
            // failure.
            loopFormat = 1;
            AppLogger.logException(ex);
        } finally {
            // Both retrievers are released in finally, whatever the outcome.
            releaseRetriever(retriever);
            releaseRetriever(audioMetadataRetriever);
        }

        // The video's own track stays at full volume when it exists and is muted otherwise.
        float originalVolume = hasOrgAudio?1f:0f;
        float backgroundMusicVolume = RemoteConfigManager.getInstance().getBgmAudioVolume();
        // Stays -1 if FFmpeg throws, so the main thread sees a failure.
        int isSuccess = -1;

        try {
            isSuccess = FfmpegCommands.loopAudioIntoVideo(videoPath, audioFilePath, outputFile.getPath(), loopFormat,
                    originalVolume, backgroundMusicVolume, videoDuration);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        } finally {
            // Posting in finally means the main thread always gets an entry that dismisses the
            // dialog. The entry carries the item, the result code, the output path and the list
            // position.
            EventBus.getDefault().post(new IndexedEntry(indexedItem.getItem(), isSuccess, outputFile.getPath(), indexedItem.getPosition()));
        }
    }

    /**
     * A result code of 0 means success. The entry's name holds the output path and its count holds
     * the list position. Any other code keeps the earlier selection and shows an error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandCompleted(IndexedEntry indexedEntry) {
        ActivityUtils.dismissDialogFragment(this);
        if (indexedEntry.getIndex() == 0) {
            editedPath = indexedEntry.getName();
            selectedTitle = indexedEntry.getItem().getTitle();
            selectedPos = indexedEntry.getCount();
            selectedUrl = indexedEntry.getItem().getUrl();
            selectedId = indexedEntry.getItem().getId();
            adapter.setAddedItem(indexedEntry.getItem());
        } else {
            AppLogger.logException(new Exception("BackgroundMusic FFmpeg failed for result " + indexedEntry.getIndex()));
            ActivityUtils.showToast(this,  AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    /**
     * Runs after onCreate, so the saved values replace those read from the intent before they are
     * pushed back into the adapter.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        tappedPos = state.getInt("tapped_position");
        selectedPos = state.getInt("selected_position");
        editedPath = state.getString("edited_path");
        selectedTitle = state.getString("selected_title");
        selectedUrl = state.getString("selected_url");
        selectedId = state.getString("selected_id");
        syncAdapterSelection();
    }

    /**
     * Saves the six fields under the keys that onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tapped_position", tappedPos);
        outState.putInt("selected_position", selectedPos);
        outState.putString("edited_path", editedPath);
        outState.putString("selected_title", selectedTitle);
        outState.putString("selected_url", selectedUrl);
        outState.putString("selected_id", selectedId);
    }

    /**
     * Release errors are logged rather than thrown, so a failure on the first retriever does not
     * skip releasing the second one in the finally block.
     */
    private void releaseRetriever(MediaMetadataRetriever metadataRetriever) {
        try {
            metadataRetriever.release();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.BG_MUSIC_SCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        if (adapter != null) {
            // The adapter can be null when onCreate returned early for lack of network.
            adapter.onPause();
        }
    }

    @Override
    public void showNoInternetMsg() {
        recyclerView.setVisibility(View.GONE);
        noInternetMsg.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        noInternetMsg.setVisibility(View.GONE);
    }

    @Override
    public void showList(ItemsWithFlag itemWithFlag) {
        adapter.setItems(itemWithFlag.getItems());
        syncAdapterSelection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releasePlayer();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFetch(ItemsWithFlag flag) {
        // The list goes to the view model rather than straight into the adapter.
        viewModel.handleListFetch(flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostTapped(IntHolder pos) {
        // Only stored here; syncAdapterSelection passes it to the adapter.
        tappedPos = pos.getValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmissionsCompleted(EnabledState model) {
        // Dismisses the fetch dialog. A disabled state swaps the list for the error message and
        // shows a retry toast.
        ActivityUtils.dismissDialogFragment(this);
        if (!model.isEnabled()) {
            showNoInternetMsg();
            ActivityUtils.showToast(this,  AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundMusicDeSelected(PositionedItem positionedItem) {
        // All selection fields are cleared, so a later saveResult returns nulls and -1 and skips
        // analytics.
        editedPath = null;
        selectedPos = -1;
        selectedTitle = null;
        selectedUrl = null;
        selectedId = null;
        adapter.setAddedPosition(-1);
        adapter.notifyItemChanged(positionedItem.getPosition());
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.bg_music_removed));
    }

    /**
     * Pushes the stored selected and tapped positions into the adapter and redraws the selected
     * row. It does nothing before the adapter exists.
     */
    private void syncAdapterSelection() {
        if (adapter == null) {
            return;
        }
        adapter.setAddedPosition(selectedPos);
        adapter.notifyItemChanged(selectedPos);
        adapter.setTappedPosition(tappedPos);
    }
}
