/*
 * Card for a group of photos with selection tick boxes and an upload button. formatData takes the
 * group's label, limit, editability and photo list, asks the host CreateAdBookingActivity to start
 * downloading those photos, then refresh builds a new adapter and trims the selection to the
 * limit. Selection changes, removals and additions go through SelectionListener and the add and
 * remove methods. Each selection change writes the list back to the host through putExtraValue.
 * Items and adapter are only set by formatData and refresh, so the other methods need those to
 * have run first.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.callbacks.IntentLauncher;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.CheckboxSelectGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.adapter.AdCheckboxSelectAdapter;

import app.media.IntentKeys;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckboxSelectItemView extends LinearLayout implements CardFormatter<CheckboxSelectGroup> {

    @BindView(R.id.select_photo)
    TextView selectPhotoTv;
    @BindView(R.id.media_recycler_view)
    RecyclerView mediaRecyclerView;
    @BindView(R.id.max_select_text)
    TextView maxSelectText;
    @BindView(R.id.upload_wrap)
    LinearLayout uploadWrap;

    /**
     * The group's photo list; the same list is handed to the adapter, to startPhotoDownload and to
     * putExtraValue.
     */
    List<AdBookingPhotoModel> items;
    AdCheckboxSelectAdapter adapter;
    String groupId;
    IntentLauncher listener;
    /**
     * Decides whether openSelectionScreen opens the system picker or CameraActivity.
     */
    private boolean useGallery = false;
    /**
     * Default limit, replaced only by a positive value from the group.
     */
    int maxSelectable = 7;

    public CheckboxSelectItemView(Context context) {
        super(context);
        inflate(context, R.layout.checkbox_select_layout, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentPadding(int horizontalPadding, int verticalPadding, int marginTop, int marginBottom) {

    }

    /**
     * The limit is enforced on the existing items before the new photo is appended, and the new
     * photo is added whatever its selected flag. The full refresh is posted so it runs after any
     * layout pass in progress.
     */
    public void addPhoto(AdBookingPhotoModel photo){
        enforceSelectionLimit();
        items.add(photo);
        adapter.setPhotos(items);
        mediaRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Walks items in order and counts selected ones. Once the count reaches maxSelectable, every
     * later item is deselected and its row refreshed. Returns true when the count reached
     * maxSelectable.
     */
    public boolean enforceSelectionLimit(){
        int count=0;
        boolean result = false;
        for(int i=0;i<items.size();i++){
            AdBookingPhotoModel item = items.get(i);
            // Example with a limit of 2 and flags [on, off, on, on]: count becomes 1, index 1 is
            // skipped, count becomes 2, then index 3 is over the limit and is turned off. The
            // method returns true.
            boolean overLimit = count >= maxSelectable;
            if (overLimit) {
                item.setSelected(false);
                adapter.notifyItemChanged(i);
            } else {
                if(!item.isSelected()){
                    continue;
                }
                count++;
            }
        }
        if(count>=maxSelectable){
            result=true;
        }
        return result;
    }

    public void removePhoto(int index){
        // An index out of range is ignored, with no error.
        if(index>=0&&index<items.size()){
            items.remove(index);
            adapter.setPhotos(items);
            mediaRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void formatData(@Nullable CheckboxSelectGroup formatData) {
        if (formatData != null) {
            listener = formatData.getListener();
            selectPhotoTv.setText(formatData.getLabel());
            groupId = formatData.getId();
            // Zero or a negative value keeps the current limit: 7, or whatever an earlier group
            // set on this reused view.
            if(formatData.getMaxSelectable()>0){
                maxSelectable = formatData.getMaxSelectable();
            }
            // The localized prefix is joined directly to the number, with no separator added.
            String maxSelectLabel = AppUtils.getLocalizedString(getContext(), R.string.max) + maxSelectable;
            maxSelectText.setText(maxSelectLabel);
            // A null list becomes an empty list, so size() and add() are safe later.
            items = formatData.getConvertCheckboxSelectList()!=null?formatData.getConvertCheckboxSelectList():new ArrayList<>();
            if(formatData.isEditable()){
                uploadWrap.setVisibility(VISIBLE);
            } else {
                uploadWrap.setVisibility(GONE);
            }
            ((CreateAdBookingActivity)getContext()).startPhotoDownload(groupId, items);
        }
        // Runs even for null data, so the adapter is rebuilt from whatever items already holds.
        refresh();
    }

    public void refresh()  {
        // The adapter has to exist before resetSelection uses it.
        setupAdapter();
        resetSelection();
    }

    public void setupAdapter() {
        SelectionListener selectionListener = new SelectionListener() {

            @Override
            public void onPhotoSelectionChanged(int position, boolean isSelected) {
                // Positions outside the list, such as those from a stale row, are ignored.
                if(position<0||position>=items.size()){
                    return;
                }
                items.get(position).setSelected(isSelected);
                adapter.notifyItemChanged(position);
                notifySelectionChanged();
                // After each change the host is told through putExtraValue, and then the group's
                // listener is called.
                listener.onLaunch();
            }

            @Override
            public void onPhotoRemoved(int position) {
                removePhoto(position);
            }

            @Override
            public boolean isSelectionLimitReached() {
                // Not just a query: items beyond the limit are turned off as a side effect.
                return enforceSelectionLimit();
            }
        };
        Drawable checkMarkOff = AppCompatResources.getDrawable(getContext(), R.drawable.ic_box_without_tick);
        Drawable checkMarkOn = AppCompatResources.getDrawable(getContext(), R.drawable.ic_box_with_tick);
        adapter = new AdCheckboxSelectAdapter(selectionListener, checkMarkOn, checkMarkOff);
        // Must be set before setAdapter, because RecyclerView rejects the change once observers
        // are registered.
        adapter.setHasStableIds(true);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null animator stops rows from flashing when notifyItemChanged redraws them.
        mediaRecyclerView.setItemAnimator(null);
        mediaRecyclerView.setAdapter(adapter);
    }

    /**
     * Stores the whole list under groupId on the host, which must be a CreateAdBookingActivity.
     */
    public void notifySelectionChanged() {
        ((CreateAdBookingActivity)getContext()).putExtraValue(groupId, items);
    }

    public void resetSelection() {
        // Trims the selection, rebinds the list, posts a full redraw and reports the list to the
        // host.
        enforceSelectionLimit();
        adapter.setPhotos(items);
        mediaRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        notifySelectionChanged();
    }

    @OnClick(R.id.upload_bt)
    public void openSelectionScreen() {
        AnalyticsLogger.logLabelButtonClick("CREATE_AD_BOOKING_UPLOAD");
        // The two branches use different request codes, so their results can be told apart.
        if (useGallery) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The picker allows only one image at a time.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            listener.startActivityForResult(Intent.createChooser(intent,  AppUtils.getLocalizedString(getContext(), R.string.gallery)), 6871);
        } else {
            Intent intent = new Intent(getContext(), CameraActivity.class);
            intent.putExtra(IntentKeys.fragmentsTypeParam, IntentKeys.fragmentsTypeGallery);
            intent.putExtra(IntentKeys.outputType , IntentKeys.photoType);
            // The camera screen is asked for a 300 by 300 photo.
            intent.putExtra(IntentKeys.outputWidth , 300);
            intent.putExtra(IntentKeys.outputHeight , 300);
            // temp.png is deleted and recreated empty for each request. If createNewFile fails,
            // the error is only printed and the request is still sent with that path.
            File tempFile = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
            if (tempFile.exists()) {
                tempFile.delete();
            }

            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            intent.putExtra(IntentKeys.filePath, tempFile.toString());
            intent.putExtra(IntentKeys.idKey, groupId);
            listener.startActivityForResult(intent, 1456);
        }
    }

    /**
     * Callbacks the adapter uses to report taps and removals and to ask about the limit;
     * setupAdapter implements them.
     */
    public interface SelectionListener {
        void onPhotoRemoved(int position);

        void onPhotoSelectionChanged(int position, boolean isSelected);

        boolean isSelectionLimitReached();
    }
}
