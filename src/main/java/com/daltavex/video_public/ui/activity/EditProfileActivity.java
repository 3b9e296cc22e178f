/*
 * Lets a user edit their display name, username and bio, take a new profile photo, and save the
 * result. onCreate fills the fields from stored settings and attaches an EditTextWatcher to each
 * one. Each watcher keeps a "changed" flag in its field's view tag. updateSaveIcon combines those
 * flags with photoChanged into the save icon's tag and colour. A new photo arrives either as a
 * camera result or as a sticky TitleHolder event. Saving checks the fields, builds a UserProfile,
 * and either uploads it with the photo or updates the session; the outcome comes back through
 * onStringResult, which may leave the screen through leaveActivity.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.UserProfile;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import app.media.UserNameAndImageChangedEvent;
import app.media.IntentKeys;
import app.media.TitleHolder;
import app.media.UserDataHelper;

import app.cards.callbacks.StringResultCallback;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class EditProfileActivity extends AppCompatActivity implements StringResultCallback {

    @BindView(R.id.user_name)
    EditText userName;

    @BindView(R.id.user_bio)
    EditText userBio;

    @BindView(R.id.display_name)
    EditText displayName;

    @BindView(R.id.user_image)
    ImageView userImage;

    @BindView(R.id.save_icon)
    TextView saveIcon;

    @BindView(R.id.change_pic)
    TextView changePic;

    @BindView(R.id.edit_profile_header)
    TextView editProfileHeader;

    @BindView(R.id.name)
    TextView nameTv;

    @BindView(R.id.username)
    TextView usernameTv;

    @BindView(R.id.bio)
    TextView bioTv;

    /**
     * Built on each accepted save and read again in onStringResult to store the new username.
     */
    private UserProfile editedProfile;
    /**
     * Set to true by a camera result or a saved-media event; updateSaveIcon and the save path read
     * it through hasPhotoChanged.
     */
    private boolean photoChanged;

    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * File URI of the temp capture created in launchCamera; on save it is the source file moved
     * into the profile picture location.
     */
    Uri photoUri;

    /**
     * Read from the FROM_ONBOARDING extra. It adds "*" to the name labels, turns back presses into
     * save attempts, and makes leaving open HomeActivity.
     */
    boolean fromOnboarding = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // The save tag must hold a Boolean before any click, because onSaveIconClicked casts it;
        // false means there is nothing to save yet.
        saveIcon.setTag(false);
        if(UserDataHelper.isLoggedIn() && TextUtils.isEmpty(UserDataHelper.getDisplayName())) {
            UserDataHelper.syncFirebaseUserData();
        }
        // The text is set before the watchers are attached, so the loaded values become each
        // watcher's original text and do not count as edits.
        displayName.setText(stripNewlines(MainApplication.getSettings().getDisplayName()));
        userName.setText(stripNewlines(MainApplication.getSettings().getUserName()));
        userBio.setText(MainApplication.getSettings().getUserBio());

        fromOnboarding = getIntent().getBooleanExtra("FROM_ONBOARDING", false);
        changePic.setText(AppUtils.getLocalizedString(this, R.string.change_profile_photo));
        nameTv.setText(String.format("%s%s", AppUtils.getLocalizedString(this, R.string.name), fromOnboarding ? "*" : ""));
        usernameTv.setText(String.format("%s%s", AppUtils.getLocalizedString(this, R.string.username), !fromOnboarding ? "": "*"));
        bioTv.setText(AppUtils.getLocalizedString(this, R.string.bio));
        editProfileHeader.setText(AppUtils.getLocalizedString(this, R.string.edit_profile_header));
        // Each watcher's constructor also sets its field's tag to false; updateSaveIcon casts all
        // three tags, so they must exist before it runs.
        displayName.addTextChangedListener(new EditTextWatcher(displayName));
        userName.addTextChangedListener(new EditTextWatcher(userName));
        userBio.addTextChangedListener(new EditTextWatcher(userBio));

        saveIcon.setText(AppUtils.getLocalizedString(this, R.string.save));
        // A signature based on the current time stops Glide from reusing a cached image when the
        // URL or file path is unchanged.
        RequestOptions requestOptions = new RequestOptions()
                .signature(new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis()));
        Glide
                .with(MainApplication.getInstance())
                .load(!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl()) ? UserDataHelper.getProfileImageUrl() : UserDataHelper.getProfilePictureFile(EditProfileActivity.this))
                .placeholder(R.drawable.ic_user)
                .apply(requestOptions)
                .apply(new RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation<>(new CircleCrop())))
                .into(userImage);
    }

    @OnClick(R.id.save_icon)
    public void onSaveIconClicked() {
        // The username must be 3 to 20 characters long. For example, "ab" (2) and a 21-character
        // name both show the invalid message and stop the save.
        if (TextUtils.isEmpty(userName.getText()) || userName.getText().toString().length() < 3 || userName.getText().toString().length() > 20) {
            showMessage(R.string.username_invalid_msg);
            return;
        }

        // The display name allows 3 to 30 characters.
        if (TextUtils.isEmpty(displayName.getText()) || displayName.getText().toString().length() < 3 || displayName.getText().toString().length() > 30) {
            showMessage(R.string.displayname_invalid_msg);
            return;
        }

        // A bio of only whitespace, such as "   ", is cleared. The watcher then sees empty text
        // and leaves the bio's tag as the previous keystroke set it.
        if(!TextUtils.isEmpty(userBio.getText()) && userBio.getText().toString().trim().length() == 0) {
            userBio.setText("");
        }

        // Validation runs before this check, so bad input is reported even when nothing changed; a
        // valid form with no changes returns silently.
        if (!(Boolean) saveIcon.getTag()) {
            return;
        }

        AnalyticsLogger.logLabelButtonClick("PROFILE_SAVE");
        ActivityUtils.showDialogFragment(EditProfileActivity.this, AppUtils.getLocalizedString(this, R.string.please_wait));

        // Only the name, username and bio come from the form; every other value is copied from the
        // stored settings and the user session.
        editedProfile = new UserProfile(displayName.getText().toString(),
                MainApplication.getSettings().getUserEmail(),
                MainApplication.getSettings().getUserPhoneNumber(),
                MainApplication.getSettings().getUserPhotoUrl(),
                MainApplication.getSettings().getUserEmailVerified(),
                userName.getText().toString(),
                userBio.getText().toString(),
                UserDataHelper.getUserId(),
                MainApplication.getSettings().getUpdateFirebasePhoneNumber(),
                MainApplication.getSettings().getUserPhoneVerified(),
                MainApplication.getSettings().getFreshChatRestoreId(),
                MainApplication.getSettings().getAdvertisingId());
        editedProfile.setIsEdit(true);

        if((Boolean) userName.getTag()) {
            AnalyticsLogger.logUsernameChanged();
        }

        // With a new photo, the temp capture is moved into the profile picture location before
        // that file is read and uploaded with the profile; this activity receives the result.
        if (hasPhotoChanged()) {
            AnalyticsLogger.logProfilePicChanged();
            File file2 = UserDataHelper.getProfilePictureLocation(this);
            if (photoUri != null) {
                File file3 = new File(photoUri.getPath());
                if (file3.exists())
                    file3.renameTo(file2);
            }

            File file = UserDataHelper.getProfilePictureFile(getApplicationContext());
            MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateUserProfileTask(editedProfile, file, null, this);
        } else {
            // Without a photo change, only the session is updated, and this activity is passed as
            // the callback.
            MainApplication.getSettings().setUserRegisteredVersion(-1);
            UserDataHelper.updateUserSession(editedProfile, this);
        }
    }

    private void showMessage(int stringId) {
        String msg = AppUtils.getLocalizedString(this, stringId);
        ActivityUtils.showToast(EditProfileActivity.this, msg);
    }

    // The save button is active only when the photo or one of the fields has changed
    private void updateSaveIcon() {
        // Any one of the four flags makes saving possible. For example, an edited bio alone turns
        // the icon to the accent colour and sets its tag to true.
        Boolean isSaveActive = hasPhotoChanged() || ((Boolean) displayName.getTag()) || ((Boolean) userName.getTag()) || ((Boolean) userBio.getTag());
        saveIcon.setTextColor(ContextCompat.getColor(this, isSaveActive ? R.color.colorAccent : R.color.button_disable));
        saveIcon.setTag(isSaveActive);
    }

    private boolean hasPhotoChanged() {
        return photoChanged;
    }

    @OnClick({R.id.change_pic, R.id.profile_image_view})
    public void onChangePic() {
        launchCamera();
    }

    /**
     * Deletes and recreates temp.png in the app's external pictures folder so an earlier capture
     * is not reused, and asks for a 600×600 photo. On any exception an error message is shown and
     * the camera is not opened.
     */
    private void launchCamera() {
        try {
            Intent intent = new Intent(EditProfileActivity.this, CameraActivity.class);
            intent.putExtra(IntentKeys.outputType, IntentKeys.photoType);
            intent.putExtra(IntentKeys.outputHeight, 600);
            intent.putExtra(IntentKeys.outputWidth, 600);
            // The capture target is temp.png in the app's external Pictures folder, and photoUri
            // keeps it for the later move on save.
            File file = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            photoUri = Uri.fromFile(file);
            intent.putExtra(IntentKeys.filePath, file.toString());
            // Request code 1456 must match the code checked in onActivityResult.
            startActivityForResult(intent, 1456);
        } catch (Exception e) {
            showMessage(R.string.default_error_message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1456 that carry a data URI are handled; any other result leaves
        // the photo and save state as they were.
        if (data != null && data.getData() != null && requestCode == 1456) {
            String url = data.getData().toString();
            // The returned data is read as a file path string and wrapped as a file URI for Glide.
            Uri path = Uri.fromFile(new File(url));
            photoChanged = true;
            updateSaveIcon();
            RequestOptions requestOptions = new RequestOptions()
                    .signature(new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis()));
            Glide
                    .with(EditProfileActivity.this)
                    .load(path)
                    .placeholder(R.drawable.ic_user)
                    .apply(requestOptions)
                    .apply(new RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation<>(new CircleCrop())))
                    .into(userImage);
        }
    }

    @Override
    public void onBackPressed() {
        // During onboarding, Back tries to save instead of closing; the screen is left only
        // through onStringResult after a successful update.
        if(fromOnboarding) {
            onSaveIconClicked();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        leaveActivity();
    }

    /**
     * From onboarding this goes to HomeActivity, passing the intent on as a deep link when it
     * carries push extras; otherwise the activity just finishes.
     */
    public void leaveActivity() {
        if(fromOnboarding) {
            if(AppUtils.hasPushExtras(getIntent())) {
                ActivityUtils.openDeepLink(this, HomeActivity.class, true, getIntent());
            } else {
                ActivityUtils.startActivityWithFinish(this, HomeActivity.class, true);
            }
        } else {
            finish();
        }
    }

    /**
     * Tracks whether one field differs from the text it held when the watcher was created. It
     * stores that flag in the field's tag and refreshes the save icon after each change.
     */
    class EditTextWatcher implements TextWatcher {
        private final EditText editText;
        private final String originalText;

        public EditTextWatcher(EditText editText) {
            this.editText = editText;
            this.editText.setTag(false);
            originalText = editText.getText().toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remove the last typed character once a field exceeds its line limit
            if(this.editText.getId() == userBio.getId()) {
                // The bio may have up to 3 lines, and the username and display name 1 line each.
                if (this.editText.getLineCount() > 3) {
                    this.editText.getText().delete(this.editText.getSelectionEnd() - 1, this.editText.getSelectionStart());
                }
            }

            else if(this.editText.getId() == userName.getId()) {
                if (this.editText.getLineCount() > 1) {
                    this.editText.getText().delete(this.editText.getSelectionEnd() - 1, this.editText.getSelectionStart());
                }
            }

            else if(this.editText.getId() == displayName.getId()) {
                if (this.editText.getLineCount() > 1) {
                    this.editText.getText().delete(this.editText.getSelectionEnd() - 1, this.editText.getSelectionStart());
                }
            }

            // The tag marks whether the field differs from its original text
            if (!TextUtils.isEmpty(s)) {
                // The comparison ignores case, so changing "Sam" to "sam" does not count as an
                // edit.
                if (s.toString().equalsIgnoreCase(originalText)) {
                    this.editText.setTag(false);
                } else {
                    this.editText.setTag(true);
                }
            } else if (this.editText.getId() != userBio.getId()) {
                this.editText.setTag(false);
            }

            updateSaveIcon();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Delivered on the main thread, and because the event is sticky it arrives even if it was
     * posted before onResume registered this activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMediaSaved(TitleHolder centeredCard) {
        if (centeredCard != null) {
            photoChanged = true;
            updateSaveIcon();
            RequestOptions requestOptions = new RequestOptions()
                    .signature(new com.bumptech.glide.signature.ObjectKey(System.currentTimeMillis()));
            Glide
                    .with(EditProfileActivity.this)
                    .load(centeredCard.getSavedMedia())
                    .placeholder(R.drawable.ic_user)
                    .apply(requestOptions)
                    .apply(new RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation<>(new CircleCrop())))
                    .into(userImage);
            // Removing the sticky event stops the same media from being applied again on the next
            // resume.
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(centeredCard);
        }
    }

    @Override
    protected void onPause() {
        FocusHelper.getInstance().clearFocus();
        // Paired with the register call in onResume, so events are received only while the
        // activity is in the foreground.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(EditProfileActivity.this, FocusHelper.FocusType.EDIT_PROFILE_SCREEN);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStringResult(boolean success, boolean isProfileUpdated, String errorPrompt) {
        if (success) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserNameAndImageChangedEvent());
            MainApplication.getSettings().setProfileUpdated(true);
            if (isProfileUpdated) {
                MainApplication.getSettings().setUserName(editedProfile.getUserName());
                Toast.makeText(this, AppUtils.getLocalizedString(this, R.string.successfully_changed), Toast.LENGTH_SHORT).show();
                leaveActivity();
            } else {
                Toast.makeText(this, TextUtils.isEmpty(errorPrompt) ?
                        AppUtils.getLocalizedString(this, R.string.username_taken):
                        errorPrompt, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, AppUtils.getLocalizedString(this, R.string.default_error_message), Toast.LENGTH_LONG).show();
        }
        ActivityUtils.dismissDialogFragment(EditProfileActivity.this);
    }

    /**
     * Replaces each newline with a space, so "a\nb" becomes "a b" and stored values fit the
     * one-line limit the watchers enforce; null or empty input is returned as it is.
     */
    private String stripNewlines(String str) {
        if(!TextUtils.isEmpty(str)) {
            return str.replaceAll("\n", " ");
        }
        return str;
    }
}
