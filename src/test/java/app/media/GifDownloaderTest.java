package app.media;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.ui.activity.AppStartRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDownloaderTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * A filter whose file name has a space goes out with it encoded (%20); its GIF is still saved
     * where getFile finds it by the filter's own URL, as GridVideoListItemView looks for it.
     */
    @Test
    public void aFilterIsSavedWhereGetFileFindsItsUrl() {
        app.answers.put("/filters/", "GIF89a");
        String url = app.server.url("/filters/").toString() + "diwali lights.gif";
        ValuesModel filter = new ValuesModel("f1", url);
        GifDownloader downloader = new GifDownloader();
        downloader.setTag("g1");
        downloader.setModels(Collections.singletonList(filter));
        downloader.start();

        await(() -> filter.getSavedFilePath() != null);
        assertEquals(downloader.getFile(url).getPath(), filter.getSavedFilePath());
        assertTrue(downloader.getFile(url).length() > 0);
    }
}
