/*
 * Immutable result of an operation in one of three FirebaseUI State values: loading with nothing,
 * success with a value, or failure with an exception. Instances come only from the static
 * factories. Reading the value or the exception sets handled, so observers can skip a result
 * already consumed. handled is left out of equals, hashCode and toString, so a consumed resource
 * equals an unconsumed one with the same state, value and exception.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.data.model.State;

public final class Resource<T> {

    private final Exception exception;
    private final State state;
    private final T value;
    /**
     * The only mutable field; once set it is never cleared.
     */
    private boolean handled;

    /**
     * Private, so the state always agrees with which payload is set.
     */
    private Resource(State state, @Nullable T value, @Nullable Exception exception) {
        this.state = state;
        this.value = value;
        this.exception = exception;
    }

    @NonNull
    public static <T> Resource<T> failure(@NonNull Exception e) {
        return new Resource<>(State.FAILURE, null, e);
    }

    @NonNull
    public static <T> Resource<T> loading() {
        return new Resource<>(State.LOADING, null, null);
    }

    @NonNull
    public static <T> Resource<T> success(@NonNull T v) {
        return new Resource<>(State.SUCCESS, v, null);
    }

    @Nullable
    public final Exception getException() {
        // Reading the exception marks this resource as handled.
        handled = true;
        return exception;
    }

    @NonNull
    public State getState() {
        return state;
    }

    /**
     * State is an enum, so == suffices; value and exception use equals, and two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Resource<?> that = (Resource<?>) o;

        return state == that.state && (value == null ? that.value == null : value.equals(that.value))
                && (exception == null ? that.exception == null : exception.equals(that.exception));
    }

    @Nullable
    public T getValue() {
        // Reading the value marks this resource as handled.
        handled = true;
        return value;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * Built from the same three fields as equals, so equal resources hash alike.
     */
    @Override
    public int hashCode() {
        int result = state.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (exception != null ? exception.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{"
                + "mState=" + state
                + ", mValue=" + value
                + ", mException=" + exception
                + '}';
    }
}
