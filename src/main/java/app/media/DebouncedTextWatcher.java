/*
 * Watches an EditText, held weakly, and passes its text to a TextCallback only after typing pauses
 * for delayMillis, 300 by default. Each afterTextChanged cancels the pending runnable on a
 * main-looper Handler and posts a new one with the current text, so a burst of edits delivers only
 * its last text. Chained setters can add a line limit, which deletes the character before the
 * cursor when maxLines is exceeded. They can also add a length check that calls a ClearListener.
 * unbind removes the watcher and cancels the pending post.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class DebouncedTextWatcher {
    private final WeakReference<EditText> editTextRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as a runnable with no listener, so the first removeCallbacks has a non-null target
     * and running it would do nothing.
     */
    private Runnable pendingRunnable = new CallbackRunnable("", null);
    private TextCallback listener;
    private ClearListener clearListener;
    private int delayMillis = 300;
    private int maxLines = -1;
    private boolean lineLimitEnabled;
    private boolean lengthCheckEnabled;
    private int minLength;

    private final TextWatcher watcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (isLengthCheckEnabled()) {
                        // Fires on every change while the text is at least minLength characters,
                        // not just once. With minLength 3, typing a fourth character calls onClear
                        // again.
                        if (null != s && s.toString().length() >= minLength) {
                            if (null != clearListener) clearListener.onClear();
                        }
                    }

                    if (!isLineLimitEnabled()) return;

                    EditText editText = editTextRef.get();
                    if (null == editText) return;
                    if (editText.getLineCount() > maxLines) {
                        if (editText.getSelectionEnd() > 0) {
                            editText.getText().delete(editText.getSelectionEnd() - 1, editText.getSelectionStart());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    handler.removeCallbacks(pendingRunnable);
                    // The listener is captured now, so calling setListener after this post does
                    // not change the pending delivery.
                    pendingRunnable = new CallbackRunnable(s.toString(), listener);
                    handler.postDelayed(pendingRunnable, delayMillis);
                }
            };

    private DebouncedTextWatcher(@NonNull EditText editText) {
        editTextRef = new WeakReference<>(editText);
        EditText edit = editTextRef.get();
        if (null != edit) edit.addTextChangedListener(watcher);
    }

    public static DebouncedTextWatcher attach(@NonNull EditText editText) {
        return new DebouncedTextWatcher(editText);
    }

    /**
     * Equivalent to attach followed by a delay change, since setDelayMillis is private.
     */
    public static DebouncedTextWatcher attachWithDelay(@NonNull EditText editText, int delayMillis) {
        DebouncedTextWatcher w = new DebouncedTextWatcher(editText);
        w.setDelayMillis(delayMillis);
        return w;
    }

    private void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    private void setLengthCheckEnabled(boolean check) {
        this.lengthCheckEnabled = check;
    }

    private void setLineLimitEnabled(boolean lineLimitEnabled) {
        this.lineLimitEnabled = lineLimitEnabled;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public boolean isLengthCheckEnabled() {
        return lengthCheckEnabled;
    }

    public boolean isLineLimitEnabled() {
        return lineLimitEnabled;
    }

    public DebouncedTextWatcher setMinLengthWithListener(int length, ClearListener clearListener) {
        setMinLength(length);
        setLengthCheckEnabled(true);
        this.clearListener = clearListener;
        return this;
    }

    public DebouncedTextWatcher setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        setLineLimitEnabled(true);
        return this;
    }

    /**
     * Cancels the pending post only while the EditText is still reachable. If the view has been
     * collected, nothing is removed here.
     */
    public void unbind() {
        if (null == editTextRef) return;
        EditText editText = editTextRef.get();
        if (null != editText) {
            editText.removeTextChangedListener(watcher);
            editTextRef.clear();
            handler.removeCallbacks(pendingRunnable);
        }
    }

    public DebouncedTextWatcher setListener(@Nullable TextCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The new delay applies from the next post; a callback already queued keeps its old delay.
     */
    public DebouncedTextWatcher setListenerWithDelay(@Nullable TextCallback listener, int delayMillis) {
        this.listener = listener;
        this.delayMillis = delayMillis;
        return this;
    }

    public interface TextCallback {
        void onText(@NonNull String text);
    }

    public interface ClearListener {
        void onClear();
    }

    /**
     * Snapshot of the text and listener taken at post time; a null listener makes run do nothing.
     */
    private static class CallbackRunnable implements Runnable {
        private final String text;
        private final TextCallback listener;

        CallbackRunnable(String text, TextCallback listener) {
            this.text = text;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (null == listener) return;
            listener.onText(text);
        }
    }
}
