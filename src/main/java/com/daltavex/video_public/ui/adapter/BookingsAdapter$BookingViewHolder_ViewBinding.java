package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import u1.c;

public class BookingsAdapter$BookingViewHolder_ViewBinding implements Unbinder {
  private BookingsAdapter.BookingViewHolder target;

  private View selectedAdImageWrapView;

  private View bookingIdView;

  private View downloadAdView;

  private View downloadInvoiceView;

  private View viewReportBtnView;

  private View createAdView;

  private View bookingAdCtaView;

  private View cashCollectedCtaView;

  private View moreOptionsView;

  public BookingsAdapter$BookingViewHolder_ViewBinding(final BookingsAdapter.BookingViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.invoiceSep = c.b(source, R.id.invoice_separator, "field 'invoiceSep'");
    view = c.b(source, R.id.selected_ad_image_wrap, "field 'selectedAdImageWrap' and method 'onAdImageClicked'");
    target.selectedAdImageWrap = c.a(view, R.id.selected_ad_image_wrap, "field 'selectedAdImageWrap'", CardView.class);
    selectedAdImageWrapView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onAdImageClicked();
      }
    });
    target.selectedAdImage = c.c(source, R.id.selected_ad_image, "field 'selectedAdImage'", ImageView.class);
    target.selectedAdPlayIcon = c.c(source, R.id.selected_ad_play_icon, "field 'selectedAdPlayIcon'", ImageView.class);
    view = c.b(source, R.id.booking_id, "field 'bookingId' and method 'onCopyAdClicked'");
    target.bookingId = c.a(view, R.id.booking_id, "field 'bookingId'", TextView.class);
    bookingIdView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onCopyAdClicked();
      }
    });
    target.adTypeName = c.c(source, R.id.ad_type_name, "field 'adTypeName'", TextView.class);
    target.adDaysTitle = c.c(source, R.id.ad_days_title, "field 'adDaysTitle'", TextView.class);
    target.adDays = c.c(source, R.id.ad_days, "field 'adDays'", TextView.class);
    target.adAmountTitle = c.c(source, R.id.ad_amount_title, "field 'adAmountTitle'", TextView.class);
    target.adAmount = c.c(source, R.id.ad_amount, "field 'adAmount'", TextView.class);
    target.clientNameTitle = c.c(source, R.id.client_name_title, "field 'clientNameTitle'", TextView.class);
    target.clientName = c.c(source, R.id.client_name, "field 'clientName'", TextView.class);
    target.cashCollectedIcon = c.c(source, R.id.cash_collected_icon, "field 'cashCollectedIcon'", ImageView.class);
    target.clientNameWrapper = c.c(source, R.id.client_name_wrapper, "field 'clientNameWrapper'", LinearLayout.class);
    target.adAmountWrapper = c.c(source, R.id.ad_amount_wrapper, "field 'adAmountWrapper'", LinearLayout.class);
    target.adDaysWrapper = c.c(source, R.id.ad_days_wrapper, "field 'adDaysWrapper'", LinearLayout.class);
    view = c.b(source, R.id.download_ad, "field 'downloadAd' and method 'onNewAdBookingClicked'");
    target.downloadAd = c.a(view, R.id.download_ad, "field 'downloadAd'", TextView.class);
    downloadAdView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onNewAdBookingClicked();
      }
    });
    view = c.b(source, R.id.download_invoice, "field 'downloadInvoice' and method 'onDownloadInvoiceClicked'");
    target.downloadInvoice = c.a(view, R.id.download_invoice, "field 'downloadInvoice'", TextView.class);
    downloadInvoiceView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onDownloadInvoiceClicked();
      }
    });
    target.reportSep = c.b(source, R.id.report_separator, "field 'reportSep'");
    view = c.b(source, R.id.view_report_btn, "field 'viewReportBtn' and method 'onViewReportClicked'");
    target.viewReportBtn = c.a(view, R.id.view_report_btn, "field 'viewReportBtn'", TextView.class);
    viewReportBtnView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onViewReportClicked();
      }
    });
    target.createAdSep = c.b(source, R.id.create_ad_separator, "field 'createAdSep'");
    view = c.b(source, R.id.create_ad, "field 'createAd' and method 'onEditCreateAdClicked'");
    target.createAd = c.a(view, R.id.create_ad, "field 'createAd'", TextView.class);
    createAdView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onEditCreateAdClicked();
      }
    });
    target.bookingInfoWrapper = c.c(source, R.id.booking_info_wrapper, "field 'bookingInfoWrapper'", ConstraintLayout.class);
    target.bookingIdInfoIcon = c.c(source, R.id.booking_id_info_icon, "field 'bookingIdInfoIcon'", ImageView.class);
    target.bookingAdInfoText = c.c(source, R.id.booking_ad_info_text, "field 'bookingAdInfoText'", TextView.class);
    target.bookingAdTypeText = c.c(source, R.id.booking_ad_type_text, "field 'bookingAdTypeText'", TextView.class);
    view = c.b(source, R.id.booking_ad_cta, "field 'bookingAdCta' and method 'onEditAdBookingClicked'");
    target.bookingAdCta = c.a(view, R.id.booking_ad_cta, "field 'bookingAdCta'", CardView.class);
    bookingAdCtaView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onEditAdBookingClicked();
      }
    });
    target.bookingAdCtaText = c.c(source, R.id.booking_ad_cta_text, "field 'bookingAdCtaText'", TextView.class);
    target.packageTitle = c.c(source, R.id.package_title, "field 'packageTitle'", TextView.class);
    target.packageDescription = c.c(source, R.id.package_description, "field 'packageDescription'", TextView.class);
    target.packageContainer = c.c(source, R.id.package_container, "field 'packageContainer'", LinearLayout.class);
    view = c.b(source, R.id.cash_collected_cta, "field 'cashCollectedCta' and method 'onCashCollectedContainerClick'");
    target.cashCollectedCta = c.a(view, R.id.cash_collected_cta, "field 'cashCollectedCta'", ImageView.class);
    cashCollectedCtaView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onCashCollectedContainerClick();
      }
    });
    view = c.b(source, R.id.more_options, "method 'onMoreOptionsClicked'");
    moreOptionsView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        target.onMoreOptionsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BookingsAdapter.BookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invoiceSep = null;
    target.selectedAdImageWrap = null;
    target.selectedAdImage = null;
    target.selectedAdPlayIcon = null;
    target.bookingId = null;
    target.adTypeName = null;
    target.adDaysTitle = null;
    target.adDays = null;
    target.adAmountTitle = null;
    target.adAmount = null;
    target.clientNameTitle = null;
    target.clientName = null;
    target.cashCollectedIcon = null;
    target.clientNameWrapper = null;
    target.adAmountWrapper = null;
    target.adDaysWrapper = null;
    target.downloadAd = null;
    target.downloadInvoice = null;
    target.reportSep = null;
    target.viewReportBtn = null;
    target.createAdSep = null;
    target.createAd = null;
    target.bookingInfoWrapper = null;
    target.bookingIdInfoIcon = null;
    target.bookingAdInfoText = null;
    target.bookingAdTypeText = null;
    target.bookingAdCta = null;
    target.bookingAdCtaText = null;
    target.packageTitle = null;
    target.packageDescription = null;
    target.packageContainer = null;
    target.cashCollectedCta = null;

    selectedAdImageWrapView.setOnClickListener(null);
    selectedAdImageWrapView = null;
    bookingIdView.setOnClickListener(null);
    bookingIdView = null;
    downloadAdView.setOnClickListener(null);
    downloadAdView = null;
    downloadInvoiceView.setOnClickListener(null);
    downloadInvoiceView = null;
    viewReportBtnView.setOnClickListener(null);
    viewReportBtnView = null;
    createAdView.setOnClickListener(null);
    createAdView = null;
    bookingAdCtaView.setOnClickListener(null);
    bookingAdCtaView = null;
    cashCollectedCtaView.setOnClickListener(null);
    cashCollectedCtaView = null;
    moreOptionsView.setOnClickListener(null);
    moreOptionsView = null;
  }
}
