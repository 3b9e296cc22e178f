package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_paginator (a merge layout: its views go straight into the parent, which is the root).
 */
public final class PaginatorBinding implements ViewBinding {

    @NonNull
    private final android.view.View rootView;

    private PaginatorBinding(@NonNull android.view.View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    @NonNull
    public static PaginatorBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.magazinesdk_paginator, parent);
        return bind(parent);
    }

    @NonNull
    public static PaginatorBinding bind(@NonNull View rootView) {
        return new PaginatorBinding(rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
