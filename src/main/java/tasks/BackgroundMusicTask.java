/*
 * Fetches the background music list from the card service on a worker thread, sorts it by
 * ascending rank, and posts it on the default EventBus together with a success flag.
 * runInBackground fills musicList and onPostExecute reads it, so the event carries null whenever
 * the fetch fails before the list is stored.
 */
package tasks;

import app.media.AppLogger;
import app.media.ItemsWithFlag;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.VideoItem;
import com.daltavex.video_public.networks.models.BackgroundAudiosResponse;
import app.cards.services.ServiceHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class BackgroundMusicTask extends BaseApiTask<Boolean> {

    //Inject
    @Inject
    ServiceHolder apiProvider;

    /**
     * Set only by runInBackground on a successful response with a body; stays null on any failure.
     */
    private List<VideoItem> musicList;

    public BackgroundMusicTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        EventBus.getDefault().post(new ItemsWithFlag(musicList, success));
    }

    @Override
    public Boolean runInBackground() {
        try {

            // execute() is synchronous and blocks the worker thread until a response or an
            // exception arrives.
            Call<BackgroundAudiosResponse> audioListCall = apiProvider.getCardService().fetchBackgroundMusicList();
            Response<BackgroundAudiosResponse> response = audioListCall.execute();
            if(response.isSuccessful() && response.body() != null) {
                musicList = response.body().getList();
                // Sorts in place by ascending rank; ranks 3, 1, 2 become 1, 2, 3. Integer.compare
                // avoids the overflow that subtracting ranks could hit.
                Collections.sort(musicList, new Comparator<VideoItem>() {
                    @Override
                    public int compare(VideoItem o1, VideoItem o2) {
                        return Integer.compare(o1.getRank(), o2.getRank());
                    }
                });
                return true;
            }

        } catch (Exception e) {
            // Any failure, including a network error or a null list, falls through to return
            // false.
            AppLogger.logException(e);
        }
        return false;
    }
}
