/*
 * Declares the accessors through which the rest of the app gets its shared services, plus a
 * builder that must receive both the Application and the AnalyticsClient before build returns a
 * component. DaggerAppComponent implements the abstract getters.
 */
package com.taptap.postal.di;

import android.app.Application;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.analytics.AnalyticsHelper;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.helpers.PreferenceManager;
import com.taptap.postal.network.InboxApi;
import com.taptap.postal.tasks.api.TaskManager;
import com.taptap.postal.tasks.api.TaskManagerImpl;

import inbox.InboxRepository;

public abstract class AppComponent {

    public abstract InboxRepository getInboxRepository();

    public abstract PreferenceManager getPreferenceManager();

    public abstract AnalyticsHelper getAnalyticsHelper();

    public abstract AnalyticsClient getIAppActions();

    public abstract InboxDatabase getInboxDatabase();

    public abstract InboxApi getInboxAPI();

    public abstract com.google.gson.Gson getGson();

    /**
     * This getter is not abstract, and every call constructs a fresh TaskManagerImpl, so two
     * callers never receive the same task manager from the component.
     */
    public TaskManager getTaskManager() {
        return new TaskManagerImpl();
    }

    public interface AppComponentBuilder {
        AppComponentBuilder application(Application application);

        AppComponentBuilder appInterface(AnalyticsClient appInterface);

        AppComponent build();
    }
}
