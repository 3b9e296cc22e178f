/*
 * A one-line item view that inflates item_package_point into itself and binds its single text
 * view. setPointText must be called after construction to show a point's text.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

public class PackageItemPointView extends LinearLayout {
    @BindView(R.id.package_info_point)
    TextView pointView;

    public PackageItemPointView(Context context) {
        super(context);
        View view = inflate(context, R.layout.item_package_point, this);
        // inflate with this as the root returns the root, so this binds the view's own fields.
        ButterKnife.bind(view);
    }

    public void setPointText(String point){
        pointView.setText(point);
    }
}
