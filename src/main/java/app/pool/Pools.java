/*
 * Builds object pools on top of androidx SimplePool that create objects on demand and clean them
 * when they are returned. In FactoryPool, acquire takes a pooled instance or makes a new one with
 * the Factory, and release runs the Resetter before handing the instance back. Poolable objects
 * have their StateVerifier flag cleared on acquire and set on release, so use after release can be
 * caught with throwIfReleased. simplePool pairs a factory with a do-nothing resetter, and listPool
 * clears lists on return.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class Pools {

    /**
     * A single no-op instance serves every element type. getNoopResetter casts it, which works
     * because reset ignores its argument.
     */
    private static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    @NonNull
    private static <T extends Poolable> androidx.core.util.Pools.Pool<T> withDefaultResetter(
            @NonNull androidx.core.util.Pools.Pool<T> pool,
            @NonNull Factory<T> factory) {
        return createPool(pool, factory, Pools.<T>getNoopResetter());
    }

    @NonNull
    private static <T> androidx.core.util.Pools.Pool<T> createPool(
            @NonNull androidx.core.util.Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> getNoopResetter() {
        return (Resetter<T>) NOOP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> simplePool(int size, @NonNull Factory<T> factory) {

        // size caps how many released instances are kept; SimplePool rejects a size of 0 or less.
        androidx.core.util.Pools.Pool<T> pool = new androidx.core.util.Pools.SimplePool<T>(size);
        return withDefaultResetter(pool, factory);
    }

    @NonNull
    public static <T> androidx.core.util.Pools.Pool<List<T>> defaultListPool() {
        return listPool(20);
    }

    @NonNull
    public static <T> androidx.core.util.Pools.Pool<List<T>> listPool(int maxSize) {
        return createPool(
                new androidx.core.util.Pools.SimplePool<List<T>>(maxSize),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Cleared on release so that a list acquired again starts empty.
                        object.clear();
                    }
                });
    }

    private static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final androidx.core.util.Pools.Pool<T> wrapped;

        FactoryPool(
                @NonNull androidx.core.util.Pools.Pool<T> wrapped,
                @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
            this.wrapped = wrapped;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = wrapped.acquire();
            // An empty pool yields null, so a fresh object is made. The verbose log line is
            // written only when its tag is loggable.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marked live before it is returned, so throwIfReleased passes while the object is in
            // use.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            // The reset happens even when the wrapped pool is full and release returns false; in
            // that case the instance is simply not kept.
            resetter.reset(instance);
            return wrapped.release(instance);
        }
    }

    public interface Resetter<T> {

        void reset(@NonNull T object);
    }

    public interface Factory<T> {

        T create();
    }

    public interface Poolable {

        @NonNull
        StateVerifier getStateVerifier();
    }
}
