/*
 * Wraps a single EditText in a chainable helper that registers itself as that field's TextWatcher
 * as soon as watch() builds it, and routes each afterTextChanged to up to three optional
 * listeners. Debounced delivery runs through a Handler on the main looper: every change overwrites
 * pendingText and reposts one shared Runnable, so only the last text of a burst arrives. release()
 * undoes the registration and clears the listener fields, so a helper should be released when its
 * field goes away.
 */
package u2;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Watches one EditText: tells a listener the text after every change, or once typing has paused,
 * and another when the text reaches its maximum length. release() detaches it.
 */
public class TextWatcherHelper implements TextWatcher {

    public interface OnTextChangedListener {
        void onTextChanged(@NonNull String text);
    }

    public interface OnMaxLengthReachedListener {
        void onMaxLengthReached();
    }

    /** How long typing must pause before the debounced listener hears of the text. */
    static final long DEBOUNCE_MILLIS = 300;

    private final EditText editText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int flags;
    /**
     * Minus one means no limit, and because afterTextChanged also requires maxLength > 0, zero or
     * any negative value turns the check off as well.
     */
    private int maxLength = -1;
    private OnMaxLengthReachedListener maxLengthListener;
    private OnTextChangedListener textChangedListener;
    private OnTextChangedListener debouncedListener;
    private String pendingText;
    /**
     * Both fields are read when the Runnable runs, not when it is posted, so it delivers the
     * newest text, and a listener cleared before the delay ends is not called.
     */
    private final Runnable debounced = new Runnable() {
        @Override
        public void run() {
            if (debouncedListener != null && pendingText != null) {
                debouncedListener.onTextChanged(pendingText);
            }
        }
    };

    /**
     * Registering here lets the EditText keep a reference to this helper until release() removes
     * it.
     */
    private TextWatcherHelper(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public static TextWatcherHelper watch(EditText editText) {
        return new TextWatcherHelper(editText);
    }

    /** The caller's option bits for this field, kept as given. */
    public TextWatcherHelper setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * The listener may be null, in which case the length is stored but nothing is called.
     */
    public TextWatcherHelper setMaxLength(int maxLength, OnMaxLengthReachedListener listener) {
        this.maxLength = maxLength;
        this.maxLengthListener = listener;
        return this;
    }

    public TextWatcherHelper setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
        return this;
    }

    public TextWatcherHelper setDebouncedTextChangedListener(OnTextChangedListener listener) {
        this.debouncedListener = listener;
        return this;
    }

    /** Detaches from the EditText and drops a debounced call still waiting. */
    public void release() {
        // Removing the queued callback first means a debounce posted before release cannot fire
        // afterwards.
        handler.removeCallbacks(debounced);
        editText.removeTextChangedListener(this);
        textChangedListener = null;
        debouncedListener = null;
        maxLengthListener = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable becomes empty text, so every listener receives a non-null string.
        String text = s == null ? "" : s.toString();
        // The immediate listener is called before the debounce is scheduled and before the length
        // check.
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(text);
        }
        if (debouncedListener != null) {
            pendingText = text;
            // Cancelling first keeps at most one run pending: with changes at 0, 100 and 250 ms,
            // the listener hears once, at 550 ms, with the text from 250 ms.
            handler.removeCallbacks(debounced);
            handler.postDelayed(debounced, DEBOUNCE_MILLIS);
        }
        // Fires on every change while the text is at or past the limit, not just when it first
        // gets there: with maxLength 10, typing an eleventh character, or deleting one to go from
        // 11 back to 10, both call the listener.
        if (maxLengthListener != null && maxLength > 0 && text.length() >= maxLength) {
            maxLengthListener.onMaxLengthReached();
        }
    }
}
