/*
 * Checks that the app component held by MainApplication supplies one ServiceHolder and that tasks
 * receive that same holder when they are constructed. The holder is fetched from the graph first,
 * then a BlockUserTask and a LoadCardTask are built and their API fields are compared by identity.
 */
package app.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.BlockUpdateRequest;

import java.util.ArrayList;

import app.cards.services.ServiceHolder;
import tasks.BlockUserTask;
import tasks.LoadCardTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    /** Each task gets the app's one API holder from the graph when it is made. */
    @Test
    public void tasksAreGivenTheOneApiHolder() {
        ServiceHolder api = MainApplication.getInstance().getAppComponent().getServiceHolder();
        assertNotNull(api.getUserService());

        // Empty lists and a null second argument are passed because the test reads only the
        // injected field.
        BlockUserTask block = new BlockUserTask(new BlockUpdateRequest(new ArrayList<>(), new ArrayList<>()), null);
        LoadCardTask load = new LoadCardTask(MainApplication.getInstance(), "c-1", 0, null, false);

        // assertSame is used so that a second holder that merely looks equal would fail.
        assertSame(api, block.apiClient);
        assertSame(api, load.apiService);
    }
}
