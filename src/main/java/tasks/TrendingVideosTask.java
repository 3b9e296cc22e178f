/*
 * Configures FeedLoadTask to load one page of the trending videos feed by page key. It is always
 * enabled and uses full card lookup with replies. It has no extra result, so the callback receives
 * null as result.
 */
package tasks;

import retrofit2.Call;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.IdBasedModel;
import com.daltavex.video_public.networks.models.CardGroup;
import app.cards.callbacks.GenericMapCallback;

public class TrendingVideosTask extends FeedLoadTask<IdBasedModel, Object> {

  private String pageKey;

  public TrendingVideosTask(String pageKey, GenericMapCallback genericMapCallback) {
    super(genericMapCallback);
    this.pageKey = pageKey;
  }

  @Override
  protected String getFeedId() {
    return Constants.CategoryTab.TRENDING_VIDEOS.toString();
  }

  @Override
  protected String getCursor() {
    // Paging uses pageKey in the request; the empty cursor keeps FeedLoadTask from adding a cursor
    // card to its batch fetch.
    return "";
  }

  @Override
  protected Call<IdBasedModel> buildRequest() {
    // The card group here is built with a null list, unlike the empty lists the other feeds pass.
    return api.getCardService().fetchTrendingVideos(
        AppUtils.getCurrentTenantName(), pageKey, new CardGroup(null));
  }

  @Override
  protected boolean isEnabled() {
    return true;
  }

  @Override
  protected boolean isMetaOnly() {
    return false;
  }

  @Override
  protected boolean includeReplies() {
    return true;
  }

  @Override
  protected Object toResult(IdBasedModel idBasedModel) {
    return null;
  }
}
