/*
 * Fetches booking template groups for a template type and group id and reports them through a
 * BookingGroupCallback. runInBackground stores the groups and the reload flag. onPostExecute then
 * hands the success flag, the groups, the original template type and the loader flag to the
 * callback.
 */
package tasks;

import app.cards.callbacks.BookingGroupCallback;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.BookingTemplateGroups;
import app.cards.services.ServiceHolder;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class FetchTemplatesTask extends BaseApiTask<Boolean> {

    private BookingGroupCallback callback;
    private List<BookingTemplateGroups.BookingGroup> groups;
    private String templateType;
    private String groupId;
    /**
     * Only ever set to false here, so a successful load always tells the callback that no reload
     * is needed.
     */
    private boolean reloadRequired;
    /**
     * Set to false in the constructor and never changed, so the callback always receives false.
     */
    private boolean showLoader;
    //Inject
    @Inject
    ServiceHolder apiProvider;

    public FetchTemplatesTask(String templateType, String groupId, BookingGroupCallback callback) {
        this.callback = callback;
        this.templateType = templateType;
        this.groupId = groupId;
        this.showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onBookingGroupsLoaded(success, reloadRequired, groups, templateType, showLoader);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {

            Call<BookingTemplateGroups> templateListCall = apiProvider.getUserService().fetchTemplates(templateType, groupId);
            Response<BookingTemplateGroups> response = templateListCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                // Groups are stored in server order, unsorted.
                this.groups = response.body().getGroups();
                this.reloadRequired = false;
                return true;
            } else {
                // Non-2xx codes go to the shared error handler. A 2xx response with a null body
                // returns false without calling it.
                AppUtils.handleErrorCode(response.code(), null);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
