/*
 * Runs a feed card where the user sets a display name and a profile photo, in one of two states
 * read from the card's data bundle. In "initial" the card starts blank and needs a new photo and a
 * changed name before save is enabled; in "final" it is prefilled from userInfo. bindCard feeds
 * populate and registers on EventBus, and the photo taken through CameraActivity arrives as a
 * sticky ProfileImageChangedEvent that sets hasNewImage. Save checks the name, builds a
 * UserProfile, and either uploads it with the picture file or updates the session. Both paths
 * report to onStringResult, which shows the outcome and closes the wait dialog.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.StringResultCallback;
import app.media.IntentKeys;
import app.media.ProfileImageChangedEvent;
import app.media.UserNameAndImageChangedEvent;
import app.media.UserDataHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserProfile;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import java.io.File;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Per-card state lives in state, which selects the mode, and hasNewImage, which records a
 * delivered photo. Two Boolean view tags also carry state: displayName's means "name changed" and
 * saveIcon's means "save enabled".
 */
public class ProfileUpdateCardView extends BaseCardItem implements StringResultCallback {

    @BindView(R.id.profile_image_container)
    ImageView imageView;

    @BindView(R.id.profile_image_selection_btn)
    TextView imageSelectionBtn;

    @BindView(R.id.profile_name)
    EditText displayName;

    @BindView(R.id.save_icon)
    TextView saveIcon;
    @BindView(R.id.swipe_icon)
    ImageView swipeIcon;

    @BindView(R.id.hint_text)
    LinearLayout hintTextContainer;

    @BindView(R.id.hint_line_1)
    TextView hintLine1;

    @BindView(R.id.hint_line_2)
    TextView hintLine2;

    private View rootView;

    private String cardId;

    private boolean initialized;

    private CardPlayerCallback listener;

    private Bundle userInfo;

    private Bundle data;

    private Context context;
    private GenericCard card;

    private int position;

    /**
     * Size in pixels requested from CameraActivity for the captured photo, 600 by 600.
     */
    private static final int outputWidth = 600;
    private static final int outputHeight = 600;

    private UserProfile editRequest;
    /**
     * File URI of the empty temp file that launchCamera hands to the camera; onSaveIconClicked
     * later moves that file to the profile picture location.
     */
    Uri imageUri;
    /**
     * Mode string from the card data, "initial" or "final"; it is compared with equals, so
     * populate must have set it before those comparisons run.
     */
    private String state;

    /**
     * Sets the save button's background and its Boolean tag from hasNewImage and the name-changed
     * tag. "initial" needs both, "final" needs either, and any other state leaves save disabled.
     * Example: in "initial" with a new photo but an unchanged name, true && false gives false, so
     * the disabled background is used and the tag is false; onSaveIconClicked reads that tag to
     * refuse the save.
     */
    private void updateSaveButton() {
        boolean val = false;
        if (state.equals("initial")) {
            // The cast needs displayName's tag to be a Boolean, which DisplayNameWatcher's
            // constructor ensures by setting it to false.
            val = hasNewImage() && ((Boolean) displayName.getTag());
        } else if (state.equals("final")) {
            val = hasNewImage() || ((Boolean) displayName.getTag());
        }

        saveIcon.setBackground(androidx.core.content.ContextCompat.getDrawable(context, val ? R.drawable.bg_profile_save_btn_enable : R.drawable.bg_profile_save_btn));
        saveIcon.setTag(val);
    }

    /**
     * Reset to false by populate and set to true only when a ProfileImageChangedEvent arrives.
     */
    private boolean hasNewImage;

    private boolean hasNewImage() {
        return hasNewImage;
    }

    /**
     * Tracks whether the name differs from the text the field held when the watcher was created.
     * It stores the answer as a Boolean tag on the field and refreshes the save button after every
     * change.
     */
    class DisplayNameWatcher implements TextWatcher {

        private final EditText editText;
        private final String initialText;

