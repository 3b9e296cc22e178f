package modules;

import dagger.internal.Factory;
import javax.inject.Provider;
import tasks.TaskManager;

/**
 * Dagger's factory for TaskManager: builds it from the providers it is given on each get().
 */
public final class AppModule_ProvideTaskManagerFactory implements Factory<TaskManager> {
    private final AppModule module;

    public AppModule_ProvideTaskManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public TaskManager get() {
        return module.provideTaskManager();
    }

    public static AppModule_ProvideTaskManagerFactory create(AppModule module) {
        return new AppModule_ProvideTaskManagerFactory(module);
    }
}
