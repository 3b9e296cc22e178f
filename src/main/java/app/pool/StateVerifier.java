/*
 * Tracks whether a pooled object has been released, so that its methods can fail with
 * IllegalStateException after release. The private constructor limits subclasses to the nested
 * default returned by create. setReleased is package-private, so only pool code in this package
 * can change the flag.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {

    @NonNull
    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }

    private StateVerifier() {
    }

    public abstract void throwIfReleased();

    abstract void setReleased(boolean isReleased);

    private static class DefaultStateVerifier extends StateVerifier {

        /**
         * volatile so that a release on one thread is seen by checks on another.
         */
        private volatile boolean isReleased;

        DefaultStateVerifier() {
            super();
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
