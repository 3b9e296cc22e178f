/*
 * Abstract card presenter whose single override, onPlayerBuffer, throws AbstractMethodError
 * whenever it is called.
 */
package com.daltavex.video_public.ui;

import app.cards.callbacks.BaseCardPresenter;

public abstract class DeckListCardItemView extends BaseCardPresenter {
    @Override
    protected void onPlayerBuffer() {
        throw new AbstractMethodError();
    }
}
