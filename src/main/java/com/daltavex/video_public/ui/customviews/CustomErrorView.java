/*
 * A layout-inflated error panel that shows an image, a title, a description and a retry button,
 * and passes retry taps to a registered ErrorMessageInterface. init inflates view_custom_error
 * into this view and binds its children through ButterKnife, so the bound fields are ready once
 * the constructor returns. showError styles the panel for a light or black background, fills the
 * texts from fixed string resources and hides any text view that ends up empty.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;

import app.media.NetworkUtils;

public class CustomErrorView extends FrameLayout {

    /**
     * Read only by showError, so setBackgroundBlack must be called before showError for the colors
     * to change; init resets it to false.
     */
    private boolean backgroundBlack;

    @BindView(R.id.txt_message)
    TextView tvErrorDesc;

    @BindView(R.id.txt_message_title)
    TextView tvErrorTitle;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.btn_try_again)
    Button btnRetry;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private ErrorMessageInterface errorMessageInterface;

    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * GONE frees the bar's space in the layout, whereas showError only makes it INVISIBLE and
     * keeps the space.
     */
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void init() {
        LayoutInflater infalter = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalter.inflate(R.layout.view_custom_error, this, true);
        ButterKnife.bind(this);
        backgroundBlack = false;
    }

    public interface ErrorMessageInterface {
        void onRetry();
    }

    /**
     * Taps are dropped while no listener has been set.
     */
    @OnClick(R.id.btn_try_again)
    void btnTryAgain() {
        if (errorMessageInterface != null) {
            errorMessageInterface.onRetry();
        }
    }

    /**
     * Day colors are applied first through ActivityUtils and the explicit button color. The branch
     * below then resets the background, the button drawable and both text colors for black or
     * white mode, so it decides the final look.
     */
    public void showError(int imageId, int title, int desc, int buttonTitle) {
        ActivityUtils.setWhiteBackground(getContext(), this);
        ActivityUtils.setBlackText(getContext(), tvErrorTitle);
        ActivityUtils.setSecondaryTextColor(getContext(), tvErrorDesc);
        image.setImageResource(imageId);
        btnRetry.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.darkBlue));
        btnRetry.setBackgroundResource(R.drawable.selector_search_item_day);

        if (backgroundBlack) {
            setBackgroundColor(ActivityUtils.getColorSafe(getContext(), R.color.black));
            btnRetry.setBackgroundResource(R.drawable.selector_search_item_night);
            tvErrorDesc.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.white_text));
            tvErrorTitle.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.white_text));
        }
        else {
            btnRetry.setBackgroundResource(R.drawable.selector_search_item_day);
            setBackgroundColor(ActivityUtils.getColorSafe(getContext(), R.color.white_text));
            tvErrorDesc.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.black));
            tvErrorTitle.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.black));
        }

        // The button, description and title texts come from fixed string resources. Each view is
        // made visible, and the checks below hide any whose text is empty, such as a resource
        // defined as an empty string.
        btnRetry.setText(getContext().getResources().getString(R.string.native_btn_text));
        tvErrorDesc.setText(getContext().getResources().getString(R.string.native_error_message));
        tvErrorTitle.setText(getContext().getResources().getString(R.string.native_error_message_title));
        progressBar.setVisibility(INVISIBLE);
        btnRetry.setVisibility(VISIBLE);
        tvErrorTitle.setVisibility(VISIBLE);
        tvErrorDesc.setVisibility(VISIBLE);
        image.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(btnRetry.getText())) {
            btnRetry.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(tvErrorDesc.getText())) {
            tvErrorDesc.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(tvErrorTitle.getText())) {
            tvErrorTitle.setVisibility(GONE);
        }

        // With no network, setDefaultErrorText sets the title and description again, after the
        // visibility checks have already run.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            setDefaultErrorText();
        }
    }

    public void setDefaultErrorText() {
        tvErrorDesc.setText(getContext().getResources().getString(R.string.native_error_message));
        tvErrorTitle.setText(getContext().getResources().getString(R.string.native_error_message_title));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setBackgroundBlack(boolean backgroundBlack) {
        this.backgroundBlack = backgroundBlack;
    }

    /**
     * Passing null unregisters the listener, after which retry taps do nothing.
     */
    public void setErrorMessageInterface(CustomErrorView.ErrorMessageInterface errorMessageInterface) {
        this.errorMessageInterface = errorMessageInterface;
    }
}
