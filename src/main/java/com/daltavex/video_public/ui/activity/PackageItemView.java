/*
 * A package card that shows a price and one PackageItemPointView for each feature point.
 * bindPackage fills the views and caches the package id, title, price text, amount and a joined
 * description. The add button's onClick reads those cached values into an Intent that opens
 * CreateBookingActivity, so bindPackage must run before a tap for the extras to be filled.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;

import java.util.List;

public class PackageItemView extends LinearLayout {
    @BindView(R.id.point_container)
    LinearLayout pointContainer;

    @BindView(R.id.amount_view)
    TextView amountView;

    @BindView(R.id.add_button)
    TextView addButton;

    /**
     * These values are cached only so that onClick can pass them on; they stay null or 0 until
     * bindPackage runs.
     */
    private String description;
    private String packageId;
    private String packageTitle;
    private String amountText;
    private float bookingAmount;

    public PackageItemView(Context context) {
        super(context);
        View view = inflate(context, R.layout.item_package_view, this);
        ButterKnife.bind(view);
    }

    /**
     * Example: points ["A","B","C"] with amount 499.0f gives the text "₹499.0" (a float's %s
     * form), the description "A + B + C" and three point rows. An empty list gives the description
     * "" and no rows.
     */
    public void bindPackage(List<String> pointList, float pAmount, String pPackageId, String pPackageTitle){
        amountView.setText(String.format("₹%s", pAmount));
        // Existing rows are cleared so that rebinding a recycled card does not stack the old
        // points under the new ones.
        pointContainer.removeAllViews();
        packageId = pPackageId;
        packageTitle = pPackageTitle;
        amountText = String.format("₹%s", pAmount);
        bookingAmount = pAmount;
        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i < pointList.size() ; i ++) {
            builder.append(pointList.get(i));
            // The separator goes only between items, so no " + " trails the last one.
            if(i < pointList.size()-1){
                builder.append(" + ");
            }
        }

        description = builder.toString();

        for(String pointString : pointList){
            PackageItemPointView pointView = new PackageItemPointView(getContext());
            pointView.setPointText(pointString);
            pointContainer.addView(pointView);
        }
    }

    @OnClick(R.id.add_button)
    public void onClick(){
        Intent intent = new Intent(getContext(), CreateBookingActivity.class);
        intent.putExtra("ACTION", "CREATE");
        intent.putExtra("IS_PLAIN_ADDRESS_ENABLED", true);
        intent.putExtra("IS_PINCODE_ENABLED", true);
        intent.putExtra("IS_SERVICE_SELECTION_ENABLED", false);
        intent.putExtra("SAVE_AD_BTN_DISABLED", true);
        intent.putExtra("PACKAGE_ID", packageId);
        intent.putExtra("PACKAGE_TITLE", packageTitle);
        intent.putExtra("PACKAGE_DESCRIPTION", description);
        intent.putExtra("PACKAGE_AMOUNT", amountText);
        intent.putExtra("PACKAGE_BOOKING_AMOUNT", bookingAmount);
        getContext().startActivity(intent);
    }
}
