/*
 * Shows the inbox as a chatkit dialog list backed by InboxViewModel. onCreateView inflates the
 * layout and calls initialize, which wires the adapter, Glide image loading, date formatting,
 * scroll paging and click handling, then observes the view model's dialog list. Every emission of
 * that list replaces the adapter's items. onResume asks the view model to refresh forward, and
 * scrolling near the end asks it to refresh backward. The view model is only created inside
 * initialize, so onResume and onScrolled rely on onCreateView having run first.
 */
package com.taptap.postal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.dialogs.DialogsList;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.taptap.postal.R;
import com.taptap.postal.analytics.AnalyticsTracker;
import com.taptap.postal.helpers.DateUtils;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.commons.FetchInboxOffsetFromDB;
import com.taptap.postal.viewmodels.InboxViewModel;

import models.Dialog;
import models.Message;

import java.util.Date;
import java.util.List;

public class InboxFragment extends Fragment {

    private static final String TAG = InboxFragment.class.getSimpleName();
    /**
     * Assigned in initialize; onResume and onScrolled both call it, so they need the view to have
     * been built.
     */
    private InboxViewModel dialogListViewModel;
    private DialogsList dialogsList;
    protected ImageLoader imageLoader;
    private DialogsListAdapter<Dialog> dialogsListAdapter;

    private void initialize(View view) {
        dialogsList = view.findViewById(R.id.dialogsList);
        imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url, Object payload) {
                // Each avatar URL is loaded center-cropped into the row's image view; the payload
                // argument is not used.
                Glide.with(getContext()).load(url).centerCrop().into(imageView);
            }
        };
        dialogsListAdapter = new DialogsListAdapter<>(imageLoader);
        dialogsList.setAdapter(dialogsListAdapter);
        // Every date shown in the list goes through DateUtils.formatDate with the flag set to
        // true, replacing chatkit's default formatting.
        dialogsListAdapter.setDatesFormatter(new DateFormatter.Formatter() {
                                 @Override
                                 public String format(Date date) {
                                     return DateUtils.formatDate(date, true);
                                 }

                             }
        );
        dialogsList.setOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards every scroll event to the fragment's own onScrolled, which decides
                // whether to load older threads.
                InboxFragment.this.onScrolled(recyclerView, dx, dy);
            }


        });
        dialogListViewModel = new ViewModelProvider(this).get(InboxViewModel.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, and a
        // recreated view subscribes again through a new initialize call.
        dialogListViewModel.getDialogs().observe(getViewLifecycleOwner(), new Observer<List<Dialog>>() {
            @Override
            public void onChanged(List<Dialog> dialogs) {
                // setItems replaces the whole list on each emission rather than merging into the
                // current rows.
                dialogsListAdapter.setItems(dialogs);
            }
        });
        dialogsListAdapter.setOnDialogClickListener(new DialogsListAdapter.OnDialogClickListener<Dialog>() {
            @Override
            public void onDialogClick(Dialog dialog) {
                // The analytics event takes the thread and friend fields from the dialog's last
                // message, which InboxUtils.transformEntityToDialog always sets.
                Message message = dialog.getLastMessage();
                AnalyticsTracker.trackChatThreadClicked(
                    message.getThreadId(),
                    message.getFriendId(),
                    message.getFriendUserName()
                );
                ChatActivity.launch(getContext(), dialog);
            }
      });
    }

    public static InboxFragment newInstance() {
        return new InboxFragment();
    }


    private void onScrolled(androidx.recyclerview.widget.RecyclerView mRecyclerView, int dx, int dy) {
        // getChildCount is the number of rows currently attached, not the data size; the cast
        // below requires the list to use a LinearLayoutManager.
        int totalItemCount = mRecyclerView.getLayoutManager().getChildCount();
        int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Example: 8 attached rows, first visible position 42 and 50 items gives 8 + 42 = 50 >=
        // 50, so a backward refresh is requested.
        int datasize = mRecyclerView.getLayoutManager().getItemCount();
        Logger.d(TAG, "Scrolling");
        // Load older threads once the end of the list is reached
        if ((totalItemCount + lastVisibleItem) >= datasize) {
            // This runs on every scroll event that meets the condition, so scrolling while at the
            // bottom can request several backward refreshes.
            dialogListViewModel.refresh(FetchInboxOffsetFromDB.DIRECTION.BACKWARD);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests newer threads, including the first time the fragment becomes
        // visible.
        dialogListViewModel.refresh(FetchInboxOffsetFromDB.DIRECTION.FORWARD);
    }
}
