/*
 * Robolectric tests for identity-document uploads. DocumentUploadActivity fetches document
 * statuses from /v1/documents and opens a form only for a document not yet accepted, passing its
 * status on. A form needs its fields and a picked photo. It then starts DocumentUploadService with
 * the document type and a copied image path, saves the typed details in settings and finishes.
 * When the rule runs that upload, the cdn_url in the answer leads to a POST to /v1/documents that
 * combines the URL with the saved details. A failed upload resets the status and shows a toast.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.DocumentUploadService;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The KYC forms DocumentUploadActivity opens for a document not yet accepted. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailsUploadTest {

    /**
     * JUnit applies this public rule around every test; its server, answers and upload helpers are
     * used below.
     */
    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Builds any of the form screens with the given status extra and runs it through setup().
     */
    private static <T extends Activity> T open(Class<T> screen, String status) {
        Intent intent = new Intent(MainApplication.getInstance(), screen);
        intent.putExtra("status", status); // as DocumentUploadActivity passes the document's status
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The document picker's answer: a photo of the document. */
    private static Intent pickedPhoto() throws Exception {
        // Writes a 3-byte file to the cache and returns its file Uri as the intent data. The tests
        // later check that the copied image is also 3 bytes long.
        File photo = new File(MainApplication.getInstance().getCacheDir(), "card.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        return new Intent().setData(Uri.fromFile(photo));
    }

    /** The upload the form started, if any (Firebase's session service starts too). */
    private static Intent upload(Activity screen) {
        // Drains the queue of started services, skipping the others, and returns the first
        // DocumentUploadService intent. It returns null once the queue is empty. Services read
        // past are consumed, so a second call will not see them.
        for (Intent started; (started = shadowOf(screen).getNextStartedService()) != null; ) {
            if (DocumentUploadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** What the app sends once the upload's answer reaches UploadReceiver (on the main thread). */
    private String sentDocument() throws Exception {
        // Two requests are the image upload and the document post. takeRequest returns the oldest
        // request not yet taken.
        AppStartRule.await(() -> app.server.getRequestCount() >= 2);
        okhttp3.mockwebserver.RecordedRequest sent = app.server.takeRequest();
        return sent.getMethod() + " " + sent.getPath() + " " + sent.getBody().readUtf8();
    }

    @Test
    public void theDocumentScreenShowsTheServersStatusesAndOpensOnlyTheFormsStillToDo() {
        // Bank is rejected, PAN is accepted and the press card is NA, so only bank and press may
        // open a form.
        app.answers.put("/v1/documents", "{\"bankID_status\":\"Rejected\",\"panID_status\":\"Accepted\",\"pressID_status\":\"NA\"}");
        // As the home menu and the profile header open it (no extras).
        DocumentUploadActivity screen = Robolectric.buildActivity(DocumentUploadActivity.class,
                new Intent(MainApplication.getInstance(), DocumentUploadActivity.class)).setup().get();
        // The statuses arrive after the fetch, so the test waits for the bank view to show
        // "Rejected".
        AppStartRule.await(() -> "Rejected".equals(screen.bankIDView.getStatus()));
        assertEquals("Accepted", screen.panIDView.getStatus());

        screen.findViewById(R.id.pan_id_view).performClick();
        // Clicking the accepted PAN row starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Idles so the next click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bank_id_view).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(BankDetailsUploadActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the document's status unchanged.
        assertEquals("Rejected", form.getStringExtra("status"));
    }

    @Test
    public void bankFormNeedsAllFieldsThenUploadsTheDocumentToTheServer() throws Exception {
        BankDetailsUploadActivity screen = open(BankDetailsUploadActivity.class, "Rejected");
        assertEquals("Rejected", screen.bankIdView.getStatus());
        ((EditText) screen.findViewById(R.id.bank_acc_text)).setText("001122334455");
        ((EditText) screen.findViewById(R.id.bank_ifsc_text)).setText("SBIN0001234");

        // No document picked yet: the form stays, with the fill-in note, and nothing is sent.
        screen.findViewById(R.id.save_bt).performClick();
        // Idles so the error text set by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.pleasee_fill_document_details), ((TextView) screen.findViewById(R.id.error_view)).getText().toString());
        assertNull(upload(screen));
        assertFalse(screen.isFinishing());

        // Delivers the picked photo with request code 1. After that the bank view reads
        // "Accepted".
        screen.onActivityResult(1, Activity.RESULT_OK, pickedPhoto());
        assertEquals("Accepted", screen.bankIdView.getStatus());
        screen.findViewById(R.id.save_bt).performClick();
        Intent upload = upload(screen);
        assertEquals("BANK_ACC_DETAILS", upload.getStringExtra("document_type"));
        // The path handed to the service points to a copy holding the same 3 bytes.
        assertTrue(new File(upload.getStringExtra("image_url")).length() == 3);
        // The typed account number and IFSC are saved to settings, which is where the later
        // document POST gets them.
        assertEquals("001122334455", MainApplication.getSettings().getBankAccNum());
        assertEquals("SBIN0001234", MainApplication.getSettings().getBankAccIfsc());
        assertTrue(screen.isFinishing());

        // The answer is set before the upload runs, so its cdn_url is what the document POST
        // carries as bankId_url.
        app.answers.put("/v1/user/upload_image", "{\"cdn_url\":\"https://cdn.example/card.jpg\"}");
        okhttp3.mockwebserver.RecordedRequest sent = app.upload(upload, "/v1/user/upload_image");
        assertEquals("ANDROID", sent.getHeader("x-os-type"));
        assertTrue(sent.getBody().readUtf8().contains("name=\"image_file\"; filename=\"" + new File(upload.getStringExtra("image_url")).getName() + "\""));
        // The JSON must match exactly, key order included.
        assertEquals("POST /v1/documents {\"bankId_url\":\"https://cdn.example/card.jpg\",\"bank_acc\":\"001122334455\",\"bank_ifsc\":\"SBIN0001234\"}", sentDocument());
    }

    @Test
    public void panFormHandsTheDocumentAndTheCardDetailsOn() throws Exception {
        // A PAN form opened with status "NA".
        PanDetailsUploadActivity screen = open(PanDetailsUploadActivity.class, "NA");
        ((EditText) screen.findViewById(R.id.pan_text)).setText("Asha Verma");
        ((EditText) screen.findViewById(R.id.pan_number_text)).setText("ABCDE1234F");
        // The photo is delivered before save, so this form goes straight to the upload.
        screen.onActivityResult(1, Activity.RESULT_OK, pickedPhoto());
        screen.findViewById(R.id.save_bt).performClick();

        Intent upload = upload(screen);
        assertEquals("PAN_DETAILS", upload.getStringExtra("document_type"));
        assertEquals("Asha Verma", MainApplication.getSettings().getPanName());
        assertEquals("ABCDE1234F", MainApplication.getSettings().getPanNumber());
        assertTrue(screen.isFinishing());
        app.answers.put("/v1/user/upload_image", "{\"cdn_url\":\"https://cdn.example/card.jpg\"}");
        app.upload(upload, "/v1/user/upload_image");
        // The PAN document POST carries panId_url, the PAN name and the PAN number in this key
        // order.
        assertEquals("POST /v1/documents {\"panId_url\":\"https://cdn.example/card.jpg\",\"user_pan_name\":\"Asha Verma\",\"user_pan_number\":\"ABCDE1234F\"}", sentDocument());
    }

    @Test
    public void aFailedUploadShowsItsFailureAndOffersTheFormAgain() throws Exception {
        app.answers.put("/v1/documents", "{\"bankID_status\":\"NA\",\"panID_status\":\"NA\",\"pressID_status\":\"NA\"}");
        DocumentUploadActivity documents = Robolectric.buildActivity(DocumentUploadActivity.class,
                new Intent(MainApplication.getInstance(), DocumentUploadActivity.class)).setup().get();
        AppStartRule.await(() -> "NA".equals(documents.bankIDView.getStatus()));
        documents.findViewById(R.id.bank_id_view).performClick();
        // The form is built from the intent the document screen started, so the upload's progress
        // shows on that document screen's bank view.
        BankDetailsUploadActivity form = Robolectric.buildActivity(BankDetailsUploadActivity.class, shadowOf(documents).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.bank_acc_text)).setText("001122334455");
        ((EditText) form.findViewById(R.id.bank_ifsc_text)).setText("SBIN0001234");
        form.onActivityResult(1, Activity.RESULT_OK, pickedPhoto());
        form.findViewById(R.id.save_bt).performClick();
        // The bank view switches to "Uploading" as soon as save is clicked.
        assertEquals("Uploading", documents.bankIDView.getStatus());

        // The server refuses the upload (no answer given for it: 404).
        app.upload(upload(form), "/v1/user/upload_image");
        // Once the refused upload comes back, the bank status returns to "NA" and the default
        // error toast is shown.
        AppStartRule.await(() -> "NA".equals(documents.bankIDView.getStatus()));
        assertEquals(documents.getString(R.string.default_error_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Idles so the next click on the bank row counts. The form is then opened again.
        shadowOf(Looper.getMainLooper()).idle();
        documents.findViewById(R.id.bank_id_view).performClick();
        assertEquals(BankDetailsUploadActivity.class.getName(), shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
    }
}
