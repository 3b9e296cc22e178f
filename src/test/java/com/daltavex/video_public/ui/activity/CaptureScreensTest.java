/*
 * Follows the picture-capture screens end to end. The ad creator or the profile screen starts
 * CameraActivity for a result, a gallery pick or a camera shot goes on to EditPicPreviewActivity,
 * and the crop travels back. A stub content provider under the media authority stands in as the
 * gallery, serving one blank 200x100 PNG. Results between the separately built screens are passed
 * by hand with receiveResult, and the camera shot is injected through reflection. The last test
 * denies permissions and feeds answers to the system permission dialog.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.fragments.CameraFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

import app.media.IntentKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureScreensTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** The device's picture library: one 200x100 picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the setup before each test and read on every query. It is static because
         * Robolectric creates the provider instance itself.
         */
        static File picture;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order and returns one row, holding id 7 and the picture
         * path. The caller must therefore ask for exactly two columns, or MatrixCursor rejects the
         * row.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{7L, picture.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs before each test, so every screen starts with the picture on disk, the provider
     * registered and both permissions granted. The permission test revokes them afterwards.
     */
    @Before
    public void aPictureOnTheDevice() throws Exception {
        Gallery.picture = new File(MainApplication.getInstance().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the media authority, where MediaStore queries go, so the camera
        // screen's gallery list reads from this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(MainApplication.getInstance()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
    }

    /** The profile screen's "change picture" (EditProfileActivity.launchCamera). */
    private ShadowActivity.IntentForResult cameraFromProfile() {
        FirebaseAuth.getInstance().signInAnonymously();
        MainApplication.getSettings().setUserName("asha");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(MainApplication.getInstance(), EditProfileActivity.class)).setup().get();
        profile.findViewById(R.id.change_pic).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(profile).getNextStartedActivityForResult();
        // The profile screen must start the camera with request code 1456.
        assertEquals(1456, toCamera.requestCode);
        return toCamera;
    }

    /**
     * Lays the list out at 1080x1920 so its rows are bound, then clicks the view with the given id
     * inside the row at that position.
     */
    private static void tap(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void aGalleryPictureCroppedInThePreviewGoesBackToTheAdCreatorUnderItsSlotId() {
        app.answers.put("/v1/public/ad/template/groups", "{\"groups\":[{\"id\":\"g1\",\"name\":\"Shops\",\"templates\":[]}]}");
        CreateAdActivity creator = Robolectric.buildActivity(CreateAdActivity.class,
                new Intent(MainApplication.getInstance(), CreateAdActivity.class)).setup().get();
        RecyclerView types = creator.findViewById(R.id.recyclerview);
        tap(types, 0, R.id.container); // ASTON, 1200x530
        // The first tap opens the template groups for the type. The second tap, made once they
        // show, hits the upload tile at position 0.
        await(() -> creator.findViewById(R.id.template_groups_view).getVisibility() == View.VISIBLE);
        tap(types, 0, R.id.container); // upload your own
        ShadowActivity.IntentForResult toCamera = shadowOf(creator).getNextStartedActivityForResult();

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        RecyclerView grid = camera.findViewById(R.id.recyclerView);
        // One tile, coming from the provider's single row.
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, 0, R.id.imageView);
        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(EditPicPreviewActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        assertEquals(Gallery.picture.getPath(), toPreview.intent.getStringExtra(IntentKeys.galleryImagePath));

        EditPicPreviewActivity preview = Robolectric.buildActivity(EditPicPreviewActivity.class, toPreview.intent).setup().get();
        // The image loads asynchronously, so the test waits for a drawable before cropping.
        await(() -> ((android.widget.ImageView) preview.findViewById(R.id.imageView)).getDrawable() != null);
        preview.findViewById(R.id.doneButton).performClick();
        await(preview::isFinishing);
        // The 1200:530 crop of the 200x100 picture is saved over the file the ad creator gave.
        String saved = toCamera.intent.getStringExtra(IntentKeys.filePath);
        BitmapFactory.Options size = new BitmapFactory.Options();
        BitmapFactory.decodeFile(saved, size);
        // Worked numbers: the 1200:530 ratio on the 200-pixel-wide picture gives 200 × 530 / 1200
        // ≈ 88.3, stored as 88. That fits inside the 100-pixel height, so the width stays 200.
        assertEquals(200, size.outWidth);
        assertEquals(88, size.outHeight);

        // Robolectric does not carry a result from one built activity to another, so the preview's
        // result code and data are handed to the camera screen by hand.
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera screen passes the saved path on as the result's data and tags it with the
        // slot id.
        assertEquals(saved, shadowOf(camera).getResultIntent().getData().toString());
        assertEquals("ASTON_image", shadowOf(camera).getResultIntent().getStringExtra(IntentKeys.idKey));
    }

    @Test
    public void aPictureTakenWithTheCameraIsShownInThePreviewWhoseCrossDiscardsIt() throws Exception {
        // Two camera entries are registered: the back camera at index 0 and the front camera at
        // index 1.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // RECORD_AUDIO is granted on top of the two permissions from the setup.
        shadowOf(MainApplication.getInstance()).grantPermissions("android.permission.RECORD_AUDIO");
        ShadowActivity.IntentForResult toCamera = cameraFromProfile();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        androidx.viewpager.widget.ViewPager pages = camera.findViewById(R.id.viewPager);
        // Two pages, the first titled Camera; it holds the CameraFragment read next.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Camera", pages.getAdapter().getPageTitle(0));
        CameraFragment shooter = (CameraFragment) camera.getSupportFragmentManager().getFragments().get(0);
        shooter.getView().findViewById(R.id.captureButton).performClick();
        // No camera hardware delivers the shot: hand a 300x200 JPEG to the listener the capture registered.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The constructors of PictureResult and its Stub, and the fragment's captureCallback
        // field, are reached through reflection and opened with setAccessible before use.
        java.lang.reflect.Constructor<PictureResult.Stub> stub = PictureResult.Stub.class.getDeclaredConstructor();
        java.lang.reflect.Constructor<PictureResult> result = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        java.lang.reflect.Field listener = CameraFragment.class.getDeclaredField("captureCallback");
        stub.setAccessible(true);
        result.setAccessible(true);
        listener.setAccessible(true);
        PictureResult.Stub shot = stub.newInstance();
        // The stub carries only the JPEG bytes; its other fields keep their defaults.
        shot.data = jpeg.toByteArray();
        ((CameraListener) listener.get(shooter)).onPictureTaken(result.newInstance(shot));

        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        // The shot must go to the preview with request code 1274 and the same target file the
        // profile screen gave.
        assertEquals(1274, toPreview.requestCode);
        assertEquals(toCamera.intent.getStringExtra(IntentKeys.filePath), toPreview.intent.getStringExtra(IntentKeys.filePath));
        EditPicPreviewActivity preview = Robolectric.buildActivity(EditPicPreviewActivity.class, toPreview.intent).setup().get();
        CropImageView image = preview.findViewById(R.id.imageView);
        await(() -> image.getDrawable() != null);
        // A width of 300 shows that the decoded shot is on screen, not the 200-wide gallery
        // picture.
        assertEquals(300, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Its cross throws the shot's file away and sends nothing back.
        File shotFile = new File(toPreview.intent.getStringExtra(IntentKeys.filePath));
        assertTrue(shotFile.exists());
        preview.findViewById(R.id.crossButton).performClick();
        await(() -> !shotFile.exists());
        assertTrue(preview.isFinishing());
        // Canceled with no data, so the camera screen receives nothing to forward.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }

    /** The system's permission dialog answering the screen's pending request. */
    private static void answer(CameraActivity camera, String[] names, int... results) {
        // Robolectric records a permission request as an activity started for a result with the
        // REQUEST_PERMISSIONS action, and the answer is fed back through that intent. The results
        // are grant codes in the order of the names, where 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED. So answer(camera, both, -1, 0) denies the camera and grants image
        // reading.
        Intent dialog = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        shadowOf(camera).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void withoutPermissionsItAsksAgainThenPointsToSettingsAndClosesWhenTheDialogIsDismissed() {
        ShadowActivity.IntentForResult toCamera = cameraFromProfile();
        String[] both = {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
        // Denied before the screen is built, so its first start requests both permissions again.
        shadowOf(MainApplication.getInstance()).denyPermissions(both);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        // Refused once (the system may still ask): asked again.
        shadowOf(camera.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        // With the rationale flag true, the screen asks again, and the next answer call finds a
        // fresh request.
        answer(camera, both, -1, 0);
        // Refused for good: the overlay and its link to the app's settings.
        shadowOf(camera.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", false);
        answer(camera, both, -1, 0);
        // A denial without rationale brings up the permission overlay.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.permissionView).getVisibility());
        camera.findViewById(R.id.permissionSettings).performClick();
        // The settings link opens this app's details page in system settings, and the screen stays
        // open.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(camera).getNextStartedActivity().getAction());
        assertFalse(camera.isFinishing());

        // Dialog dismissed (no answers): no tab can be shown, so the screen says so and closes.
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        // An empty names array with no results is what the dialog returns when it is dismissed.
        answer(again, new String[0]);
        assertEquals(camera.getString(R.string.default_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
