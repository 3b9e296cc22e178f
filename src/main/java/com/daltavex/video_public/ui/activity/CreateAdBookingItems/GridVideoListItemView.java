/*
 * Shows a two-column grid of video filters for one group and lets the user pick one. formatData
 * takes the group's values; downloadFilters then fetches files not yet on disk, and setupFilters
 * builds the adapter and restores a stored selection from the activity. Taps go through
 * onFilterClicked, which acts only while the activity reports the field as enabled. A new
 * GifDownloader and a new adapter are created on each formatData call.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GridVideoListGroup;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.adapter.FiltersVideoListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.media.GifDownloader;

public class GridVideoListItemView extends LinearLayout implements CardFormatter<GridVideoListGroup> {

    private String title;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.media_recycler_view)
    RecyclerView mediaRecyclerView;

    private String groupId;

    GifDownloader filterDownloader;

    FiltersVideoListAdapter filtersAdapter;

    ValuesModel selectedModel;

    /**
     * Adapter position of the current choice, or -1 until a filter is selected or restored.
     */
    int selectedIndex = -1;

    List<ValuesModel> valuesModels = new ArrayList<>();

    public GridVideoListItemView(Context context) {
        super(context);
        ButterKnife.bind(View.inflate(context, R.layout.grid_video_list_layout, this));
    }

    /**
     * Splits models by whether their file is on disk. A model whose downloaded file exists and is
     * non-empty gets its saved path set and is left out; any other model is returned. For three
     * filters with two already on disk, those two get paths and a one-item list comes back; a null
     * list gives an empty one.
     */
    private List<ValuesModel> filterNotDownloaded(List<ValuesModel> list) {
        List<ValuesModel> filterNotDownloaded = new ArrayList<>();
        if (list != null) {
            for (ValuesModel model : list) {
                if (AppUtils.isFileNonEmpty(filterDownloader.getFile(model.getUrl()))) {
                    model.setSavedFilePath(AppUtils.getFilePath(filterDownloader.getFile(model.getUrl())));
                } else {
                    filterNotDownloaded.add(model);
                }
            }
        }
        return filterNotDownloaded;
    }

    /**
     * Moving the selection from position 0 to 3 deselects 0, selects 3 and records index 3 before
     * notifying the activity. When the field is disabled, the tap is ignored.
     */
    private void onFilterClicked(ValuesModel model, int position) {
        if (((CreateAdBookingActivity) getContext()).isFieldEnabled(groupId)) {
            filtersAdapter.deselectItem(selectedIndex);
            filtersAdapter.selectItem(position);
            selectedModel = model;
            selectedIndex = position;
            ((CreateAdBookingActivity) getContext()).onFilterSelected(groupId, model);
        }
    }

    public void downloadFilters() {
        // The downloader must exist before filterNotDownloaded runs, since that method asks it for
        // each model's file.
        this.filterDownloader = new GifDownloader();
        List<ValuesModel> filters = filterNotDownloaded(valuesModels);
        // Only the missing files are handed to the downloader, tagged with groupId, while a
        // progress dialog is shown. When nothing is missing, any such dialog is dismissed instead.
        if (!AppUtils.isCollectionEmpty(filters)) {
            ActivityUtils.showDialogFragment((CreateAdBookingActivity) getContext(), AppUtils.getLocalizedString(getContext(), R.string.downloading_filters));
            filterDownloader.setTag(groupId);
            filterDownloader.setModels(filters);
            filterDownloader.start();
        } else {
            ActivityUtils.dismissDialogFragment((CreateAdBookingActivity) getContext());
        }
    }

    @Override
    public void formatData(@Nullable GridVideoListGroup model) {

        if (model != null) {
            textTitle.setText(model.getTitle());
            this.title = model.getTitle();
            this.groupId = model.getId();
            this.valuesModels = model.getValuesModels();
            // Downloading comes first so that models already on disk have their saved paths set
            // before setupFilters passes the same objects to the adapter.
            downloadFilters();
            setupFilters();
        }
    }

    public void setupFilters() {

        this.filtersAdapter = new FiltersVideoListAdapter();
        filtersAdapter.addItems(valuesModels, false);
        OnItemSelectedListener itemClickListener = this::onFilterClicked;
        filtersAdapter.setItemClickListener(itemClickListener);

        mediaRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mediaRecyclerView.setAdapter(filtersAdapter);

        String groupValue = ((CreateAdBookingActivity) getContext()).getFieldValue(groupId);
        if (!TextUtils.isEmpty(groupValue)) {

            // The stored value may equal either a model's video URL or its URL. The first match
            // wins, and only the index is restored, not selectedModel.
            for (int i = 0; i < valuesModels.size(); i++) {

                if (valuesModels.get(i).getVideoUrl().equals(groupValue) || valuesModels.get(i).getUrl().equals(groupValue)) {
                    this.selectedIndex = i;
                    filtersAdapter.selectItem(selectedIndex);
                    break;
                }
            }

        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(ValuesModel model, int position);
    }

}
