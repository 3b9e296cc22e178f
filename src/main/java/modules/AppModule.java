/*
 * Supplies application-wide singletons to the Dagger graph: the application given to the
 * constructor, its settings store and a task manager built around it. Each provider is @Singleton,
 * so a singleton component calls it once.
 */
package modules;

import com.daltavex.video_public.application.MainApplication;

import app.media.AppPreferences;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import tasks.TaskManager;

/**
 * The application-wide objects of the graph: the application, its settings store and the task
 * manager.
 */
@Module
public class AppModule {
    private final MainApplication application;

    public AppModule(MainApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public MainApplication provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    public AppPreferences provideAccountStore() {
        // Read through MainApplication's static accessor, not through the held application
        // instance.
        return MainApplication.getSettings();
    }

    @Provides
    @Singleton
    public TaskManager provideTaskManager() {
        return new TaskManager(application);
    }
}
