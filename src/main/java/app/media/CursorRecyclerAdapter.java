/*
 * Base RecyclerView adapter that serves rows from an Android Cursor, while subclasses bind one row
 * per view holder in bindCursor. swapCursor moves a DataSetObserver onto each new cursor and
 * refreshes the list. The dataValid flag gates counting, id lookup by the _ID column, and binding.
 */
package app.media;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.callbacks.ProgressCallback;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;
    private int idColumn;
    private boolean dataValid;
    protected ProgressCallback callback;

    public CursorRecyclerAdapter(Cursor c) {
        // Item ids come from the cursor's _ID column, so RecyclerView can treat them as stable
        // across refreshes.
        setHasStableIds(true);
        changeCursor(c);
    }


    /**
     * Unlike swapCursor, this closes the cursor it replaces. Passing the cursor already held makes
     * swapCursor return null, so nothing is closed.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public void closeCursor() {
        if (this.cursor != null && !this.cursor.isClosed())
            this.cursor.close();
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the previous cursor without closing it, or null when newCursor is already held. A
     * cursor with no _ID column makes getColumnIndexOrThrow throw after the cursor is stored and
     * the observer registered.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor result = cursor;
        if (result != null && observer != null) {
            result.unregisterDataSetObserver(observer);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            idColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the observer has marked the data invalid, even though the cursor
        // is still held.
        return (dataValid && cursor != null) ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        }
        return RecyclerView.NO_ID;
    }


    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindCursor(viewHolder, cursor);
    }

    /**
     * Receives the cursor already moved to the row for the position being bound.
     */
    abstract protected void bindCursor(VH viewHolder, Cursor cursor);
}
