/*
 * Presenter for the bottom-bar slide. It injects its dependencies through the application
 * component when built, loads the slide image with Glide and passes click URLs to its callback's
 * onValue.
 */
package com.daltavex.video_public.ui.fragments.BottomBarAdSlide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import app.ui.base.HostedViewModel;

import com.daltavex.video_public.application.MainApplication;

import callbacks2.Callback2;

import com.bumptech.glide.Glide;

public class BottomBarAdSlidePresenter extends HostedViewModel<Callback2> {

    public BottomBarAdSlidePresenter(Callback2 view, Context context, Activity activity) {
        super(view, context, activity);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    void loadImage(String imageUrl,ImageView adIV) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is loaded at its source
        // size rather than scaled to the view's measured size.
        Glide.with(context).load(imageUrl).override(Integer.MIN_VALUE,Integer.MIN_VALUE).into(adIV);
    }

    void openUrl(String url) {
        model.onValue(url);
    }

}
