/*
 * Checks the application Robolectric creates: its type, the static instance, the dependency graph,
 * the screen pixel bounds, the Realm file name, and the ad gate with no screen shown.
 */
package com.daltavex.video_public.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsAsTheManifestsApplicationWithItsGraph() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainApplication app = MainApplication.getInstance();
        // The static accessor and Robolectric's application must be the same object, or statics
        // would read a different instance.
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.getAppComponent());
        assertNotNull(app.getAppComponent().getTaskManager());
        // Both getters must return the same graph object.
        assertSame(app.getAppComponent(), app.getComponent());
        assertTrue(MainApplication.getScreenMinPx() <= MainApplication.getScreenMaxPx());
    }

    @Test
    public void realmConfigurationNamesTheAppsRealm() {
        assertEquals("daltavex.realm", MainApplication.createRealmConfiguration().getRealmFileName());
    }

    @Test
    public void adsLoadOnlyWhileAScreenIsInFront() {
        // No activity is started in this test, so no screen is in front and canLoadAds reports
        // false.
        assertTrue(!MainApplication.getInstance().canLoadAds());
    }
}
