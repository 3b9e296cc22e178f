package tasks;

import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.NotificationSync;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync job sends the comment likes kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class CommentLikesSyncTaskTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** A user registered for this version gets no new registration, so the likes go at once, not after the 30 s wait. */
    @Test
    public void registeredUsersCommentLikeIsSentAtOnce() throws Exception {
        app.answers.put("/v1/comments/likes", "{}");
        FirebaseAuth.getInstance().signInAnonymously();
        MainApplication.getSettings().setUserRegisteredVersion(728);
        RealmHelper.getInstance().saveLikeComment("cm-1", true, 1);
        NotificationSync.runSync(MainApplication.getInstance());

        String sent = null;
        for (long end = System.currentTimeMillis() + 10_000; sent == null && System.currentTimeMillis() < end; ) {
            RecordedRequest r = app.server.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (r != null && "/v1/comments/likes".equals(r.getPath())) sent = r.getBody().readUtf8();
        }
        assertTrue(String.valueOf(sent), sent != null && sent.contains("\"like_ids\":[\"cm-1\"]"));
    }
}
