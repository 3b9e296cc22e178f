package app.media;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Fetches the live score of the match stored as the current score id and keeps it, as JSON, in
 * the settings the live score views render from. One poller serves the app (MainApplication).
 */
public class LiveScorePoller {
    private final Gson gson = new Gson();
    private Disposable request;

    /**
     * A fetch still running is dropped for the new one. Without a current match nothing is
     * fetched; a failed fetch is logged and leaves the stored score as it was.
     */
    public void start() {
        String matchId = MainApplication.getSettings().getCurrentScoreId();
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        if (request != null) {
            request.dispose();
        }
        request = MainApplication.getInstance().getAppComponent().getServiceHolder().getCardService()
                .getLiveScore(matchId)
                .subscribeOn(Schedulers.io())
                .subscribe(match -> MainApplication.getSettings().setLiveScoreData(gson.toJson(match)),
                        AppLogger::logException);
    }
}
