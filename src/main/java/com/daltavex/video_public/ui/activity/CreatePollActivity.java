/*
 * Builds a poll from a title and two to four option fields, then hands it to the app's task
 * manager. onCreate binds the views, reads the verified flags from the intent, localizes the texts
 * and runs init. init loads the profile header and attaches watchers that recolor the submit
 * button and raise a shared error banner. optionCount tracks how many option rows are shown;
 * addOption and the clear handlers keep it in step with the visible rows, and submit reads exactly
 * the first optionCount fields. Back and the back arrow toggle a discard sheet over a shadow whose
 * alpha serves as its open flag.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.PollCard;
import com.daltavex.video_public.models.PollOption;

import java.util.ArrayList;
import java.util.List;

import app.media.DebouncedTextWatcher;
import app.media.UserDataHelper;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CreatePollActivity extends AppCompatActivity {
    /**
     * Set from the "is_verified" extra, false when absent; init shows the verified badge only when
     * it is true.
     */
    private boolean isVerified;
    /**
     * Set from the "user_verified_value" extra, 0 when absent, and passed with the badge view to
     * ActivityUtils.setTickBadge.
     */
    private int verifiedValue;
    /**
     * Number of option rows currently shown: 2 after init, at most 4. addOption raises it and the
     * clear handlers lower it, and both isFormValid and the submit loop rely on it matching the
     * visible rows.
     */
    private int optionCount;

    @BindView(R.id.title_tv)
    EditText titleTv;

    @BindView(R.id.poll_tab_header_text)
    TextView headerTv;

    @BindView(R.id.submit_bt)
    TextView submitBt;

    @BindView(R.id.user_pic)
    ImageView userPic;

    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.option1)
    EditText option1Et;

    @BindView(R.id.option2)
    EditText option2Et;

    @BindView(R.id.option3_et)
    EditText option3Et;

    @BindView(R.id.option4_et)
    EditText option4Et;

    /**
     * Row toggled by addOption and onClearOption3; its visibility, not the text in option3Et,
     * decides which slot addOption fills next.
     */
    @BindView(R.id.option3)
    View option3View;

    @BindView(R.id.option4)
    View option4View;

    @BindView(R.id.add_option_tv)
    TextView addOptionTv;

    /**
     * Dimmed backdrop behind the discard sheet. onBackArrowClicked reads its alpha being exactly 1
     * as the sheet being open, and a tap on it closes the sheet.
     */
    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.discard_warning)
    TextView discardWarning;

    @BindView(R.id.discard_bt)
    TextView discardButton;

    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    /**
     * Shared banner for title and option length errors; showErrorMessage treats an alpha of 1 as
     * an error already on screen.
     */
    @BindView(R.id.title_length_error_view)
    TextView titleErrorView;

    /**
     * Tap target for addOption; hidden once the fourth row is shown and shown again by either
     * clear handler.
     */
    @BindView(R.id.add_option_view)
    View addOptionView;


    /**
     * Fades the banner out but leaves it VISIBLE at alpha 0; because the alpha is then no longer
     * 1, the next error takes the full slide-in path.
     */
    Runnable hideErrorTask = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0f).start();
        }
    };
    /**
     * Hides the shadow and the sheet once the close animation ends or is cancelled; it is created
     * in init, so closeBottomView must not run before init.
     */
    private Animator.AnimatorListener hideBottomListener;

    /**
     * Overwrites the header, the submit label and all five hints with strings from
     * AppUtils.getLocalizedString; the four options share one hint. The discard sheet texts are
     * set here and again each time openBottomView runs.
     */
    private void applyLocalizedText() {
        headerTv.setText(AppUtils.getLocalizedString(this, R.string.create_poll));
        submitBt.setText(AppUtils.getLocalizedString(this, R.string.submit_button));
        titleTv.setHint(AppUtils.getLocalizedString(this, R.string.poll_title_hint));
        option1Et.setHint(AppUtils.getLocalizedString(this, R.string.option_title_hint));
        option2Et.setHint(AppUtils.getLocalizedString(this, R.string.option_title_hint));
        option3Et.setHint(AppUtils.getLocalizedString(this, R.string.option_title_hint));
        option4Et.setHint(AppUtils.getLocalizedString(this, R.string.option_title_hint));
        addOptionTv.setText(AppUtils.getLocalizedString(this, R.string.add_option));
        setDiscardTexts();
    }

    /**
     * True only when option 3 is non-empty and its length lies within the configured range, both
     * ends inclusive; e.g. with min 1 and max 25, 25 characters pass and 26 fail.
     */
    private boolean isOption3Valid() {
        int maxCaptionLength = MainApplication.getSettings().getMaxPollOptionLength();
        int minCaptionLength = MainApplication.getSettings().getMinPollOptionLength();

        if (TextUtils.isEmpty(option3Et.getText()) || option3Et.getText().length() > maxCaptionLength
                || option3Et.getText().length() < minCaptionLength) {
            return false;
        }
        return true;
    }

    /**
     * Same inclusive length check as isOption3Valid, applied to option 4.
     */
    private boolean isOption4Valid() {
        int maxCaptionLength = MainApplication.getSettings().getMaxPollOptionLength();
        int minCaptionLength = MainApplication.getSettings().getMinPollOptionLength();

        if (TextUtils.isEmpty(option4Et.getText()) || option4Et.getText().length() > maxCaptionLength
                || option4Et.getText().length() < minCaptionLength) {
            return false;
        }
        return true;
    }

    /**
     * Options 1 and 2 must each fall in the inclusive option length range. After that, only as
     * many extra options as optionCount says are checked; e.g. optionCount 3 adds the option 3
     * check and ignores any text left in option 4.
     */
    private boolean isFormValid() {
        int maxCaptionLength = MainApplication.getSettings().getMaxPollOptionLength();
        int minCaptionLength = MainApplication.getSettings().getMinPollOptionLength();

        if (TextUtils.isEmpty(option1Et.getText()) || option1Et.getText().length() > maxCaptionLength
                || option1Et.getText().length() < minCaptionLength) {
            return false;
        }

        if (TextUtils.isEmpty(option2Et.getText()) || option2Et.getText().length() > maxCaptionLength
                || option2Et.getText().length() < minCaptionLength) {
            return false;
        }

        // Only the options currently shown need to be checked
        if (optionCount == 2) {
            return true;
        }

        if (optionCount == 3) {
            return isOption3Valid();
        }

        // Reached for optionCount 4, or any value other than 2 and 3, so both extra options must
        // pass.
        return isOption3Valid() && isOption4Valid();
    }

    /**
     * Requires a non-empty title at least the configured minimum title length long; only a lower
     * bound is checked here.
     */
    private boolean isTitleValid() {
        int minCaptionLength = MainApplication.getSettings().getMinPollTitleLength();
        return !TextUtils.isEmpty(titleTv.getText()) && titleTv.getText().length() >= minCaptionLength;
    }

    /**
     * Slides the sheet down by its measured height while fading the shadow from its current alpha
     * to 0, over 150 ms. hideBottomListener then sets both views GONE, so the next open starts
     * from hidden views.
     */
    private void closeBottomView() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnim);
        animatorSet.addListener(hideBottomListener);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Replaces each newline with a space so a multi-line value shows on one line; null or empty
     * input is returned unchanged, so null stays null.
     */
    private String sanitizeText(String caption) {
        if (!TextUtils.isEmpty(caption)) {
            return caption.replaceAll("\n", " ");
        }

        return caption;
    }

    private void setDiscardTexts() {
        discardWarning.setText(AppUtils.getLocalizedString(this, R.string.discard_warning));
        discardButton.setText(AppUtils.getLocalizedString(this, R.string.discard));
        cancelButton.setText(AppUtils.getLocalizedString(this, R.string.cancel));
    }

    /**
     * Must run before init, which reads both values for the badge.
     */
    private void readIntentExtras() {
        isVerified = getIntent().getBooleanExtra("is_verified", false);
        verifiedValue = getIntent().getIntExtra("user_verified_value", 0);
    }

    /**
     * Attaches a DebouncedTextWatcher to the title and to each option field. Each one registers
     * updateSubmitState as its text callback with a 200 ms delay. Each one also gets a
     * ClearListener that shows the max-length error for its kind of field. The title allows 4
     * lines and uses the max title length; the options allow 1 line and use the max option length.
     */
    private void setupValidators() {
        DebouncedTextWatcher.attach(titleTv)
                            .setMaxLines(4)
                            .setMinLengthWithListener(MainApplication.getSettings().getMaxPollTitleLength(), new DebouncedTextWatcher.ClearListener() {
                                @Override
                                public void onClear() {
                                    showMaxTitleError();
                                }
                            })
                            .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                                @Override
                                public void onText(@NonNull String debouncedText) {
                                    updateSubmitState();
                                }
                            }, 200);

        // Read once here, so every option watcher keeps the limit in effect at setup, while the
        // isOption*Valid checks read the settings on every call.
        int maxCaptionLength = MainApplication.getSettings().getMaxPollOptionLength();
        DebouncedTextWatcher.attach(option1Et)
                .setMaxLines(1)
                .setMinLengthWithListener(maxCaptionLength, new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxOptionError();
                    }
                })
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    @Override
                    public void onText(@NonNull String debouncedText) {
                        updateSubmitState();
                    }
                }, 200);

        DebouncedTextWatcher.attach(option2Et)
                .setMaxLines(1)
                .setMinLengthWithListener(maxCaptionLength, new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxOptionError();
                    }
                })
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    @Override
                    public void onText(@NonNull String debouncedText) {
                        updateSubmitState();
                    }
                }, 200);

        DebouncedTextWatcher.attach(option3Et)
                .setMaxLines(1)
                .setMinLengthWithListener(maxCaptionLength, new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxOptionError();
                    }
                })
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    @Override
                    public void onText(@NonNull String debouncedText) {
                        updateSubmitState();
                    }
                }, 200);

        DebouncedTextWatcher.attach(option4Et)
                .setMaxLines(1)
                .setMinLengthWithListener(maxCaptionLength, new DebouncedTextWatcher.ClearListener() {
                    @Override
                    public void onClear() {
                        showMaxOptionError();
                    }
                })
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    @Override
                    public void onText(@NonNull String debouncedText) {
                        updateSubmitState();
                    }
                }, 200);

    }

    /**
     * Submit counts as enabled as soon as the title and the first two options are non-empty;
     * length rules and options 3 and 4 are checked only later in onSubmitBtClicked. The Boolean
     * tag is what onSubmitBtClicked reads back, and the color only mirrors it.
     */
    private void updateSubmitState() {
        boolean isTitleValid = !TextUtils.isEmpty(titleTv.getText());
        boolean isOptionsValid = !TextUtils.isEmpty(option1Et.getText()) && !TextUtils.isEmpty(option2Et.getText());
        boolean isFormValid = isTitleValid && isOptionsValid;

        submitBt.setTextColor(ContextCompat.getColor(this, isFormValid ? R.color.colorAccent : R.color.button_disable));
        submitBt.setTag(isFormValid);
    }

    /**
     * Used when isFormValid fails on submit; the message carries the minimum option length.
     */
    private void showMinOptionError() {
        String errorMessage = AppUtils.getLocalizedFormattedString(this, R.string.min_caption_error, MainApplication.getSettings().getMinPollOptionLength());
        showErrorMessage(errorMessage);
    }

    /**
     * Resets optionCount to the two rows that are never hidden, fills the profile header, creates
     * the sheet-close listener and attaches the watchers.
     */
    private void init() {
        optionCount = 2;
        // The profile picture loads through Glide with the application as context, at high
        // priority, caching all variants on disk, and is cropped to a circle by a
        // MultiTransformation wrapping a single CircleCrop.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        userName.setText(sanitizeText(MainApplication.getSettings().getUserName()));
        Glide.with(MainApplication.getInstance())
                  .applyDefaultRequestOptions(options)
                  .load(UserDataHelper.getProfileImageUrl())
                  .transform(new com.bumptech.glide.load.MultiTransformation<>(new CircleCrop()))
                  .into(userPic);

        ActivityUtils.setTickBadge(verifiedBadge, verifiedValue);
        // The badge is set from verifiedValue even when it stays hidden, and it is shown only when
        // isVerified is true.
        verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);
        hideBottomListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        setupValidators();
    }

    /**
     * Called by every option watcher's ClearListener; the message carries the configured maximum
     * option length.
     */
    private void showMaxOptionError() {
        String errorMessage = AppUtils.getLocalizedFormattedString(
                this,
                R.string.max_caption_error,
                MainApplication.getSettings().getMaxPollOptionLength()
        );
        showErrorMessage(errorMessage);
    }

    /**
     * When the banner is already fully visible, its text stays as is and only another hide is
     * posted 1 s out. Otherwise any pending hide is removed and the banner slides down from above
     * while fading in. The hide is posted only once that animation ends.
     */
    private void showErrorMessage(String errorMessage) {
        // Error already shown: only schedule it to hide again
        if (titleErrorView.getAlpha() == 1) {
            // getHandler is null while the view is not attached to a window; in that case no hide
            // is scheduled.
            if (titleErrorView.getHandler() != null) {
                titleErrorView.getHandler()
                              .postDelayed(hideErrorTask, 1000);
            }
            return;
        } else {
            if (titleErrorView.getHandler() != null) {
                titleErrorView.getHandler()
                              .removeCallbacks(hideErrorTask);
            }
        }

        titleErrorView.setAlpha(0);
        titleErrorView.setText(errorMessage);
        titleErrorView.setVisibility(View.VISIBLE);
        // Alpha was zeroed just above, so getAlpha() here yields 0 as the fade start.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(titleErrorView, View.ALPHA, titleErrorView.getAlpha(), 1);
        // The start offset is minus the banner's bottom edge, so it begins just above its resting
        // place; e.g. bottom 120 slides from -120 to 0. Before the first layout getBottom() is 0,
        // and -1000 px is used instead.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(titleErrorView, View.TRANSLATION_Y, -(titleErrorView.getBottom() == 0 ? 1000 : titleErrorView.getBottom()), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting here means the 1 s on-screen time counts from full visibility rather
                // than from the start of the slide.
                if (titleErrorView.getHandler() != null) {
                    titleErrorView.getHandler()
                                  .postDelayed(hideErrorTask, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Called by the title watcher's ClearListener; it uses the same message format as option
     * errors, with the maximum title length.
     */
    private void showMaxTitleError() {
        String errorMessage = AppUtils.getLocalizedFormattedString(
                this,
                R.string.max_caption_error,
                MainApplication.getSettings().getMaxPollTitleLength()
        );
        showErrorMessage(errorMessage);
    }

    /**
     * Shown when submit finds the title shorter than the configured minimum.
     */
    private void showMinTitleError() {
        String errorMessage = AppUtils.getLocalizedFormattedString(
                this,
                R.string.min_caption_error,
                MainApplication.getSettings().getMinPollTitleLength()
        );
        showErrorMessage(errorMessage);
    }

    /**
     * Zeroes both alphas before building the animators so both fades start at 0, then slides the
     * sheet up over 150 ms. If the sheet has not been measured yet its height reads 0, and it
     * starts 3000 px down instead.
     */
    private void openBottomView() {
        setDiscardTexts();
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator bottomViewAlphaAnim = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnim, bottomViewAlphaAnim);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, use the title field's window token instead
        if (view == null) {
            view = titleTv;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reveals row 3 first, then row 4, and hides the add button once row 4 is shown; optionCount
     * rises on every call.
     */
    @OnClick(R.id.add_option_view)
    public void addOption() {
        optionCount += 1;

        if (option3View.getVisibility() != View.VISIBLE) {
            option3View.setVisibility(View.VISIBLE);
        } else if (option4View.getVisibility() != View.VISIBLE) {
            option4View.setVisibility(View.VISIBLE);
            addOptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the discard sheet based on the shadow being fully opaque. A press during either 150
     * ms animation sees an alpha below 1 and opens the sheet again.
     */
    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        if (shadowView.getAlpha() == 1) {
            closeBottomView();
        } else {
            hideKeyboard();
            openBottomView();
        }
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        closeBottomView();
    }

    /**
     * System back never finishes the activity directly; it goes through the same sheet toggle, so
     * the activity only closes through discard or a successful submit.
     */
    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * Logs the discard, then ends the activity without building or submitting a poll.
     */
    @OnClick(R.id.discard_bt)
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick("DISCARD_POLL");
        finish();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    /**
     * Either branch frees one slot, so the add button reappears and optionCount drops by one. With
     * row 4 visible, row 4 is the one hidden, after its text moves into option 3.
     */
    @OnClick(R.id.clear_option3)
    public void onClearOption3() {
        optionCount -= 1;
        if (option4View.getVisibility() == View.VISIBLE) {
            // Option 4 moves up into option 3 so the shown fields stay 1 through optionCount.
            option3Et.setText(option4Et.getText().toString());
            option4Et.setText("");
            option4View.setVisibility(View.GONE);
        } else {
            option3Et.setText("");
            option3View.setVisibility(View.GONE);
        }
        addOptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and hides row 4 only; row 3 keeps its text.
     */
    @OnClick(R.id.clear_option4)
    public void onClearOption4() {
        optionCount -= 1;
        option4Et.setText("");
        option4View.setVisibility(View.GONE);
        addOptionView.setVisibility(View.VISIBLE);
    }

    /**
     * The views must be bound before anything touches them. The tag starts false so submit does
     * nothing until a watcher first calls updateSubmitState. The extras are read before init uses
     * them for the badge.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_poll);
        ButterKnife.bind(this);
        submitBt.setTag(false);
        readIntentExtras();
        applyLocalizedText();
        init();
    }

    /**
     * Acts only when updateSubmitState last stored true. It then enforces the title minimum and
     * the option length ranges, showing the first failure and leaving the screen open.
     */
    @OnClick(R.id.submit_bt)
    public void onSubmitBtClicked() {
        if (submitBt.getTag() != null && (boolean) submitBt.getTag()) {
            if (!isTitleValid()) {
                showMinTitleError();
                return;
            }

            if (!isFormValid()) {
                showMinOptionError();
                return;
            }

            // The caption is the raw title text; unlike the user name, it is not passed through
            // sanitizeText.
            PollCard pollCard = new PollCard();
            pollCard.setCardType(Constants.CardType.POLL_CARD.toString());
            pollCard.setCaption(titleTv.getText().toString());
            List<PollOption> optionList = new ArrayList<>();

            // Collects exactly the first optionCount fields in order; e.g. optionCount 3 yields
            // options 1, 2 and 3, and any text in option 4 is left out.
            for (int i = 1; i <= optionCount; i++) {
                switch (i) {
                    case 1:
                        optionList.add(new PollOption(option1Et.getText().toString()));
                        break;
                    case 2:
                        optionList.add(new PollOption(option2Et.getText().toString()));
                        break;
                    case 3:
                        optionList.add(new PollOption(option3Et.getText().toString()));
                        break;
                    case 4:
                        optionList.add(new PollOption(option4Et.getText().toString()));
                        break;
                }
            }

            pollCard.setPollOptions(optionList);

            // The poll goes to the task manager's startCreatePollTask, and the activity finishes
            // right after that call returns.
            MainApplication.getInstance()
                           .getAppComponent()
                           .getTaskManager()
                           .startCreatePollTask(pollCard);
            finish();
        }
    }
}
