/*
 * Base RecyclerView holder that keeps the bound item and, on any tap of the row, reports that item
 * with the holder's adapter position to the listener. ButterKnife binds the subclass's views in
 * the constructor, before any bind call; subclasses render in onBindItem.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.cards.callbacks.IndexCallback;

public abstract class ItemHolder<L> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private L item;
    protected final IndexCallback<L> listener;

    public ItemHolder(@NonNull View itemView, IndexCallback<L> listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        ButterKnife.bind(this, itemView);
    }

    public void bind(L item) {
        this.item = item;
        onBindItem(item);
    }

    @Override
    public void onClick(View v) {
        listener.onIndexed(item, getAdapterPosition());
    }

    protected abstract void onBindItem(L item);
}
