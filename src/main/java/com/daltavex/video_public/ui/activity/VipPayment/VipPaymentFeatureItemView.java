/*
 * Builds one row of the VIP feature list by inflating the row layout into this LinearLayout and
 * binding its two views. It shows the feature text and loads the icon string through Glide, with a
 * placeholder drawable.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

import com.bumptech.glide.Glide;

public class VipPaymentFeatureItemView extends LinearLayout {

  @BindView(R.id.itemIcon) ImageView itemIcon;
  @BindView(R.id.itemText) TextView itemText;

  public VipPaymentFeatureItemView(Context context, String icon, String feature) {
    super(context);

    View view = View.inflate(context, R.layout.item_vip_payment_feature_view, this);
    // View.inflate with this as root returns this, so this line binds this row's own fields; they
    // are null before it runs.
    ButterKnife.bind(view);

    itemText.setText(feature);

    Glide.with(context)
        .load(icon)
        .placeholder(R.drawable.ic_user)
        .into(itemIcon);
  }
}
