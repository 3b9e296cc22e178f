/*
 * Binds a BookingsAdapter.BookingViewHolder to its inflated row. The constructor looks up each
 * required view in source by id, casts it to the field's type and stores it on the holder. For
 * nine clickable views it also installs a DebouncingOnClickListener that forwards the tap to the
 * matching holder method, and keeps those views in its own fields. unbind uses those saved views
 * to detach the listeners. unbind works once: it nulls every holder field and listener, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookingsAdapter$BookingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set in the constructor and cleared first thing in unbind, and that
   * null is how a repeated unbind is detected.
   */
  private BookingsAdapter.BookingViewHolder target;

  /**
   * The nine clickable views are kept here only so unbind can remove their click listeners. The
   * holder's own fields cannot be used for this: more_options has no holder field, and unbind
   * nulls the holder fields before it reaches the listeners.
   */
  private View selectedAdImageWrapView;

  private View bookingIdView;

  private View downloadAdView;

  private View downloadInvoiceView;

  private View viewReportBtnView;

  private View createAdView;

  private View bookingAdCtaView;

  private View cashCollectedCtaView;

  private View moreOptionsView;

  /**
   * Each findRequiredView call throws when the id is absent from source, naming the field or
   * method in the message. The row layout must therefore contain every id listed here. castView
   * and findRequiredViewAsType also throw when the view found has a different type.
   */
  public BookingsAdapter$BookingViewHolder_ViewBinding(final BookingsAdapter.BookingViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Separators are plain Views, so they are looked up without a type cast.
    target.invoiceSep = Utils.findRequiredView(source, R.id.invoice_separator, "field 'invoiceSep'");
    // Views that are both a field and a click target are looked up once as a plain View and then
    // cast. This way the same instance is stored on the holder, gets the listener and is
    // remembered for unbind.
    view = Utils.findRequiredView(source, R.id.selected_ad_image_wrap, "field 'selectedAdImageWrap' and method 'onAdImageClicked'");
    target.selectedAdImageWrap = Utils.castView(view, R.id.selected_ad_image_wrap, "field 'selectedAdImageWrap'", CardView.class);
    selectedAdImageWrapView = view;
    // The listener calls the constructor's final target parameter rather than the field, so
    // clearing the field does not stop it; unbind removes the listener instead.
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdImageClicked();
      }
    });
    target.selectedAdImage = Utils.findRequiredViewAsType(source, R.id.selected_ad_image, "field 'selectedAdImage'", ImageView.class);
    target.selectedAdPlayIcon = Utils.findRequiredViewAsType(source, R.id.selected_ad_play_icon, "field 'selectedAdPlayIcon'", ImageView.class);
    // A tap on the booking ID text runs onCopyAdClicked.
    view = Utils.findRequiredView(source, R.id.booking_id, "field 'bookingId' and method 'onCopyAdClicked'");
    target.bookingId = Utils.castView(view, R.id.booking_id, "field 'bookingId'", TextView.class);
    bookingIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyAdClicked();
      }
    });
    target.adTypeName = Utils.findRequiredViewAsType(source, R.id.ad_type_name, "field 'adTypeName'", TextView.class);
    target.adDaysTitle = Utils.findRequiredViewAsType(source, R.id.ad_days_title, "field 'adDaysTitle'", TextView.class);
    target.adDays = Utils.findRequiredViewAsType(source, R.id.ad_days, "field 'adDays'", TextView.class);
    target.adAmountTitle = Utils.findRequiredViewAsType(source, R.id.ad_amount_title, "field 'adAmountTitle'", TextView.class);
    target.adAmount = Utils.findRequiredViewAsType(source, R.id.ad_amount, "field 'adAmount'", TextView.class);
    target.clientNameTitle = Utils.findRequiredViewAsType(source, R.id.client_name_title, "field 'clientNameTitle'", TextView.class);
    target.clientName = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientName'", TextView.class);
    target.cashCollectedIcon = Utils.findRequiredViewAsType(source, R.id.cash_collected_icon, "field 'cashCollectedIcon'", ImageView.class);
    target.clientNameWrapper = Utils.findRequiredViewAsType(source, R.id.client_name_wrapper, "field 'clientNameWrapper'", LinearLayout.class);
    target.adAmountWrapper = Utils.findRequiredViewAsType(source, R.id.ad_amount_wrapper, "field 'adAmountWrapper'", LinearLayout.class);
    target.adDaysWrapper = Utils.findRequiredViewAsType(source, R.id.ad_days_wrapper, "field 'adDaysWrapper'", LinearLayout.class);
    // download_ad is wired to onNewAdBookingClicked, whose body starts a download of the ad
    // creative.
    view = Utils.findRequiredView(source, R.id.download_ad, "field 'downloadAd' and method 'onNewAdBookingClicked'");
    target.downloadAd = Utils.castView(view, R.id.download_ad, "field 'downloadAd'", TextView.class);
    downloadAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewAdBookingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_invoice, "field 'downloadInvoice' and method 'onDownloadInvoiceClicked'");
    target.downloadInvoice = Utils.castView(view, R.id.download_invoice, "field 'downloadInvoice'", TextView.class);
    downloadInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadInvoiceClicked();
      }
    });
    target.reportSep = Utils.findRequiredView(source, R.id.report_separator, "field 'reportSep'");
    view = Utils.findRequiredView(source, R.id.view_report_btn, "field 'viewReportBtn' and method 'onViewReportClicked'");
    target.viewReportBtn = Utils.castView(view, R.id.view_report_btn, "field 'viewReportBtn'", TextView.class);
    viewReportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewReportClicked();
      }
    });
    target.createAdSep = Utils.findRequiredView(source, R.id.create_ad_separator, "field 'createAdSep'");
    view = Utils.findRequiredView(source, R.id.create_ad, "field 'createAd' and method 'onEditCreateAdClicked'");
    target.createAd = Utils.castView(view, R.id.create_ad, "field 'createAd'", TextView.class);
    createAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditCreateAdClicked();
      }
    });
    target.bookingInfoWrapper = Utils.findRequiredViewAsType(source, R.id.booking_info_wrapper, "field 'bookingInfoWrapper'", ConstraintLayout.class);
    target.bookingIdInfoIcon = Utils.findRequiredViewAsType(source, R.id.booking_id_info_icon, "field 'bookingIdInfoIcon'", ImageView.class);
    target.bookingAdInfoText = Utils.findRequiredViewAsType(source, R.id.booking_ad_info_text, "field 'bookingAdInfoText'", TextView.class);
    target.bookingAdTypeText = Utils.findRequiredViewAsType(source, R.id.booking_ad_type_text, "field 'bookingAdTypeText'", TextView.class);
    // The CTA card inside the status banner runs onEditAdBookingClicked. That handler either edits
    // a draft or opens payment.
    view = Utils.findRequiredView(source, R.id.booking_ad_cta, "field 'bookingAdCta' and method 'onEditAdBookingClicked'");
    target.bookingAdCta = Utils.castView(view, R.id.booking_ad_cta, "field 'bookingAdCta'", CardView.class);
    bookingAdCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAdBookingClicked();
      }
    });
    target.bookingAdCtaText = Utils.findRequiredViewAsType(source, R.id.booking_ad_cta_text, "field 'bookingAdCtaText'", TextView.class);
    target.packageTitle = Utils.findRequiredViewAsType(source, R.id.package_title, "field 'packageTitle'", TextView.class);
    target.packageDescription = Utils.findRequiredViewAsType(source, R.id.package_description, "field 'packageDescription'", TextView.class);
    target.packageContainer = Utils.findRequiredViewAsType(source, R.id.package_container, "field 'packageContainer'", LinearLayout.class);
    // The cash icon runs the cash-collected confirmation flow.
    view = Utils.findRequiredView(source, R.id.cash_collected_cta, "field 'cashCollectedCta' and method 'onCashCollectedContainerClick'");
    target.cashCollectedCta = Utils.castView(view, R.id.cash_collected_cta, "field 'cashCollectedCta'", ImageView.class);
    cashCollectedCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCashCollectedContainerClick();
      }
    });
    // more_options is bound only for its click. The holder declares no field for it, so nothing is
    // cast or assigned to the holder.
    view = Utils.findRequiredView(source, R.id.more_options, "method 'onMoreOptionsClicked'");
    moreOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreOptionsClicked();
      }
    });
  }

  /**
   * unbind reads and clears target before touching any view, so a second call fails fast instead
   * of dereferencing views that were already dropped.
   */
  @Override
  public void unbind() {
    BookingsAdapter.BookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every holder view field is nulled so the holder no longer references the row's views after
    // unbinding.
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

    // Each listener captures the holder, so it is detached first. The remembered View reference is
    // then dropped as well.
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
