/*
 * Fetches the templates for one template id within a group and reports them to a
 * BookingTemplateCallback with a success flag and a reload flag. runInBackground stores the
 * template list as returned. onPostExecute reads it, so the list is null after any failure.
 */
package tasks;

import app.cards.callbacks.BookingTemplateCallback;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.BookingTemplateInfo;
import com.daltavex.video_public.models.BookingTemplatesList;
import app.cards.services.ServiceHolder;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class TemplateByIdTask extends BaseApiTask<Boolean> {

    private BookingTemplateCallback callback;
    private List<BookingTemplateInfo> templates;
    private String templateId;
    private String groupId;
    private boolean reloadRequired;
    private boolean showLoader;
    //Inject
    @Inject
    ServiceHolder apiProvider;

    public TemplateByIdTask(String templateId, String groupId, BookingTemplateCallback callback) {
        this.callback = callback;
        this.templateId = templateId;
        this.groupId = groupId;
        this.showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onTemplatesLoaded(success, reloadRequired, templates);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {

            // Both ids go to the service exactly as given.
            Call<BookingTemplatesList> templateListCall = apiProvider.getUserService().fetchTemplateById(templateId, groupId);
            Response<BookingTemplatesList> response = templateListCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                // Stored in server order, unsorted.
                this.templates = response.body().getBookingTemplateInfoList();
                this.reloadRequired = false;
                return true;
            } else {
                // Non-2xx codes go to the shared error handler. A 2xx response with a null body
                // returns false without calling it.
                AppUtils.handleErrorCode(response.code(), null);
            }

        } catch (Exception e) {
            // Exceptions are logged, and the task reports false.
            AppLogger.logException(e);
        }
        return false;
    }
}
