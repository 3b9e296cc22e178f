/*
 * A Robolectric test that ShareMagazineBottomSheet shows the texts it is given, with a blank one
 * falling back to the label Entire Magazine. The option tapped is reported to the listener and the
 * sheet then closes. Each pass makes a new sheet with newInstance, sets its texts and listener,
 * and shows it under its canonical class name. After idling, the test reads both labels and taps
 * one option, and the recorded order must be card, then magazine.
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

@RunWith(RobolectricTestRunner.class)
public class ShareMagazineBottomSheetTest {

    /**
     * Set up as HomeActivity.shareCardLink sets it up (texts, listener, show): it shows the texts
     * given (a blank one falls back to its English label), and the option tapped reaches the caller
     * before the sheet closes.
     */
    @Test
    public void showsItsLabelsAndReportsTheChosenShareToItsCaller() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        String tag = ShareMagazineBottomSheet.class.getCanonicalName();

        // A new sheet for each option, because a tap closes the sheet that was shown.
        for (int option : new int[] {R.id.txt_share_card, R.id.txt_share_magazine}) {
            ShareMagazineBottomSheet sheet = ShareMagazineBottomSheet.newInstance(activity);
            // The second text is a single space, blank rather than empty, and it is still expected
            // to fall back to the label.
            sheet.setTexts("Only this page", " ");
            sheet.setListener(new ShareMagazineBottomSheet.ShareMagazineListener() {
                @Override
                public void onShareCard() {
                    chosen.add("card");
                }

                @Override
                public void onShareMagazine() {
                    chosen.add("magazine");
                }
            });
            sheet.show(activity.getSupportFragmentManager(), tag);
            // Idling runs the show transaction, so the dialog's views exist before they are read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Only this page", ((TextView) sheet.getDialog().findViewById(R.id.txt_share_card)).getText().toString());
            assertEquals("Entire Magazine", ((TextView) sheet.getDialog().findViewById(R.id.txt_share_magazine)).getText().toString());
            sheet.getDialog().findViewById(option).performClick();
            // Idling again lets the dismissal finish, so the tag lookup returns null.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        }
        assertEquals("[card, magazine]", chosen.toString());
    }
}
