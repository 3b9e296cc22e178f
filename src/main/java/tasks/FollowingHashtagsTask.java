/*
 * Fetches one page of followed hashtags for a hashtag and offset, then returns the tag list, the
 * next offset and a reload flag to a FollowedHashtagsCallback. runInBackground overwrites offset
 * with the server's value. The callback therefore receives the next page's offset on success and
 * the original offset otherwise.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.FollowedHashtagsCallback;
import app.cards.services.ServiceHolder;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.TagListResponse;

import java.io.IOException;
import java.util.List;

public class FollowingHashtagsTask extends BaseApiTask<Boolean> {

    private List<SearchTag> tags;
    private FollowedHashtagsCallback callback;
    private String hashtag, offset;
    private boolean reloadRequired;
    ServiceHolder api;

    public FollowingHashtagsTask( String hashtag, String offset, FollowedHashtagsCallback callback){
        this.callback = callback;
        this.offset = offset;
        this.hashtag = hashtag;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean status) {
        if(callback != null){
            callback.onPackagesLoaded(status, reloadRequired, tags, offset);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // A null or empty hashtag skips the request and reports false with null tags.
            if(!TextUtils.isEmpty(hashtag)) {
                retrofit2.Response<TagListResponse> response = api.getUserService().fetchFollowingHashtags(hashtag, offset).execute();
                if(response.isSuccessful() && response.body() != null) {
                    tags = response.body().getTagList();
                    offset = response.body().getOffset();
                    reloadRequired = response.body().isReloadRequired();
                    return true;
                }else{
                    // A non-success response, or a success with a null body, passes its code to
                    // AppUtils.handleErrorCode and ends with false.
                    AppUtils.handleErrorCode(response.code(), null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
