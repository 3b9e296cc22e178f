/*
 * A header view that inflates package_title_view into itself and binds its title text, which
 * setPackageTitle sets after construction.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

public class PackageTitleView extends LinearLayout {
    @BindView(R.id.package_title)
    TextView packageTitle;

    public PackageTitleView(Context context) {
        super(context);
        View view = inflate(context, R.layout.package_title_view, this);
        // inflate with this as the root returns this, so the view binds its own field.
        ButterKnife.bind(view);
    }

    public void setPackageTitle(String title){
        packageTitle.setText(title);
    }
}
