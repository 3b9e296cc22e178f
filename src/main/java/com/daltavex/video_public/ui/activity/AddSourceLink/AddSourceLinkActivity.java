/*
 * Lets the user enter a source link, checks it while typing and again on submit, and forwards it
 * with the incoming extras to CreatePostActivity. A link passes when normalizeLink gives a
 * non-empty result or when the URL's file extension is jpeg, jpg, webp or png. Typing only changes
 * the submit colour and the field background. A failed submit shows an error that slides and fades
 * in, then fades out one second later. The launch extras differ by whether EXTRA_IS_REPLY is set.
 */
package com.daltavex.video_public.ui.activity.AddSourceLink;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;

import app.ui.base.ViewModelActivity;
import mvp.MvpPresenter;
import mvp.MvpView;

public class AddSourceLinkActivity extends ViewModelActivity<MvpPresenter> implements MvpView {

    /**
     * Key under which the raw typed text, not the normalized result, is passed on to
     * CreatePostActivity.
     */
    public static String SOURCE_LINK_KEY = "SOURCE_LINK";
    @BindView(R.id.submit_button)
    TextView submitButton;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.media_link_sub_header)
    TextView subHeader;
    @BindView(R.id.mediaLinkText)
    EditText sourceLinkText;
    @BindView(R.id.title_length_error_view)
    TextView titleErrorView;
    /**
     * Holds the most recent error-show animation so onDestroy can cancel it.
     */
    private AnimatorSet animatorSet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_source_link;
    }

    @Override
    public MvpPresenter createViewModel() {
        return new MvpPresenter(this, this);
    }

    /**
     * The flag is stored as the view's tag and shown only through text colour. The view stays
     * clickable, so onSubmitButtonClicked checks the link again itself.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setTag(enabled);
        int buttonColor = R.color.button_disable;
        if(enabled) buttonColor = R.color.colorAccent;
        submitButton.setTextColor(ContextCompat.getColor(this, buttonColor));
    }

    /**
     * A single shared instance, so removeCallbacks can cancel a hide that is still pending from an
     * earlier error.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0).start();
        }
    };

    /**
     * Returns "" for null or empty input, otherwise whatever AppUtils.extractYoutubeId returns.
     * Callers treat a null or empty result as "not a recognised link".
     */
    public String normalizeLink(String url) {
        if(url == null || TextUtils.isEmpty(url)) return "";
        url = AppUtils.extractYoutubeId(url);
        return url;
    }

    /**
     * When the error is already fully visible, the current text is kept and only another hide is
     * queued. Otherwise any pending hide is cancelled, the new text is set, and the view slides
     * down from above while fading in.
     */
    private void showTitleError(String err) {
        if (titleErrorView.getAlpha() == 1) {
            // If the error is already shown, only schedule hiding it
            if(titleErrorView.getHandler() != null) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }
            return;
        } else {
            // Drops a hide queued by an earlier error so it cannot fade this one out partway
            // through its entrance.
            if(titleErrorView.getHandler() != null) {
                titleErrorView.getHandler().removeCallbacks(hideErrorRunnable);
            }
        }
        // Alpha is reset before the animator is built, so the getAlpha() read below makes the fade
        // run from 0 to 1.
        titleErrorView.setAlpha(0);
        titleErrorView.setText(err);
        titleErrorView.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(titleErrorView, View.ALPHA, titleErrorView.getAlpha(), 1f);
        // The slide starts one view-bottom above the resting spot, so a bottom of 240 animates
        // translationY from -240 to 0. Before layout getBottom() is 0, and 1000 px is used
        // instead.
        int startVal = titleErrorView.getBottom();
        if (startVal == 0) {
            startVal = 1000;
        }
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(titleErrorView, View.TRANSLATION_Y, -startVal, 0);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, alphaAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                if (titleErrorView != null) {
                    // Queues the fade-out one second after the error is fully shown.
                    titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
                }
            }
        });
        animatorSet.start();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(sourceLinkText.getWindowToken(), 0);
    }

    /**
     * Logs the "CREATE_BACK" click, then closes the soft keyboard before finishing so it does not
     * stay open over the previous screen.
     */
    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        AnalyticsLogger.logLabelButtonClick("CREATE_BACK");
        hideKeyboard();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        header.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_header));
        subHeader.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_title));
        sourceLinkText.setHint(AppUtils.getLocalizedString(this, R.string.add_media_link_hint));
        submitButton.setText(AppUtils.getLocalizedString(this, R.string.next));

        // Runs the same validity rule as submit on every edit, but only to style the field.
        sourceLinkText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0) {
                    String link = sourceLinkText.getText().toString();
                    String fileExt = MimeTypeMap.getFileExtensionFromUrl(link);
                    setSubmitEnabled(true);

                    if(AppUtils.isNullOrEmpty(normalizeLink(link)) && ( !(fileExt.equals("jpeg") || fileExt.equals("jpg") || fileExt.equals("webp") || fileExt.equals("png")) )) {
                        sourceLinkText.setBackgroundResource(R.drawable.rectangle_focused);
                    } else {
                        sourceLinkText.setBackgroundResource(R.drawable.rectangle_default);
                    }
                } else {
                    // Cleared input greys out submit and resets the background.
                    setSubmitEnabled(false);
                    sourceLinkText.setBackgroundResource(R.drawable.rectangle_default);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running show animation so its end listener does not queue the hide after the
        // activity is gone.
        if(animatorSet != null) animatorSet.cancel();
    }

    /**
     * Checks the link again with the watcher's rule. On failure it shows the error and greys the
     * button until the next edit enables it again. On success it starts CreatePostActivity and
     * does not finish this screen.
     */
    @OnClick(R.id.submit_button)
    public void onSubmitButtonClicked() {
        String link = sourceLinkText.getText().toString();
        String fileExt = MimeTypeMap.getFileExtensionFromUrl(link);
        if(AppUtils.isNullOrEmpty(normalizeLink(link)) && ( !(fileExt.equals("jpeg") || fileExt.equals("jpg") || fileExt.equals("webp") || fileExt.equals("png")) )) {
            showTitleError(AppUtils.getLocalizedString(this, R.string.add_media_link_error));
            setSubmitEnabled(false);
            return;
        }
        // EXTRA_IS_REPLY defaults to false when absent, which selects the non-reply path.
        if(!getIntent().getBooleanExtra(UserRecordActivity2.EXTRA_IS_REPLY, false)) {
            // Non-reply launch forwards path, upload ID, tags, location, language, description and
            // title. It marks the media as a gallery video that is not recorded and whose file
            // must not be deleted.
            Intent intent = new Intent(this, CreatePostActivity.class);
            intent.putExtra("video_path", getIntent().getStringExtra("video_path"));
            intent.putExtra("DELETE_FILE", false);
            intent.putExtra("IS_GALLERY_VIDEO", true);
            intent.putExtra("UPLOAD_ID", getIntent().getStringExtra("UPLOAD_ID"));
            intent.putExtra(UserRecordActivity2.EXTRA_TAGS, getIntent().getStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS));
            intent.putExtra(UserRecordActivity2.EXTRA_LOCATION, getIntent().getStringExtra(UserRecordActivity2.EXTRA_LOCATION));
            intent.putExtra(UserRecordActivity2.EXTRA_LANGUAGE, getIntent().getStringExtra(UserRecordActivity2.EXTRA_LANGUAGE));
            intent.putExtra(UserRecordActivity2.EXTRA_IS_RECORDED, false);
            intent.putExtra(UserRecordActivity2.EXTRA_DESCRIPTION, getIntent().getStringExtra(UserRecordActivity2.EXTRA_DESCRIPTION));
            intent.putExtra(UserRecordActivity2.EXTRA_TITLE, getIntent().getStringExtra(UserRecordActivity2.EXTRA_TITLE));
            intent.putExtra(AddSourceLinkActivity.SOURCE_LINK_KEY, sourceLinkText.getText().toString());
            startActivity(intent);
        }
        else {
            // Reply launch sends the same extras plus EXTRA_IS_REPLY set to true and the parent
            // card ID.
            Intent intent = new Intent(this, CreatePostActivity.class);
            intent.putExtra("video_path", getIntent().getStringExtra("video_path"));
            intent.putExtra("DELETE_FILE", false);
            intent.putExtra("IS_GALLERY_VIDEO", true);
            intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
            intent.putExtra(UserRecordActivity2.EXTRA_IS_RECORDED, false);
            intent.putExtra(UserRecordActivity2.EXTRA_TITLE, getIntent().getStringExtra(UserRecordActivity2.EXTRA_TITLE));
            intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, getIntent().getStringExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID));
            intent.putExtra(UserRecordActivity2.EXTRA_LOCATION, getIntent().getStringExtra(UserRecordActivity2.EXTRA_LOCATION));
            intent.putExtra(UserRecordActivity2.EXTRA_LANGUAGE, getIntent().getStringExtra(UserRecordActivity2.EXTRA_LANGUAGE));
            intent.putExtra(UserRecordActivity2.EXTRA_TAGS, getIntent().getStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS));
            intent.putExtra(UserRecordActivity2.EXTRA_DESCRIPTION, getIntent().getStringExtra(UserRecordActivity2.EXTRA_DESCRIPTION));
            intent.putExtra("UPLOAD_ID", getIntent().getStringExtra("UPLOAD_ID"));
            intent.putExtra(AddSourceLinkActivity.SOURCE_LINK_KEY, sourceLinkText.getText().toString());
            startActivity(intent);
        }
    }
}
