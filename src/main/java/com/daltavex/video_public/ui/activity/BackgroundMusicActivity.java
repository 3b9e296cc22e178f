/*
 * Lists background tracks for a video, downloads any that are not yet cached, mixes the chosen
 * track into the video with FFmpeg and hands the outcome back to the caller. onCreate reads the
 * video path and any earlier choice from the intent, builds the adapter and starts a background
 * task, and ListFetchEvent then fills the list and queues downloads. A SelectEvent runs the mix on
 * a background thread and posts an IndexedEntry, which the main-thread handler turns into the new
 * selection or an error toast. The selection fields are shared by these handlers, saved across
 * recreation and returned through setResultData when the screen is left.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.BackgroundMusicItem;
import com.daltavex.video_public.ui.adapter.BgMusicAdapter;
import com.daltavex.video_shorts.helpers.FFMpegHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.IndexedEntry;
import common.DeselectEvent;
import common.EmissionsEvent;
import app.media.AppLogger;
import app.media.RemoteConfigManager;
import common.FileCache;
import common.ListFetchEvent;
import common.NetworkChecker;
import common.PostTappedEvent;
import common.SelectEvent;
import common.SpaceItemDecoration;

public class BackgroundMusicActivity extends AppCompatActivity {

    @BindView(R.id.processing_loader)
    RecyclerView recyclerView;

    @BindView(R.id.ad_view_container)
    TextView addBgTitle;

    @BindView(R.id.edit_bt)
    TextView noInternetMsg;
    private BgMusicAdapter adapter;

    /**
     * Path of the video the music is mixed into, read from the "video_path" extra.
     */
    private String videoPath;
    /**
     * Output path of the last successful mix, returned as EDITED_PATH; null after a deselect.
     */
    private String editedPath;
    /**
     * -1 means no track is selected; setResultData logs analytics only for other values.
     */
    private int selectedPosition = -1;
    /**
     * Position from the latest PostTappedEvent, kept so it survives recreation and can be passed
     * back to the adapter.
     */
    private int tappedPosition = -1;
    private String selectedTitle;
    /**
     * Set on a successful mix and cleared on deselect; it is not written to the saved instance
     * state.
     */
    private String selectedUrl;

    /**
     * Created in onCreate before the network check, so onDestroy can release it even when the
     * screen opened offline.
     */
    FileCache fileCache;

    /**
     * These keys serve both for reading the incoming intent and for writing the result intent.
     */
    public static String SELECTED_POS = "selected_pos";
    public static String PREV_EDITED_PATH = "prev_edited_path";
    public static String TITLE = "title";
    public static String EDITED_PATH = "edited_path";


    /**
     * The result is set before finish so the caller gets the current selection, the same as in
     * onBackPressed.
     */
    @OnClick(R.id.avg_activity_score)
    public void onBackIconClicked() {
        setResultData();
        finish();
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_source_link);
        ButterKnife.bind(this);

        ActivityUtils.setSecureScreen(this, false);
        fileCache = new FileCache();
        // Without network the method returns here, so no adapter is built and no event handlers
        // are registered. This is why onPause, onDestroy and refreshAdapterState check for a null
        // adapter.
        if(!NetworkChecker.isConnected(this)) {
            showNoInternet();
            return;
        }

        showList();
        addBgTitle.setText(AppUtils.getLocalizedString(this, R.string.add_bg_music));

        videoPath = getIntent().getStringExtra("video_path");
        // Defaults to -1, meaning no earlier selection, when the caller passes no position.
        selectedPosition = getIntent().getIntExtra(SELECTED_POS, -1);
        editedPath = getIntent().getStringExtra(PREV_EDITED_PATH);
        selectedTitle = getIntent().getStringExtra(TITLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(5)));
        adapter = new BgMusicAdapter(videoPath);
        adapter.setSelectedPosition(selectedPosition);
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        // This progress dialog stays up until the list, download or mix result handlers dismiss
        // it.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.feeback_unoriginal_pa));

        MainApplication.getInstance().getAppComponent().getTaskManager().startBackgroundMusicTask();
    }

    /**
     * RESULT_OK is set even when nothing is selected, in which case the path and title are
     * whatever the fields hold, null after a deselect. An exception shows an error toast and
     * leaves the result unset.
     */
    private void setResultData() {
        try {
            Intent intent = new Intent();
            intent.putExtra(EDITED_PATH, editedPath);
            intent.putExtra(SELECTED_POS, selectedPosition);
            intent.putExtra(TITLE, selectedTitle);

            if(selectedPosition != -1) {
                AnalyticsLogger.logBgmSelected(selectedTitle);
            }
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.min_summary_error_mr));
        }
    }

    /**
     * EventBus delivers this off the main thread, so the metadata reads and the FFmpeg mix do not
     * block the UI. The outcome reaches the main thread as a posted IndexedEntry.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBackgroundMusicSelected(SelectEvent event) {
        // This local shadows the field: here videoPath is the downloaded music file, while
        // this.videoPath is the video being edited.
        String videoPath = event.getMusicItem().getSavedPath();
        // The millis and the hash are added as numbers before the string is joined, e.g. 1000 + 25
        // gives "1025_dest.mp4".
        File outputFile = new File(MainApplication.getInstance().getBgMusicDir(), System.currentTimeMillis() + videoPath.hashCode() + "_dest.mp4");

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean hasSourceAudio = false;
        int duration = 0;
        int repeatCount = 1;
        try {
            retriever.setDataSource(this.videoPath);
            hasSourceAudio = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            // Milliseconds become whole seconds plus one, e.g. 12500 ms gives 12 + 1 = 13, and
            // exactly 12000 ms also gives 13.
            duration = (int)((Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000) + 1);
            retriever.release();

            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            int bgDuration = (int)((Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000) + 1);
            // how many times the music has to loop to cover the whole video
            repeatCount = duration/bgDuration + (duration % bgDuration > 0 ? 1 : 0);

        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            // This also runs for the second retriever, or again for the first one if the failure
            // came before it was replaced. Any failure here is only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        // A video with no audio track gets volume 0 for its own sound, and the music volume comes
        // from remote config.
        float volOriginal = hasSourceAudio ? 1 : 0;
        float volMp3 = RemoteConfigManager.getInstance().getBgmAudioVolume();

        // The value -1 stays in place when the mix throws, so onCommandCompleted treats the run as
        // a failure.
        int returnCode = -1;
        try {
            returnCode = FFMpegHelper.mixBackgroundMusic(this.videoPath, videoPath, outputFile.getPath(), repeatCount, volOriginal, volMp3, duration);
        }
        catch (Exception e) {
            AppLogger.logException(e);
        }
        finally {
            // Posting in finally means the main-thread handler always runs and dismisses the
            // dialog. It receives the music item, return code, output path and list position.
            EventBus.getDefault().post(new IndexedEntry(event.getMusicItem(), returnCode, outputFile.getPath(), event.getPosition()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundMusicDeSelected(DeselectEvent event) {
        editedPath = null;
        selectedPosition = -1;
        selectedTitle = null;
        selectedUrl = null;

        adapter.setSelectedPosition(-1);
        adapter.notifyItemChanged(event.getPosition());
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.avg_activity_score_kn));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandCompleted(IndexedEntry ccEvent) {
        ActivityUtils.dismissDialogFragment(this);

        if(ccEvent.getIndex() == 0) {
            editedPath = ccEvent.getName();
            selectedTitle = ccEvent.getItem().getTitle();
            selectedPosition = ccEvent.getCount();
            selectedUrl = ccEvent.getItem().getUrl();

            adapter.onMusicApplied(ccEvent.getItem());
        } else {
            AppLogger.logException(new Exception("BackgroundMusic FFmpeg failed for result " + ccEvent.getIndex()));
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.covid_tracker_deaths_bn));
        }
    }

    @Override
    protected void onPause() {
        // Stops preview playback when the screen leaves the foreground.
        super.onPause();
        FocusHelper.getInstance().pause();
        if (adapter != null) adapter.pausePlayback();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are separate from the intent extra keys and are read back only in
        // onRestoreInstanceState.
        outState.putInt("tapped_position", tappedPosition);
        outState.putInt("selected_position", selectedPosition);
        outState.putString("edited_path", editedPath);
        outState.putString("selected_title", selectedTitle);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // This runs after onCreate, so the restored values replace those read from the intent and
        // are then pushed into the adapter.
        super.onRestoreInstanceState(savedInstanceState);

        tappedPosition = savedInstanceState.getInt("tapped_position");
        selectedPosition = savedInstanceState.getInt("selected_position");
        editedPath = savedInstanceState.getString("edited_path");
        selectedTitle = savedInstanceState.getString("selected_title");
        refreshAdapterState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().resume(this, FocusHelper.FocusType.POST_CREATE_SCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when the screen opened without network.
        if (adapter != null) adapter.release();
        fileCache.release();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostTapped(PostTappedEvent event) {
        this.tappedPosition = event.getPosition();
    }

    private void refreshAdapterState() {
        // the adapter is not created when the screen opened without network
        if (adapter == null) return;
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyItemChanged(selectedPosition);
        adapter.setTappedPosition(tappedPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmissionsCompleted(EmissionsEvent event) {
        ActivityUtils.dismissDialogFragment(this);

        if(!event.isSuccess()) {
            showNoInternet();
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
        }
    }

    private void showNoInternet() {
        recyclerView.setVisibility(View.GONE);
        noInternetMsg.setVisibility(View.VISIBLE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        noInternetMsg.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListFetch(ListFetchEvent event) {
        // A failed fetch and an empty list are both handled like having no connection.
        boolean ok = true;
        if (!event.isSuccess() || AppUtils.isEmpty(event.getMusicList())) ok = false;
        if (!ok) {
            ActivityUtils.dismissDialogFragment(this);
            showNoInternet();
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
            return;
        }

        // Cached items get their saved paths set in place, and the rest are queued for download
        // behind a progress dialog. The adapter receives the full list either way.
        List<BackgroundMusicItem> uncached = splitCached(event.getMusicList());
        if (!AppUtils.isEmpty(uncached)) {
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.document_retry_msg_mr));
            fileCache.setDownloadQueue(uncached);
            fileCache.startDownloads();
        } else {
            ActivityUtils.dismissDialogFragment(this);
        }

        adapter.setMusicList(event.getMusicList());
        refreshAdapterState();
    }


    // Sets the saved file path on items already in the cache and returns the ones still to download.
    private List<BackgroundMusicItem> splitCached(List<BackgroundMusicItem> bgMusicList) {
        List<BackgroundMusicItem> list = new ArrayList();
        for (BackgroundMusicItem item: bgMusicList) {
            if (isCached(item.getUrl())) {
                item.setSavedFilePath(getCachedPath(item.getUrl()));
            } else {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Called only after isCached returned true, so the file is non-null here.
     */
    private String getCachedPath(String str) {
        File f = fileCache.getFile(str);
        String file = f.getPath();
        return file;
    }

    private boolean isCached(String str) {
        File f = fileCache.getFile(str);

        // A zero-length file counts as not cached, so it goes back into the download queue.
        if (f == null || !f.exists() || f.length() <= 0l) return false;
        return true;
    }
}
