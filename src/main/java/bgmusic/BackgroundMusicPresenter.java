package bgmusic;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;

import app.media.AudioDownloader;
import app.media.ItemsWithFlag;
import app.ui.base.ContextViewModel;

/**
 * Fetches the background music list when the screen opens and hands the result to the screen:
 * the list when the fetch succeeded with tracks, the no-internet message otherwise. The listed
 * tracks are then downloaded (AudioDownloader), which the screen waits for behind its dialog.
 */
public class BackgroundMusicPresenter extends ContextViewModel<BackgroundMusicView> {

    private final AudioDownloader audioDownloader = new AudioDownloader();

    public BackgroundMusicPresenter(BackgroundMusicView view, Context context) {
        super(view, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.getInstance().getAppComponent().getTaskManager().startBackgroundMusicTask();
    }

    public void handleListFetch(ItemsWithFlag flag) {
        if (Boolean.TRUE.equals(flag.getFlag()) && flag.getItems() != null && !flag.getItems().isEmpty()) {
            model.showList(flag);
            audioDownloader.setItems(flag.getItems());
            audioDownloader.start();
        } else {
            model.showNoInternetMsg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioDownloader.dispose();
    }
}
