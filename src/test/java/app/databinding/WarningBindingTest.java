package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.daltavex.video_public.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarningBindingTest {

    /**
     * The warning card, inflated through the app's binding mapper and given its texts by the
     * module's variable ids (13 is "title", as the mapper's id lookup names it, and as the error and
     * success cards take it), shows the title in its title view and the subtitle in its subtitle view.
     */
    @Test
    public void setVariableShowsTheTitleAndSubtitleInTheirViews() {
        WarningBindingBase warning = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.view_warning_notification, null, false);
        assertTrue(warning instanceof WarningBinding);

        assertTrue(warning.setVariable(13, "Weak network"));
        assertTrue(warning.setVariable(15, "The stream may drop frames"));
        warning.executePendingBindings();
        assertEquals("Weak network", warning.titleView.getText().toString());
        assertEquals("The stream may drop frames", warning.subtitleView.getText().toString());
    }
}
