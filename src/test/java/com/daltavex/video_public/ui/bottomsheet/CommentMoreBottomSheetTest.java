/*
 * Robolectric tests of CommentMoreBottomSheet, built through its builder and shown on an
 * AppCompatActivity's fragment manager under its simple class name as tag. The first test opens a
 * new sheet for each button and records each listener call as text:position. The second recreates
 * the activity, so the restored sheet lacks the listener the builder set. Each tap is followed by
 * idling the main looper, and a null tag lookup shows the sheet has closed.
 */
package com.daltavex.video_public.ui.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltavex.video_public.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommentMoreBottomSheetTest {

    /** Shown as CommentAdapter shows it: a tap on delete or cancel reaches the caller's listener, then the sheet closes. */
    @Test
    public void reportsTheChosenActionToItsCallerAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> choices = new ArrayList<>();
        String tag = CommentMoreBottomSheet.class.getSimpleName();

        // A new sheet for each button, because the first tap closes the sheet that was shown.
        for (int button : new int[] {R.id.delete_bt, R.id.cancel_bt}) {
            CommentMoreBottomSheet sheet = new CommentMoreBottomSheet.CommentMoreBottomSheetBuilder()
                    .setListener((text, position) -> choices.add(text + ":" + position))
                    .build(activity);
            sheet.show(activity.getSupportFragmentManager(), tag);
            // Idling runs the show transaction, so the dialog and its buttons exist before
            // findViewById.
            shadowOf(Looper.getMainLooper()).idle();

            TextView view = sheet.getDialog().findViewById(button);
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        }
        // Each sheet reports its own button: delete with position 0 and cancel with position 1, in
        // tap order.
        assertEquals("[delete:0, cancel:1]", choices.toString());
    }

    /** Recreated with its screen (a rotation), the sheet has no caller's listener: a tap still just closes it. */
    @Test
    public void aSheetRecreatedWithItsScreenClosesOnATap() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        String tag = CommentMoreBottomSheet.class.getSimpleName();
        new CommentMoreBottomSheet.CommentMoreBottomSheetBuilder().setListener((text, position) -> { })
                .build(screen.get()).show(screen.get().getSupportFragmentManager(), tag);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and restores the sheet from saved state without the
        // builder, so no listener is set. The tap must still close it without throwing.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored sheet is found by the same tag it was shown under.
        CommentMoreBottomSheet sheet = (CommentMoreBottomSheet) screen.get().getSupportFragmentManager().findFragmentByTag(tag);
        sheet.getDialog().findViewById(R.id.delete_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(tag));
    }
}
