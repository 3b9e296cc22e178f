/*
 * Bottom sheet for picking a photo or video from the device's media store, shown first as a list
 * of folders and then as a grid of one folder's items. setupDialog inflates and binds the layout,
 * then initContent queries the media store on an IO thread and hands the grouped result to the
 * folder adapter on the main thread. Opening a folder switches the same RecyclerView to the grid
 * layout and the media adapter, and the back button switches it back or closes the sheet. Each
 * pick goes to the callback given to setFilter, and multiSelect decides whether the sheet then
 * closes.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GalleryMedia;
import com.daltavex.video_public.models.GalleryFolder;
import com.daltavex.video_public.ui.adapter.GalleryFolderAdapter;
import com.daltavex.video_public.ui.adapter.GalleryMediaAdapter;
import com.daltavex.video_public.ui.bottomsheet.BaseBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.GalleryMediaCallback;

import app.media.GridSpacingDecoration;
import app.media.AppLogger;

public class GalleryMediaSelection extends BaseBottomSheet {

	private View dialogRootView;

	@BindView(R.id.arrow_indicator)
	ImageView arrowIndicator;
	@BindView(R.id.back_bt)
	ImageView backBt;
	@BindView(R.id.header)
	TextView headerTv;
	@BindView(R.id.folders_recyclerview)
	RecyclerView recyclerview;
	private GridLayoutManager gridManager;
	private LinearLayoutManager listManager;
	GalleryMediaAdapter mediaAdapter;
	private GalleryFolderAdapter folderAdapter;

	/**
	 * True while one folder's media grid is shown; the back button uses it to choose between
	 * returning to folders and dismissing.
	 */
	private boolean showingMedia;

	GridSpacingDecoration gridSpacing = new GridSpacingDecoration(AppUtils.dpToPx(0.5F));
	private io.reactivex.rxjava3.disposables.Disposable loadSubscription;
	private GalleryMediaCallback mediaFilter;
	/**
	 * Read by the background query, so it has to be set before setupDialog starts the load.
	 */
	private boolean hideImages;
	/**
	 * With multi-select the sheet stays open after a pick and reports every pick; without it one
	 * pick closes the sheet.
	 */
	private boolean multiSelect;

	/**
	 * Common type of the query's results: both GalleryFolder and loose GalleryMedia entries go
	 * into the same FileNode list.
	 */
	public interface FileNode {
		public boolean isDirectory();
	}

	private LinkedList loadMediaItems() throws Exception {
		return queryMediaItems();
	}

	private void onItemsLoaded(LinkedList items) throws Throwable {
		folderAdapter.setFolders(items);
	}

	private void onLoadError(Throwable throwable) throws Throwable {
		ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.error_try_again));
	}

	/**
	 * Builds the folder list from a single media store query. Rows arrive newest first by date
	 * taken, and each supported row joins the folder named by its bucket. The first row of a new
	 * bucket creates that folder and appends it, so folders end up ordered by their newest item.
	 * Rows with no bucket name are appended as loose media.
	 */
	private LinkedList<FileNode> queryMediaItems() {
		Map<Long, GalleryFolder> folderHash = new LinkedHashMap<>();
		LinkedList<FileNode> mediaItems = new LinkedList<>();

		// Initialize the columns to obtain.
		List<String> columnList = new LinkedList<>();
		columnList.add(MediaStore.Files.FileColumns.DATA);
		columnList.add(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
		columnList.add(MediaStore.MediaColumns._ID);
		columnList.add(MediaStore.MediaColumns.DISPLAY_NAME);
		columnList.add(MediaStore.MediaColumns.DURATION);
		columnList.add(MediaStore.MediaColumns.SIZE);
		columnList.add(MediaStore.MediaColumns.WIDTH);
		columnList.add(MediaStore.MediaColumns.HEIGHT);

		Uri fileUri = MediaStore.Files.getContentUri("external");
		columnList.add(MediaStore.Files.FileColumns.MEDIA_TYPE);
		String[] projection = new String[columnList.size()];
		columnList.toArray(projection);

		// Only query files added within the configured number of days, if set.
		String selection = null;
		if (MainApplication.getSettings().getMediaLookbackDays() > 0) {
			// The 24L makes the product a long, because 30 days is 2,592,000,000 ms, which is past
			// the int range. date_added is in seconds, hence the division by 1000.
			long milis = System.currentTimeMillis() - MainApplication.getSettings().getMediaLookbackDays() * 24L * 60 * 60 * 1000;
			selection = "date_added>" + String.valueOf((milis / 1000));
		}

		Cursor cursor = null;
		try {
			cursor = MainApplication.getInstance().getContentResolver().query(fileUri, // Uri
					projection, // Projection
					selection, // Selection
					null, // Selection args (none).
					MediaStore.MediaColumns.DATE_TAKEN + " DESC"); // Sort order.
			// A null or empty cursor makes the reads below throw. The catch logs the exception and
			// the method returns the entries gathered so far, which is none in that case.
			if (cursor != null) {
				cursor.moveToFirst();
			}
			int idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
			int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION);
			int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
			int mediaTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE);
			int folderIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
			do {
				long id = cursor.getLong(idIndex);
				String data = cursor.getString(dataIndex);
				int duration = cursor.getInt(durationIndex);
				int size = cursor.getInt(sizeIndex);
				String folder = cursor.getString(folderIndex);
				int mediaType = cursor.getInt(mediaTypeIndex);

				GalleryMedia media = new GalleryMedia(id, data, duration, size, mediaType);
				// Rows that are neither image nor video are dropped, and so are images when
				// hideImages is set.
				if (!media.isVideo() && !media.isImage()) {
					// not supported file format
				} else if(hideImages && media.isImage()) {
					// hide images
				} else {
					if (!TextUtils.isEmpty(folder)) {
						// Folders are keyed by the hash of the bucket name, so rows with the same
						// name share one GalleryFolder.
						long id2 = folder.hashCode();
						if (folderHash.containsKey(id2)) {
							folderHash.get(id2).addItem(media);
						} else {
							GalleryFolder folderItem = new GalleryFolder(id2, folder);
							folderItem.addItem(media);
							mediaItems.add(folderItem);
							folderHash.put(id2, folderItem);
						}
					} else {
						mediaItems.add(media);
					}
				}

			} while (cursor.moveToNext());
		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mediaItems;
	}

	/**
	 * Needs the ButterKnife bind in setupDialog to have run, since it uses recyclerview and
	 * backBt. The folder list stays empty until the query finishes.
	 */
	private void initContent() {
		recyclerview.setItemAnimator(null);
		listManager = new LinearLayoutManager(getContext());
        gridManager = new GridLayoutManager(getContext(), 3);

		folderAdapter = new GalleryFolderAdapter(this);
		mediaAdapter = new GalleryMediaAdapter();
		showFolders();

		// The subscription is kept so onDestroy can dispose it, which drops a result that arrives
		// after the sheet is destroyed.
		loadSubscription = io.reactivex.rxjava3.core.Single
				.fromCallable(() -> loadMediaItems())
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(
						items -> onItemsLoaded(items),
						e -> onLoadError(e)
				);
	}

	private void showFolders() {
		// The only decoration ever added is gridSpacing, so removing index 0 takes the grid
		// spacing off the folder list.
		if (recyclerview
				.getItemDecorationCount() > 0) {
			recyclerview
					.removeItemDecorationAt(0);
		}
		recyclerview.setLayoutManager(listManager);
		showingMedia = false;
		recyclerview.setAdapter(folderAdapter);
		backBt.setVisibility(View.GONE);
	}

	private void showMediaOfFolder() {
		// The count check stops repeated folder openings from stacking the spacing decoration.
		if (recyclerview
				.getItemDecorationCount() == 0) {
			recyclerview
					.addItemDecoration(gridSpacing);
		}
		recyclerview.setLayoutManager(gridManager);
		mediaAdapter.setListener(this::onMediaSelected);
		showingMedia = true;
		recyclerview.setAdapter(mediaAdapter);
		backBt.setVisibility(View.VISIBLE);
	}

	public static GalleryMediaSelection newInstance(Activity activity) {
		GalleryMediaSelection frag = new GalleryMediaSelection();
		frag.activity = activity;
		return frag;
	}

	public void openFolder(GalleryFolder folderItem) {
		mediaAdapter.setMedia(folderItem.getList());
		showMediaOfFolder();
	}

	/**
	 * The callback is used without a null check, so setFilter must have been called before any
	 * pick.
	 */
	public void onMediaSelected(GalleryMedia media) {
		mediaFilter.onGalleryMediaSelected(media);
		if (!multiSelect) {
			dismiss();
		}
	}

	public void setFilter(GalleryMediaCallback mediaFilter) {
		this.mediaFilter = mediaFilter;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void setHideImages(boolean hideImages) {
		this.hideImages = hideImages;
	}

	@OnClick(R.id.back_bt)
	public void onBackBtClicked() {
		if (showingMedia) {
			showFolders();
		} else {
			dismiss();
		}
 	}

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadSubscription != null) {
			loadSubscription.dispose();
		}
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		dialogRootView = super.inflateContent(dialog, style, R.layout.dialog_gallery_selection);

		// The sheet cannot be swiped away and first opens at 70% of
		// MainApplication.getScreenMaxPx(); for example, 2000 px gives a 1400 px peek. Its parent
		// container is set to full height so the sheet can expand fully.
		if (behavior instanceof BottomSheetBehavior) {
			((BottomSheetBehavior) behavior).setHideable(false);
			((BottomSheetBehavior) behavior).setPeekHeight((int) (MainApplication.getScreenMaxPx() * 0.7f));

			ViewGroup.LayoutParams layoutParams = ((ViewGroup) dialogRootView.getParent()).getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			((ViewGroup) dialogRootView.getParent()).setLayoutParams(layoutParams);
		}
		ButterKnife.bind(this, dialogRootView);
		initContent();
	}
}
