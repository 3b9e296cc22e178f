package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_paginator (a merge layout: its views go straight into the parent, which is the root).
 */
public final class PaginatorBinding extends MagazineBinding<View> {

    private PaginatorBinding(@NonNull View rootView) {
        super(rootView);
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
}
