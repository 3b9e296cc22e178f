/*
 * Builds one feature tile for a payment screen, an icon loaded from a URL beside a text label, and
 * sizes it to a third of the screen width after subtracting a fixed 80dp margin.
 */
package com.daltavex.video_public.ui.activity.Payment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

import com.bumptech.glide.Glide;

public class PaymentFeatureItemView extends LinearLayout {
    @BindView(R.id.itemIcon)
    ImageView itemIcon;

    @BindView(R.id.itemText)
    TextView itemText;

    public PaymentFeatureItemView(Context context, String iconUrl, String text) {
        super(context);
        // With this view as root, inflate attaches the layout to it and returns this same view, so
        // bind fills itemIcon and itemText on this instance.
        View itemView = inflate(context,R.layout.item_payment_feature_view,this);
        ButterKnife.bind(itemView);
        itemText.setText(text);
        // Glide shows the placeholder drawable until the image at iconUrl has loaded.
        Glide.with(context).load(iconUrl).placeholder(R.drawable.ic_user).into(itemIcon);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 80dp of horizontal space is reserved, the rest is shared by three items
        int totalMargins = (int) (80 * getResources().getDisplayMetrics().density + 0.5f);
        // Example: a screen 1080px wide at density 3.0 gives a margin of 240.5, truncated to
        // 240px, so each item is (1080 - 240) / 3 = 280px wide.
        int itemWidth = (screenWidth - totalMargins) / 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
    }
}
