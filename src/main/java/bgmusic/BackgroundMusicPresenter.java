package bgmusic;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;

import app.media.ItemsWithFlag;
import app.ui.base.ContextViewModel;

/**
 * Fetches the background music list when the screen opens and hands the result to the screen:
 * the list when the fetch succeeded with tracks, the no-internet message otherwise.
 */
public class BackgroundMusicPresenter extends ContextViewModel<BackgroundMusicView> {

    public BackgroundMusicPresenter(BackgroundMusicView view, Context context) {
        super(view, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MainApplication.getInstance().getAppComponent().getTaskManager().startDefaultTask();
    }

    public void handleListFetch(ItemsWithFlag flag) {
        if (Boolean.TRUE.equals(flag.getFlag()) && flag.getItems() != null && !flag.getItems().isEmpty()) {
            model.showList(flag);
        } else {
            model.showNoInternetMsg();
        }
    }
}
