/*
 * Runs the messages screen, which shows an inbox fragment and, while the inbox has no dialogs, a
 * list of suggested users under it. Tapping the search bar swaps both for a search view that is
 * driven by debounced text from the search field. onCreate binds views, sets localized text,
 * starts the suggested-users fetch, attaches the inbox and then shows the inbox state. The
 * `inboxEmpty` flag is written by the dialog observer and read by showInbox, so returning from
 * search restores the suggested list only when the inbox is still empty.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.GlobalSearchState;
import com.daltavex.video_public.helpers.SearchEditText;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.networks.models.HeaderItem;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.GlobalSearchAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.MessageSearchView;
import com.taptap.postal.ui.InboxFragment;
import com.taptap.postal.viewmodels.InboxViewModel;

import tasks.FetchPopularUsersTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.PopularUsersCallback;
import app.cards.callbacks.SearchTypeProvider;

import app.media.DebouncedTextWatcher;

import org.greenrobot.eventbus.EventBus;

import models.Dialog;

public class MessageActivity extends AppCompatActivity {
    /**
     * Not read or written anywhere else in this class.
     */
    private Map<String, Integer> dialogUnreadCounts = new HashMap<>();
    /**
     * Replaced by each fetch result, which may be null.
     */
    List<UserProfile> popularUsers = new ArrayList<>();
    private boolean inboxEmpty = false;
    @BindView(R.id.message_header)
    TextView header;
    @BindView(R.id.search_view)
    MessageSearchView messageSearchView;
    @BindView(R.id.search_bar)
    LinearLayout searchBarView;
    @BindView(R.id.search_et)
    SearchEditText searchET;
    @BindView(R.id.inbox_container)
    FrameLayout inboxContainer;
    @BindView(R.id.popular_users_recyclerview)
    AppRecyclerView popularUsersRecyclerview;
    /**
     * Created in setupInbox; the fetch callback in setupSearch adds rows to it.
     */
    private GlobalSearchAdapter globalSearchAdapter;
    FetchPopularUsersTask searchRequest;
    private String searchQuery;
    /**
     * Holds the watcher attached to the search field.
     */
    private DebouncedTextWatcher searchDisposable;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources. It runs once per
        // class load, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Hides the keyboard using the window token of the currently focused view. It does nothing
     * when no view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void setupInbox() {
        InboxFragment inboxFragment = InboxFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Places the inbox UI inside inbox_container; the dialog list shown there comes from
        // InboxViewModel.
        transaction.add(R.id.inbox_container, inboxFragment);
        transaction.commit();

        globalSearchAdapter = new GlobalSearchAdapter();
        globalSearchAdapter.setSource("message");
        popularUsersRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the list is redrawn without change animations when the adapter
        // swaps in results.
        popularUsersRecyclerview.setItemAnimator(null);
        popularUsersRecyclerview.setAdapter(globalSearchAdapter);

        // The view model is scoped to this activity and observed with the activity as lifecycle
        // owner, so updates stop once it is destroyed.
        InboxViewModel inboxViewModel = new ViewModelProvider(this).get(InboxViewModel.class);
        inboxViewModel.getDialogs().observe(this, new Observer<List<Dialog>>() {
            @Override
            public void onChanged(List<Dialog> dialogs) {
                // An empty dialog list shows the suggested users. Recording it in inboxEmpty lets
                // showInbox make the same choice later.
                if(dialogs.size() == 0) {
                    popularUsersRecyclerview.setVisibility(View.VISIBLE);
                    inboxEmpty = true;
                } else {
                    popularUsersRecyclerview.setVisibility(View.GONE);
                    inboxEmpty = false;
                }
            }
        });
    }

    private void setupSearch() {
        Drawable searchDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_search_app_bar);
        searchET.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);

        // The field initializer has already set searchTextListener by the time onCreate runs, so a
        // non-null callback is attached here with a delay of 200.
        searchDisposable = DebouncedTextWatcher
                .attach(searchET)
                .setMaxLines(1)
                .setListenerWithDelay(searchTextListener, 200);
        // The callback fills globalSearchAdapter, which setupInbox creates right after this method
        // in onCreate.
        searchRequest = new FetchPopularUsersTask(null, new PopularUsersCallback() {
            @Override
            public void onBookingsResult(boolean success, List<UserProfile> bookings, String cursor, boolean eof) {
                popularUsers = bookings;
                List<SearchTypeProvider> searchObjects = new ArrayList<>();
                // The "suggested" header is always the first row. With 3 users the adapter gets 4
                // items; with a null result it gets only the header.
                searchObjects.add(new HeaderItem(AppUtils.getLocalizedString(MessageActivity.this, R.string.suggested)));

                if(bookings != null) {
                    searchObjects.addAll(bookings);
                }
                globalSearchAdapter.updateResults(true, true, searchObjects, GlobalSearchState.RESULTS);

                if(bookings != null) {
                    // The search view gets the same users only when the fetch returned a list.
                    messageSearchView.setPopularUsers(bookings);
                }
            }
        });
        searchRequest.execute();

    }

    private void applyLocalizedText() {
        header.setText(AppUtils.getLocalizedString(this, R.string.message));
        searchET.setHint(AppUtils.getLocalizedString(this, R.string.message_search_hint));
    }

    /**
     * Search mode is inferred from the search view's visibility rather than a separate flag.
     */
    private boolean isSearchVisible() {
        return messageSearchView.getVisibility() == View.VISIBLE;
    }

    /**
     * The inbox and search view are never shown together. The suggested list follows the last
     * dialog-count result.
     */
    private void showInbox() {
        if(inboxEmpty) {
            popularUsersRecyclerview.setVisibility(View.VISIBLE);
        } else {
            popularUsersRecyclerview.setVisibility(View.GONE);
        }
        inboxContainer.setVisibility(View.VISIBLE);
        messageSearchView.setVisibility(View.GONE);
    }

    /**
     * Hides the suggested list regardless of inboxEmpty.
     */
    private void showSearch() {
        popularUsersRecyclerview.setVisibility(View.GONE);
        inboxContainer.setVisibility(View.GONE);
        messageSearchView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClicked() {
        // In search mode, back clears the query, resets the search view, drops the keyboard and
        // focus, and then returns to the inbox. Otherwise it closes the screen.
        if(isSearchVisible()) {
            searchET.setText("");
            messageSearchView.resetState();
            hideKeyboard();
            searchET.clearFocus();
            showInbox();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks up the views in the
        // inflated layout. Every step below uses those bound fields.
        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);
        applyLocalizedText();
        setupSearch();
        setupInbox();
        showInbox();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The search view listens on the event bus only while this screen is in the foreground.
        messageSearchView.unregisterEventBus();
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageSearchView.registerEventBus();
        // Marks the messages screen as the current focus for FocusHelper; onPause clears it.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.MESSAGE_SCREEN);
    }

    @OnClick(R.id.search_bar)
    public void onSearchBarClicked() {
        // The first tap loads the default results and switches to search. Later taps only bring
        // the keyboard back.
        if(!isSearchVisible()) {
            messageSearchView.showDefaultResults();
            showSearch();
            ActivityUtils.showKeyboard(searchET, this, null);
        } else {
            ActivityUtils.showKeyboard(searchET, this, null);
        }
    }

    /**
     * Called with the debounced field text. Non-empty text is stored and searched. Empty text
     * clears the results and reloads recent searches only while the search view is showing.
     */
    DebouncedTextWatcher.TextCallback searchTextListener = new DebouncedTextWatcher.TextCallback() {
        @Override
        public void onText(@NonNull String searchText) {
            if (!TextUtils.isEmpty(searchText)) {
                searchQuery = searchText;
                messageSearchView.search(searchText);
            } else {
                messageSearchView.clearSearch();
                if (isSearchVisible()) {
                    messageSearchView.loadRecentSearches();
                }
            }
        }
    };
}
