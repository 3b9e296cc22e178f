/*
 * Wraps a Glide URL loader that records its calls in the UriLoader, then checks which URIs it
 * accepts and how it passes a load on. Only lowercase http and https schemes are accepted. An
 * uppercase scheme, a file URI and a bare relative name are refused. A handled URI reaches the
 * inner loader with its query string and the requested width and height unchanged.
 */
package uriloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriLoaderTest {

    @Test
    public void onlyHttpAndHttpsUrisAreHandledAndPassedOnWhole() {
        final List<String> asked = new ArrayList<>();
        // The inner loader records each request and returns null, since the test only looks at
        // what was passed in.
        UriLoader<InputStream> loader = new UriLoader<>(new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
                asked.add(model.toStringUrl() + " " + width + "x" + height);
                return null;
            }

            @Override
            public boolean handles(@NonNull GlideUrl model) {
                return true;
            }
        });

        assertTrue(loader.handles(Uri.parse("https://img.example/a.png?w=2")));
        assertTrue(loader.handles(Uri.parse("http://img.example/a.png")));
        // Scheme matching is case sensitive: HTTP in capitals is refused.
        assertFalse(loader.handles(Uri.parse("HTTP://img.example/a.png")));
        assertFalse(loader.handles(Uri.parse("file:///sdcard/a.png")));
        assertFalse(loader.handles(Uri.parse("a.png")));

        // The returned load data is ignored. The recorded string shows that the query ?w=2 and the
        // 10 by 20 size reached the inner loader.
        loader.buildLoadData(Uri.parse("https://img.example/a.png?w=2"), 10, 20, new Options());
        assertEquals("https://img.example/a.png?w=2 10x20", asked.get(0));
    }
}
