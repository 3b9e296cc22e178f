package com.daltavex.video_public.ui.activity.BackgroundMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void listsTheTracksByRankAndReturnsNoMusicWhenLeftWithoutAChoice() {
        app.answers.put("/v1/bg/audio", "{\"bg_audios\":["
                + "{\"id\":\"b\",\"rank\":2,\"title\":\"Evening rain\",\"audio_url\":\"http://127.0.0.1/b.mp3\"},"
                + "{\"id\":\"a\",\"rank\":1,\"title\":\"Morning drums\",\"audio_url\":\"http://127.0.0.1/a.mp3\"}]}");
        // As the post screen opens it, with no track chosen yet.
        Intent intent = new Intent(MainApplication.getInstance(), BackgroundMusicActivity.class);
        intent.putExtra("video_path", "/sdcard/clip.mp4");
        intent.putExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, -1);
        ActivityController<BackgroundMusicActivity> controller =
                Robolectric.buildActivity(BackgroundMusicActivity.class, intent).setup();
        BackgroundMusicActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        long end = System.currentTimeMillis() + 10_000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Morning drums", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Evening rain", ((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        screen.findViewById(R.id.back_icon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(-1, result.getIntExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, 0));
        assertNull(result.getStringExtra(BackgroundMusicActivity.EXTRA_EDITED_PATH));
    }
}
