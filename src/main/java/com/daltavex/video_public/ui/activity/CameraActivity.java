/*
 * Hosts a camera page and/or a gallery page in a ViewPager with tabs. Which pages appear depends
 * on intent extras, granted permissions and which cameras the device has. onCreate reads the
 * extras, then either builds the pages or requests camera plus image-read access under code 787.
 * The permission result then shows the settings panel, asks again, or builds the pages. onResume
 * registers on EventBus before rebuilding, so a sticky UploadRequest2 is copied into
 * pendingShareData for fragments to read through getSharedData. A 1274 result carrying a URI is
 * returned to the caller together with sourceTag.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.fragments.CameraFragment;
import com.daltavex.video_public.ui.fragments.GalleryChooseFragment;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.controls.Facing;

import java.util.ArrayList;

import app.media.FeedbackIntents;
import app.media.IntentKeys;
import app.media.PermissionUtils;
import app.media.UploadRequest2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    static {
        // Runs once, when the class loads, before any instance inflates a layout that uses vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.crossButton)
    ImageView crossButton;
    private final String tag = getClass().getCanonicalName();
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.permissionSettings)
    TextView permissionSettings;
    @BindView(R.id.permissionText)
    TextView permissionText;
    @BindView(R.id.permissionView)
    RelativeLayout permissionView;
    UploadRequest2 pendingShareData;
    String source;
    private String sourceTag;
    /**
     * Starts as fragmentsTypeBoth. readIntentExtras overwrites it from the intent.
     */
    String mode = IntentKeys.fragmentsTypeBoth;
    /**
     * On API 33 and above, image reads need READ_MEDIA_IMAGES; below that, READ_EXTERNAL_STORAGE.
     * This array drives the checks in onCreate and onResume and the request made under code 787.
     */
    String[] requiredPermissions = {"android.permission.CAMERA", Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE"};
    private String[] photoPermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] cameraPermissions = {"android.permission.CAMERA"};
    private String[] videoPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private int firstRequestCode = 1610;
    private int secondRequestCode = 1908;
    private int thirdRequestCode = 1507;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Serves a fixed list of fragments in order. A null list counts as zero pages.
     */
    private class CameraPagerAdapter extends FragmentPagerAdapter {
        private CameraActivity activity;
        private ArrayList<Fragment> fragments;

        public CameraPagerAdapter(CameraActivity cameraActivity, FragmentManager fragmentManager, ArrayList<Fragment> arrayList) {
            super(fragmentManager);
            this.fragments = arrayList;
            this.activity = cameraActivity;
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            ArrayList<Fragment> arrayList = this.fragments;
            return arrayList == null ? 0 : arrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            MainApplication.getSettings().getAppLanguage();
            // CameraFragment pages get the camera label. Every other page gets the gallery label.
            if (getItem(i) instanceof CameraFragment) {
                return AppUtils.getLocalizedString(this.activity, R.string.camera);
            }
            return AppUtils.getLocalizedString(this.activity, R.string.gallery);
        }
    }

    private void setupViewPager() {
        this.permissionView.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        ArrayList arrayList = new ArrayList();
        // A camera page is added only when all of these hold: camera access is granted, both back
        // and front cameras exist, AppUtils.isCameraAvailable passes, and mode is both or camera.
        // For example, mode gallery never adds it.
        if (PermissionUtils.hasPermissions("android.permission.CAMERA") && CameraUtils.hasCameraFacing(this, Facing.BACK) && CameraUtils.hasCameraFacing(this, Facing.FRONT) && AppUtils.isCameraAvailable() && (this.mode.equals(IntentKeys.fragmentsTypeBoth) || this.mode.equals(IntentKeys.fragmentsTypeCamera))) {
            arrayList.add(CameraFragment.newInstance(getIntent().getExtras()));
        }
        // The gallery page and the tabs appear only when the output type extra equals photoType,
        // ignoring case. Any other value hides the tabs.
        if (IntentKeys.photoType.equalsIgnoreCase(this.source)) {
            if (PermissionUtils.hasPermissions(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE") && (this.mode.equals(IntentKeys.fragmentsTypeBoth) || this.mode.equals(IntentKeys.fragmentsTypeGallery))) {
                arrayList.add(GalleryChooseFragment.newInstance(getIntent().getExtras()));
            }
            this.tabs.setVisibility(View.VISIBLE);
        } else {
            this.tabs.setVisibility(View.GONE);
        }
        // With no pages, a toast is shown and the activity finishes. finish only schedules the
        // close, so the adapter below is still set on the empty list.
        if (arrayList.size() <= 0) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
            finish();
        }
        // This runs from onCreate and from each onResume while permissions are held, so every call
        // replaces the adapter with a newly built one.
        this.viewPager.setAdapter(new CameraPagerAdapter(this, getSupportFragmentManager(), arrayList));
        this.tabs.setupWithViewPager(this.viewPager);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.source = intent.getStringExtra(IntentKeys.outputType);
        // mode is passed to firstNonNull with fragmentsTypeBoth as the fallback for a missing
        // extra.
        this.mode = AppUtils.firstNonNull(intent.getStringExtra(IntentKeys.fragmentsTypeParam), IntentKeys.fragmentsTypeBoth);
        this.sourceTag = intent.getStringExtra(IntentKeys.idKey);
    }

    private void requestCameraPermissions() {
        // 787 is the only request code that onRequestPermissionsResult inspects.
        ActivityCompat.requestPermissions(this, this.requiredPermissions, 787);
    }

    private void showPermissionView() {
        this.permissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null until onShareData has stored a copy of a sticky UploadRequest2.
     */
    public UploadRequest2 getSharedData() {
        return this.pendingShareData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1274 with a data URI is handled. The reply carries that URI plus
        // sourceTag under idKey, then the activity closes. Any other result leaves the activity
        // open.
        if (requestCode == 1274 && intent != null && intent.getData() != null) {
            Intent result = new Intent();
            result.setData(intent.getData());
            result.putExtra(IntentKeys.idKey, this.sourceTag);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // One listener is shared by four views. Clicks on permissionView or permissionText match
        // neither branch and do nothing.
        if (view == this.crossButton) {
            finish();
        } else if (view == this.permissionSettings) {
            FeedbackIntents.openAppSettings(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        readIntentExtras();
        this.permissionText.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
        this.permissionSettings.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
        this.permissionView.setOnClickListener(this);
        this.crossButton.setOnClickListener(this);
        this.permissionText.setOnClickListener(this);
        this.permissionSettings.setOnClickListener(this);
        // With the permissions already held, the pages are built at once. Otherwise the pages wait
        // for onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this.requiredPermissions)) {
            setupViewPager();
        } else {
            requestCameraPermissions();
        }
    }

    // Called from onPause before unregistering from the event bus
    public void onPauseHook() {
    }

    @Override
    protected void onPause() {
        // The hook runs while the activity is still registered, before unregister.
        onPauseHook();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Used as a 0/1 flag that is set when a denied permission can still be asked for.
        int deniedWithRationale;
        boolean permanentlyDenied = false;
        // Another request code, or an empty result (an interrupted request), leaves both flags
        // clear, so the pages are built.
        if (requestCode != 787 || grantResults.length <= 0) {
            deniedWithRationale = 0;
        } else {
            deniedWithRationale = 0;
            for (int index = 0; index < grantResults.length; index++) {
                String permission = permissions[index];
                switch (permission) {
                    case "android.permission.READ_EXTERNAL_STORAGE":
                    case "android.permission.READ_MEDIA_IMAGES":
                        AnalyticsLogger.logRecordAudioPermission(String.valueOf(grantResults[index]));
                        break;
                    case "android.permission.CAMERA":
                        AnalyticsLogger.logCameraPermission(String.valueOf(grantResults[index]));
                        break;
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        AnalyticsLogger.logWritePermission(String.valueOf(grantResults[index]));
                        break;
                    case "android.permission.RECORD_AUDIO":
                        AnalyticsLogger.logRecordAudioPermission(String.valueOf(grantResults[index]));
                        break;
                    default:
                        break;
                }
                // Denied with "don't ask again" shows the settings view; plain denial asks again
                if (grantResults[index] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                    permanentlyDenied = true;
                } else if (grantResults[index] == -1) {
                    deniedWithRationale = 1;
                }
            }
        }
        // Permanent denial wins. For example, camera denied with "don't ask again" plus storage
        // denied plainly shows the settings panel and does not ask again.
        if (permanentlyDenied) {
            showPermissionView();
        } else if (deniedWithRationale != 0) {
            requestCameraPermissions();
        } else {
            setupViewPager();
        }
    }

    // Called from onResume after registering on the event bus
    public void onResumeHook() {
    }

    @Override
    protected void onResume() {
        // Registering first delivers any sticky UploadRequest2 immediately on this main thread, so
        // pendingShareData is set before setupViewPager creates the fragments.
        EventBus.getDefault().register(this);
        onResumeHook();
        if (PermissionUtils.hasPermissions(this.requiredPermissions)) {
            setupViewPager();
        }
        super.onResume();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShareData(UploadRequest2 uploadRequest2) {
        // Only the first event is kept, as a copy built from its five getters. The sticky event is
        // removed only when it is accepted, so later ones stay on the bus.
        if (uploadRequest2 != null && this.pendingShareData == null) {
            this.pendingShareData = new UploadRequest2(uploadRequest2.getFilePath(), uploadRequest2.getMediaType(), uploadRequest2.getUploadId(), uploadRequest2.getParentId(), uploadRequest2.isReply());
            EventBus.getDefault().removeStickyEvent(uploadRequest2);
        }
    }
}
