package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.daltavex.video_public.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastControlsBindingTest {

    /**
     * The broadcast screen's bottom menu, inflated through the app's binding mapper and fed the way
     * LiveBroadcastOverlayBinding feeds it (camera -> setLoading, muted -> setShared, live -> setVisible,
     * active session -> setLiked), shows each state's label and hides the comment row when inactive.
     */
    @Test
    public void bindsTheBottomMenuAndShowsTheBroadcastState() {
        VideoItemBinding menu = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.view_bottom_menu, null, false);
        assertTrue(menu instanceof BroadcastControlsBinding);

        menu.setLoading(true);
        menu.setShared(true);
        menu.setVisible(true);
        menu.setLiked(false);
        menu.executePendingBindings();
        assertEquals("Camera on", menu.nameText.getText().toString());
        assertEquals("Unmute", menu.likesText.getText().toString());
        assertEquals("End stream", menu.viewsText.getText().toString());
        assertEquals(View.GONE, menu.commentText.getVisibility());

        menu.setLoading(false);
        menu.setShared(false);
        menu.setVisible(false);
        menu.setLiked(true);
        menu.executePendingBindings();
        assertEquals("Camera off", menu.nameText.getText().toString());
        assertEquals("Mute", menu.likesText.getText().toString());
        assertEquals("Go live", menu.viewsText.getText().toString());
        assertEquals(View.VISIBLE, menu.commentText.getVisibility());
    }
}
