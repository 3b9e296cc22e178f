/*
 * Drives the switch-account and blocked-account screens against the rule's MockWebServer. Each
 * test registers JSON answers by path and opens the screen with the intent the app uses. It then
 * polls until the list rows are bound, taps a row and checks the request the tap sends. The setup
 * below runs after the rule's own setup, so it signs in again after the rule's sign-out and points
 * the inbox SDK at the same server.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile menu's account lists: switch account and blocked accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountListScreensTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Before
    public void signedIn() {
        // JUnit runs a rule's before step ahead of @Before methods, so this sign-in comes after
        // the rule's sign-out; the switch test later reads this user's id.
        FirebaseAuth.getInstance().signInAnonymously();
        MainApplication.getSettings().setUserDisplayName("Asha Rao");
        // The inbox SDK's own requests go to the MockWebServer.
        System.setProperty("postal.base_url", app.server.url("/").toString());
    }

    /**
     * Returns null until the RecyclerView has bound a holder for the position, so await can poll
     * on it instead of failing on a null row.
     */
    private static TextView rowView(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(id);
    }

    /** The next request to the path, while the main looper runs (the sign-in token arrives there). */
    private RecordedRequest request(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Requests to other paths taken here are dropped, so a later call never sees them; the
            // 50 ms wait lets the looper idle again between polls.
            RecordedRequest request = app.server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().startsWith(path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void switchingToAnAddedAccountRegistersAsThatAccount() throws Exception {
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The signed-in user's own id is listed first, so row 0 is the current account and row 1,
        // with id u-9, is the one to switch to.
        app.answers.put("/v1/accounts/user", "{\"user_list\":[{\"id\":\"" + me + "\",\"name\":\"Asha Rao\",\"rank\":1},"
                + "{\"id\":\"u-9\",\"name\":\"Asha News\",\"rank\":2}]}");
        app.answers.put("/v1/registration/register_device", "{\"auth_token\":\"t2\",\"is_uname_valid\":true}");
        // As the profile header's switch-account button opens it (ProfileHeaderViewHolder).
        SwitchAccountActivity screen = Robolectric.buildActivity(SwitchAccountActivity.class,
                new Intent(MainApplication.getInstance(), SwitchAccountActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> rowView(list, 1, R.id.switch_user) != null);
        assertEquals("Asha News", rowView(list, 1, R.id.display_name).getText().toString());
        assertEquals(screen.getString(R.string.current_account_text), rowView(list, 0, R.id.switch_user).getText().toString());
        assertEquals(screen.getString(R.string.switch_account_text), rowView(list, 1, R.id.switch_user).getText().toString());

        rowView(list, 1, R.id.switch_user).performClick();
        RecordedRequest register = request("/v1/registration/register_device");
        // Registering as the chosen account sends that account's id in this header, u-9 for the
        // tapped row 1.
        assertEquals("u-9", register.getHeader("x-child-user-id"));
        await(screen::isFinishing);
    }

    @Test
    public void unblockingABlockedAccountSendsItAndDropsTheRow() throws Exception {
        app.answers.put("/v1/post/block/user", "{\"blocked_users\":[{\"id\":\"u-7\",\"name\":\"Ravi\",\"user_name\":\"ravi\",\"is_blocked\":true}]}");
        // As the profile's options menu opens it (OptionsLayout.openBlockedAccounts).
        BlockedAccountActivity screen = Robolectric.buildActivity(BlockedAccountActivity.class,
                new Intent(MainApplication.getInstance(), BlockedAccountActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> rowView(list, 0, R.id.follow_user) != null);
        assertEquals("Ravi", rowView(list, 0, R.id.display_name).getText().toString());
        TextView unblock = rowView(list, 0, R.id.follow_user);
        assertEquals(screen.getString(R.string.unblock), unblock.getText().toString());

        unblock.performClick();
        // The first request to this path is the list load that filled the screen, so it is
        // skipped; the unblock POST is the next one.
        request("/v1/post/block/user");
        RecordedRequest sent = request("/v1/post/block/user");
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getBody().readUtf8().contains("\"unblock_ids\":[\"u-7\"]"));
        // The row leaves the adapter once the unblock has been sent.
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}
