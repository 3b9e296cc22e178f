/*
 * Lets the user pick an image from the device's external media store, then opens the edit preview
 * for it. onCreate reads the output size from the arguments. onCreateView binds the views, queries
 * the media store for image ids and file paths with the newest id first, and gives the cursor to a
 * grid adapter whose column count follows the screen's smaller side. When the adapter reports a
 * chosen path, the fragment starts EditPicPreviewActivity with the arguments, the output size and
 * the path. The cursor is closed through the adapter when the view is destroyed, when the fragment
 * is destroyed, and when the cross button finishes the activity.
 */
package com.daltavex.video_public.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.EditPicPreviewActivity;
import com.daltavex.video_public.ui.adapter.GalleryImageAdapter;

import app.cards.callbacks.ProgressCallback;
import app.media.IntentKeys;

import org.greenrobot.eventbus.EventBus;

public class GalleryChooseFragment extends Fragment implements View.OnClickListener {

    View rootView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.crossButton)
    LinearLayout crossButton;

    @BindView(R.id.titleText)
    TextView titleTextView;

    /**
     * Target output size passed on to the edit preview. Both values are read in onCreate and
     * default to the screen width when the argument is absent.
     */
    int outputHeight;
    int outputWidth;

    GalleryImageAdapter adapter;

    private void setTitle() {
        titleTextView.setText(AppUtils.getLocalizedString(getActivity(), R.string.gallery));
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), calculateColumnCount(getActivity())));

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // The query runs on the calling thread. Sorting by _ID in descending order lists the most
        // recently added rows first, and from here the adapter owns the cursor's lifetime.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                BaseColumns._ID + " DESC");

        adapter = new GalleryImageAdapter(cursor);

        adapter.setCallback(new ProgressCallback() {
            @Override
            public void onProgressText(int i, String text) {
                openEditPreview(text);
            }

            @Override
            public void onProgress(int i, String s, int total, float percentage) {
            }
        });

        recyclerView.setAdapter(adapter);
    }

    // One grid column per 84dp of the screen's smaller side
    public static int calculateColumnCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: a smaller side of 1080 px at density 3.0 is 360 dp, and 360 / 84 = 4.28, which
        // truncates to 4 columns.
        return (int) (MainApplication.getScreenMinPx() / displayMetrics.density / 84.0F);
    }

    public static GalleryChooseFragment newInstance(Bundle args) {
        GalleryChooseFragment fragment = new GalleryChooseFragment();
        // With null args no arguments are set, but onCreate reads getArguments, so the fragment
        // needs non-null args to be shown.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void openEditPreview(String galleryImagePath) {
        // The host must be a CameraActivity. Its shared data, when present, is posted as a sticky
        // EventBus event so the preview activity can still receive it after it starts.
        if (((CameraActivity) getActivity()).getSharedData() != null) {
            EventBus.getDefault().postSticky(((CameraActivity) getActivity()).getSharedData());
        }
        Intent intent = new Intent(getActivity(), EditPicPreviewActivity.class);
        // Copies every argument, so the preview sees the same configuration this picker was opened
        // with.
        intent.putExtras(getArguments());
        intent.putExtra(IntentKeys.outputWidth, outputWidth);
        intent.putExtra(IntentKeys.outputHeight, outputHeight);
        intent.putExtra(IntentKeys.galleryImagePath, galleryImagePath);
        // Started from the activity, so the result with request code 1274 arrives at the
        // activity's onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, 1274);
    }

    private void setupCrossButton() {
        crossButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == crossButton) {
            if (adapter != null) {
                // Closes the cursor before finishing so it is not left open while the activity
                // tears down.
                adapter.closeCursor();
            }
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments; getInt on a missing key returns the screen-width default.
        outputWidth = getArguments().getInt(IntentKeys.outputWidth, ActivityUtils.getScreenWidth(getActivity()));
        outputHeight = getArguments().getInt(IntentKeys.outputHeight, ActivityUtils.getScreenWidth(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_choose, container, false);
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        setTitle();
        setupCrossButton();
        return rootView;
    }

    @Override
    public void onDestroy() {
        adapter.closeCursor();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.closeCursor();
        }
        super.onDestroyView();
    }
}
