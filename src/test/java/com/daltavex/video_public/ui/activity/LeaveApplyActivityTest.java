/*
 * Checks that a reporter can ask for a new leave with a date and a substitute. Canned answers
 * cover the leave list, the substitute reporters and the leave submission. The test starts the
 * activity in steps so that the leave list's answer arrives between onCreate and onResume. It
 * walks the list from the new-leave row to the form, picks a substitute, and sets the date three
 * days ahead. It then reads the submitted body for the substitute id and a time at noon of that
 * day.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveApplyActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Each lookup first advances the looper 50 ms so that pending layout is done and the holder at
     * that position exists.
     */
    private static View row(LeaveApplyActivity screen, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(LeaveApplyActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.title_tv)).getText().toString();
    }

    /** Opened as the reporter's profile header opens it: a new leave with a date and a substitute. */
    @Test
    public void aNewLeaveIsRequestedWithItsDateAndSubstitute() throws Exception {
        // One upcoming leave, L1, is seeded, so the first list shows it plus the new-leave row at
        // position 1.
        app.answers.put("/v1/user/leaves", "{\"user_id\":\"u1\",\"upcoming_leave_id\":\"L1\",\"upcoming_leave_details\":[{\"id\":\"L1\"}]}");
        app.answers.put("/v1/user/sub_reporters", "{\"reporters\":[{\"id\":\"r7\",\"name\":\"Asha\"}]}");
        app.answers.put("/v1/user/leave", "{\"user_id\":\"u1\"}");
        ActivityController<LeaveApplyActivity> opening = Robolectric.buildActivity(LeaveApplyActivity.class,
                new Intent(MainApplication.getInstance(), LeaveApplyActivity.class)).create();
        app.server.takeRequest(5, TimeUnit.SECONDS); // asked for in onCreate; a fast answer comes before onResume
        // The pause leaves time for the fetched answer to be handled before resume, which is the
        // order the comment above relies on.
        Thread.sleep(300);
        LeaveApplyActivity screen = opening.start().postCreate(null).resume().visible().get();
        await(() -> screen.adapter.getItemCount() == 2);
        assertEquals(screen.getString(R.string.new_leave_text), title(screen, 1));

        row(screen, 1).findViewById(R.id.container).performClick(); // new leave: the form
        row(screen, 1).findViewById(R.id.container).performClick(); // its substitute row: the list
        // The substitute list replaces the form and shows one row per reporter, here only Asha.
        await(() -> screen.adapter.getItemCount() == 1);
        assertEquals("Asha", title(screen, 0));
        row(screen, 0).findViewById(R.id.container).performClick();
        // Choosing Asha returns to the form, where the substitute row at position 1 now shows her
        // name.
        assertEquals("Asha", title(screen, 1));

        row(screen, 0).findViewById(R.id.container).performClick(); // the date row
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Three days ahead keeps the picked day in the future.
        day.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.submitButton.performClick();

        RecordedRequest request;
        // Requests are taken in order until the leave submission, skipping the earlier list
        // fetches.
        do {
            request = app.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!"/v1/user/leave".equals(request.getPath()));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"substitute_reporter\":\"r7\""));
        // Pulls the number that follows leave_time_millis out of the JSON text.
        long millis = Long.parseLong(body.replaceAll(".*\"leave_time_millis\":(\\d+).*", "$1"));
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // The submitted time must fall within one minute of 12:00:00 on the picked day.
        assertTrue("noon of the picked day", Math.abs(millis - day.getTimeInMillis()) < 60_000);
        // After the submission, the list returns to a single row and the submit button is hidden.
        await(() -> screen.adapter.getItemCount() == 1 && screen.submitButton.getVisibility() == View.GONE);
    }
}
