/*
 * Robolectric tests of CheckBoxItemView. Tapping the box flips `checked` and swaps the icon
 * between the tick and no-tick drawables. formatData shows a CheckBoxGroup's title and leaves the
 * current tick as it was.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.CheckBoxGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxItemViewTest {

    @Test
    public void eachTapFlipsTheTickAndItsIcon() {
        Context context = ApplicationProvider.getApplicationContext();
        CheckBoxItemView view = new CheckBoxItemView(context);
        // A freshly built view starts unticked.
        assertFalse(view.checked);

        view.findViewById(R.id.check_box_view).performClick();
        assertTrue(view.checked);
        assertNotNull(view.checkboxCheck.getDrawable());
        // getCreatedFromResId names the resource the icon drawable was loaded from, which tells
        // the two icons apart.
        assertEquals(R.drawable.ic_box_with_tick, shadowOf(view.checkboxCheck.getDrawable()).getCreatedFromResId());

        // ButterKnife's click listener takes the next click only after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.check_box_view).performClick();
        assertFalse(view.checked);
        assertEquals(R.drawable.ic_box_without_tick, shadowOf(view.checkboxCheck.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void formatDataShowsTheGroupTitleAndLeavesTheTick() {
        Context context = ApplicationProvider.getApplicationContext();
        CheckBoxItemView view = new CheckBoxItemView(context);
        // The tick is set before formatData by calling the click handler directly, so the test can
        // show formatData does not reset it.
        view.onCheckboxViewClicked();

        CheckBoxGroup group = new CheckBoxGroup();
        group.setTitle("Front page");
        group.setIconResourceId(R.drawable.ic_box_with_tick);
        view.formatData(group);

        assertEquals("Front page", view.checkboxTitle.getText().toString());
        // The view stays ticked after formatData.
        assertTrue(view.checked);
    }
}
