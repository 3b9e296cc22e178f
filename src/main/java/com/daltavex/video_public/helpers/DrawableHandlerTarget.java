/*
 * A Glide target that keeps the loaded drawable and tells a Handler when it arrives. It does this
 * by sending message code 1 with the target itself as the object, so the handler can read both
 * getPosition and getDrawable from the message.
 */
package com.daltavex.video_public.helpers;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableHandlerTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable>{

    private Handler handler;
    private int position;
    private Drawable drawable;

    public DrawableHandlerTarget(Handler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Glide may reuse a cleared resource, so the reference is dropped and getDrawable returns
        // null afterwards.
        this.drawable = null;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        this.drawable = resource;
        // Tell the handler that this target's drawable is ready
        handler.obtainMessage(1, this).sendToTarget();
    }
}