        public DisplayNameWatcher(EditText editText) {
            this.editText = editText;
            editText.setTag(false);
            // Captured at construction; populate creates the watcher before setting the field's
            // text, so this is the text the field held before that call.
            initialText = editText.getText().toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (editText.getId() == displayName.getId()) {
                // keep the name on a single line
                if (editText.getLineCount() > 1) {
                    // With a collapsed cursor, start and end are equal, so with the cursor at 12
                    // this deletes range 11 to 12, the character just typed; input that wraps the
                    // name onto a second line is removed.
                    editText.getText().delete(editText.getSelectionEnd() - 1, editText.getSelectionStart());
                }
            }

            if (!TextUtils.isEmpty(s)) {
                // Case is ignored, so editing "Asha" into "asha" counts as unchanged; an empty
                // field also counts as unchanged.
                if (s.toString().equalsIgnoreCase(initialText)) {
                    editText.setTag(false);

                } else {
                    editText.setTag(true);
                }
            } else {
                editText.setTag(false);
            }
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // The parent's context is kept for strings, Glide and the later casts to
        // AppCompatActivity.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_update_card_view, parent, false);
        this.rootView = rootView;
        this.context = parent.getContext();
        ButterKnife.bind(this, rootView);
        initialized = false;

        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    @Override
    public void onBind() {
        // Drops any EventBus registration; bindCard and onVisibilityChanged register again.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // onDetach unregistered it; a card shown again without a new bind registers again.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            // listener is used without a null check, so setPlayerListener must have been called
            // before the card becomes visible.
            listener.onMuteChanged(true);
        }
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void bindCard(Card obj, int position) {
        // The cast assumes every card bound here is a NewsCard, matching getCardType.
        NewsCard newsCard = (NewsCard) obj;

        GenericCard card = newsCard.getCard();

        populate(card, position);
        // EventBus delivers a pending sticky photo event at registration, so registering after
        // populate means state and the views are ready when it arrives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setPlayerListener(CardPlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * Resets per-card state and sets up the views for the mode. A null card gets a generated id
     * and a bundle parsed from null. If the parsed bundle has no "data", userInfo and state keep
     * their earlier values.
     */
    public void populate(GenericCard card, int position) {
        this.position = position;
        this.card = card;
        this.cardId = card != null ? card.getId() : AppUtils.generateUuid();
        Bundle bundle = AppUtils.parseBundle(card != null ? card.getDataStr() : null);
        this.data = bundle.getBundle("data");
        // A photo delivered for an earlier binding must not count for this card.
        this.hasNewImage = false;

        if (data != null) {
            this.userInfo = data.getBundle("userInfo");
            this.state = data.getString("state");
        }

        // Created before the text is set below, so those setText calls pass through it and set the
        // name-changed tag.
        DisplayNameWatcher displayNameWatcher = new DisplayNameWatcher(displayName);
        displayName.addTextChangedListener(displayNameWatcher);
        displayName.setHint(AppUtils.getLocalizedString(context, R.string.your_name));
        saveIcon.setTag(false);
        saveIcon.setText(AppUtils.getLocalizedString(context, R.string.save_and_continue));
        hintLine1.setText(AppUtils.getLocalizedString(context, R.string.photo_name_necessary_tag));
        hintLine2.setText(AppUtils.getLocalizedString(context, R.string.make_personalize_status_tag));

        // Initial mode: default circular avatar, an empty name, the hint lines shown and the swipe
        // icon hidden.
        if (state.equals("initial")) {
            imageSelectionBtn.setText(AppUtils.getLocalizedString(context, R.string.add_photo));
            Glide.with(context)
                    .load(R.drawable.icon_profile_default)
                    .placeholder(R.drawable.icon_profile_default)
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(new CircleCrop()))
                    )
                    .into(imageView);
            displayName.setText("");

            swipeIcon.setVisibility(View.GONE);
            hintTextContainer.setVisibility(View.VISIBLE);

        } else if (state.equals("final")) {
            // Final mode reads photo_url and name from userInfo, so userInfo must be present, and
            // it marks save as allowed.
            imageSelectionBtn.setText(AppUtils.getLocalizedString(context, R.string.change_photo));
            Glide.with(context)
                    .load(userInfo.getString("photo_url"))
                    .placeholder(R.drawable.icon_profile_default)
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(new CircleCrop()))
                    )
                    .into(imageView);
            displayName.setText(userInfo.getString("name"));
            saveIcon.setTag(true);
            swipeIcon.setVisibility(View.VISIBLE);
            hintTextContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the captured photo's path on the main thread, including an event posted before this
     * card registered, because the event is sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ProfileCardImageChangedEvent(ProfileImageChangedEvent imagePath) {
        if (imagePath != null) {
            this.hasNewImage = true;
            updateSaveButton();

            File imageFile = new File(imagePath.getLabel());

            Uri outputImageUri = Uri.fromFile(imageFile);
            // A fresh signature on each load keeps Glide from serving a cached image for the same
            // file path after a new photo has been written there.
            ObjectKey signature1 = new ObjectKey(System.currentTimeMillis());
            Glide.with(context)
                    .load(outputImageUri)
                    .placeholder(R.drawable.icon_profile_default)
                    .apply(new RequestOptions()
                            .signature(signature1)
                    )
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(new CircleCrop()))

                    )
                    .into(imageView);
            // Removing the sticky event stops the same photo from being delivered again at the
            // next registration.
            EventBus.getDefault().removeStickyEvent(imagePath);
        }
    }

    @OnClick({R.id.profile_image_container, R.id.profile_image_selection_btn})
    public void onChangePic() {
        launchCamera();
    }

    @OnClick(R.id.save_icon)
    public void onSaveIconClicked() {
        // Length is counted in chars: "Al" (2) and a 31-character name are rejected, while 3 to 30
        // pass.
        if (TextUtils.isEmpty(displayName.getText()) || displayName.getText().toString().length() < 3 || displayName.getText().toString().length() > 30)
            showToast(R.string.displayname_invalid_msg);

        else {

            // this is for first time profile update to enforce photo change
            if (state.equals("initial") && !hasNewImage()) {
                showToast(R.string.select_picture);
                return;
            }

            // If updateSaveButton last left save disabled, the tap is ignored without a message.
            if (!(boolean) saveIcon.getTag())
                return;

            AnalyticsLogger.logLabelCardButtonClick("PROFILE_SAVE", cardId);
            // The wait dialog stays up until onStringResult dismisses it; context must be an
            // AppCompatActivity for this cast.
            ActivityUtils.showDialogFragment((androidx.appcompat.app.AppCompatActivity) context, AppUtils.getLocalizedString(context,R.string.please_wait));
            // The name comes from the field, while user_name and bio come from userInfo, so
            // populate must have set userInfo.
            editRequest = new UserProfile(displayName.getText().toString(), UserDataHelper.getUserEmail(), UserDataHelper.getPhoneNumber(), UserDataHelper.getProfileImageUrl(), UserDataHelper.isEmailVerified(), userInfo.getString("user_name"), userInfo.getString("bio"), UserDataHelper.getFacebookUserId(), false, false, null, null);
            editRequest.setIsEdit(true);
            editRequest.setSource("ipx_native");

            // With a new photo the profile goes through the upload task together with the picture
            // file; otherwise only the session is updated. Both take this card as the callback.
            if (hasNewImage()) {
                AnalyticsLogger.logProfilePicChangedForCard(cardId);
                File interFile = UserDataHelper.getProfilePictureLocation(context);
                // move the captured photo into the profile picture file
                if (imageUri != null) {
                    // The captured temp file is moved to the profile picture location, and the
                    // task below takes its file from there.
                    File profileFbPhoto = new File(imageUri.getPath());
                    if (profileFbPhoto.exists()) {
                        profileFbPhoto.renameTo(interFile);
                    }
                }
                File file = UserDataHelper.getProfilePictureFile(MainApplication.getInstance().getApplicationContext());
                MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateUserProfileTask(editRequest, file, null, this);
            } else {
                MainApplication.getSettings().setUploadState(-1);
                UserDataHelper.updateUserSession(editRequest, this);
            }
        }
    }

    /**
     * Asks CameraActivity for a 600 by 600 photo written to temp.png in the app's external
     * Pictures directory. The file is deleted and recreated empty first, so an earlier capture is
     * not left in it, and its URI is kept for onSaveIconClicked. The camera is started from the
     * hosting activity with request code 1656.
     */
    private void launchCamera() {
        try {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra(IntentKeys.outputType, IntentKeys.photoType);
            intent.putExtra(IntentKeys.outputHeight, outputHeight);
            intent.putExtra(IntentKeys.outputWidth, outputWidth);

            //cleaning up a temp file
            File file = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
            if (file.exists())
                file.delete();

            file.createNewFile();

            imageUri = Uri.fromFile(file);
            intent.putExtra(IntentKeys.filePath, file.toString());
            ((androidx.appcompat.app.AppCompatActivity) context).startActivityForResult(intent, 1656);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        // After this, getTitle3 returns null, and unregistering stops photo events from reaching a
        // detached card.
        cardId = null;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void showToast(int resID) {
        ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, resID));
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.IN_FPU.toString();
    }

    @Override
    public void onStringResult(boolean success, boolean newSession, String string) {

        // Failure shows a generic error; success posts a name-and-image change event and marks the
        // profile as changed.
        if (!success) {
            Toast.makeText(context, AppUtils.getLocalizedString(context, R.string.default_error_message), Toast.LENGTH_LONG).show();
        } else {
            EventBus.getDefault().post(new UserNameAndImageChangedEvent());
            MainApplication.getSettings().setProfileChanged(true);
            if (newSession) {
                MainApplication.getSettings().setUserName(editRequest.getUserName());
                Toast.makeText(context, AppUtils.getLocalizedString(context, R.string.successfully_changed), Toast.LENGTH_SHORT).show();
            } else {
                // Without a new session, the returned string is shown, or a username-taken message
                // when that string is empty.
                Toast.makeText(context, TextUtils.isEmpty(string)? AppUtils.getLocalizedString(context,R.string.username_taken): string, Toast.LENGTH_LONG).show();
            }

            // Only a HomeActivity host has its feed refreshed.
            if (context instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) context;
                activity.refreshFeedForUser(true);
            }
        }
        // Runs on both branches, closing the wait dialog opened in onSaveIconClicked.
        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) context);
    }
}
