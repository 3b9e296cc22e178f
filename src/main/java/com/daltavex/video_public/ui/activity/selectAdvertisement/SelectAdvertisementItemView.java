/*
 * One row of the booking list. formatData stores a BookingsModel and fills the id label, name and
 * creative image from it. Tapping the row returns that model to the hosting activity as an OK
 * result and finishes it.
 */
package com.daltavex.video_public.ui.activity.selectAdvertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import compat.resources.ResourceCompat;

public class SelectAdvertisementItemView extends LinearLayout implements CardFormatter<BookingsModel>, View.OnClickListener {
  @BindView(R.id.container)
  LinearLayout container;

  @BindView(R.id.advertisement_id)
  TextView advertisementIdText;

  @BindView(R.id.advertisement_title)
  TextView advertisementTitleText;

  @BindView(R.id.advertisement_image)
  ImageView advertisementImage;


  public SelectAdvertisementItemView(Context context) {
    super(context);
    setOnClickListener(this);
    // View.inflate with this as root attaches the layout and returns this row, so the bind call
    // fills this row's @BindView fields.
    ButterKnife.bind(View.inflate(context, R.layout.list_item_select_advertisement, this));
  }

  private BookingsModel booking;

  @SuppressLint("SetTextI18n")
  @Override
  public void formatData(@Nullable BookingsModel booking) {
    this.booking = booking;

    // A null booking is still stored, so a later tap finishes the activity with no result, while
    // the previous text and image stay on screen.
    if (booking == null) {
      return;
    }

    advertisementIdText.setText(AppUtils.getLocalizedString(getContext(), R.string.booking_advertisement) + " ID: " +booking.getId());
    advertisementTitleText.setText(booking.getName());

    // Glide loads the creative only for a non-null, non-empty URL. Otherwise the grey placeholder
    // replaces whatever image the row showed before.
    if (booking.getAdCreativeInfo() != null && booking.getAdCreativeInfo().getAdCreativeUrl() != null && !booking.getAdCreativeInfo().getAdCreativeUrl().isEmpty()) {
      ((RequestBuilder) Glide
              .with(getContext())
              .load(booking.getAdCreativeInfo().getAdCreativeUrl())
              .centerCrop())
              .into(advertisementImage);
    } else {
      advertisementImage.setImageDrawable(ResourceCompat
              .getDrawable(getContext(), R.drawable.grey_bg_8dp));
    }

  }

  @Override
  public void setContentPadding(int left, int top, int right, int bottom) {

  }

  @Override
  public void onClick(View view) {
      if (booking != null) {
          // The cast assumes the row's context is an Activity. If setting the result throws, a
          // toast is shown, and the activity is finished either way.
          try {
          Intent returnIntent = new Intent();
          returnIntent.putExtra(SelectAdvertisementActivity.EXTRA_ADVERTISEMENT_DETAIL, booking);
          ((Activity) getContext()).setResult(Activity.RESULT_OK, returnIntent);
          } catch (Exception e) {
              ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.native_error_message));
          }
      }
      ((Activity) getContext()).finish();
  }
}
