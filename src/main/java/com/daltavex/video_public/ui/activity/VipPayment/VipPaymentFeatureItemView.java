package com.daltavex.video_public.ui.activity.VipPayment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

import images.ImageLoader;

public class VipPaymentFeatureItemView extends LinearLayout {

  @BindView ImageView itemIcon;
  @BindView TextView itemText;

  public VipPaymentFeatureItemView(Context context, String icon, String feature) {
    super(context);

    View view = View.inflate(context, R.layout.item_vip_payment_feature_view, this);
    ButterKnife.bind(view);

    itemText.setText(feature);

    ImageLoader.with(context)
        .load(icon)
        .placeholder(R.drawable.ic_user)
        .into(itemIcon);
  }
}
