/*
 * Sends document URLs to the user service and, on success, announces the returned status. The two
 * constructors pick the reporting path: the list constructor keeps the models and leaves type at
 * 0, while the type constructor leaves documents null. runInBackground stores the body for
 * onPostExecute. onPostExecute then either posts one event for the given type or deletes each
 * saved upload and posts one event per model.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.DocumentUrls;
import com.daltavex.video_public.models.KycDocumentStatus;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.CountHolder;
import retrofit2.Response;

/**
 * Sends document URLs and keeps the returned status. On success, it reports per document type
 * through EventBus.getDefault().n.
 */
public class DocumentUploadTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private List<DocumentUploadModel> documents;
    private DocumentUrls request;
    private KycDocumentStatus response;
    private int type;

    public DocumentUploadTask(List<DocumentUploadModel> models) {
        this.documents = models;
        request = new DocumentUrls(models);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public DocumentUploadTask(int type, DocumentUrls models) {
        request = models;
        this.type = type;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(result) {
            // With the type constructor, documents is null, so a type that is neither bank nor PAN
            // ends with nothing posted.
            boolean isBankDocument = AppUtils.isBankDocument(type) || AppUtils.isPanDocument(type);
            if(isBankDocument){
                // One event carries the type given at construction and the stored status.
                EventBus.getDefault().post(new CountHolder(type, response));
            } else {
                if(!AppUtils.isCollectionEmpty(documents)){
                    for(DocumentUploadModel model: documents){
                        // Each saved upload is deleted. A CountHolder is passed on only when
                        // EventBus.getDefault().hasSubscriberForEvent(CountHolder.class) is true.
                        RealmHelper.getInstance().deleteDocumentUpload(model.getDocumentType());
                        if(EventBus.getDefault().hasSubscriberForEvent(CountHolder.class)){
                            EventBus.getDefault().post(new CountHolder(model.getDocumentType(), response));
                        }
                    }
                }
            }
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<KycDocumentStatus> call = apiClient.getUserService().updateDocumentUrl(
                    request).execute();
            if (call.isSuccessful()) {
                // The body may be null; success is still reported and the events carry null.
                response = call.body();
                return true;
            } else {
                // No callback is passed for error handling; only IOException is caught, so other
                // exceptions leave runInBackground.
                AppUtils.handleErrorCode(call.code(), null);
            }
        } catch (IOException e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
