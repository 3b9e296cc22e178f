/*
 * Bottom sheet that lists the apps able to handle a share intent and acts on the user's pick. On
 * setup it inflates its layout, binds views and queries the package manager on an AsyncTask; the
 * result is sorted, drops the maps package and fills a ShareTargetAdapter, while a single match is
 * picked at once and no match shows a toast and dismisses. onAppSelected either shares through
 * ShareHelper when directShare is set or hands the chosen component to the listener, then
 * dismisses.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ShareTargetAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.media.AppLogger;
import app.media.ShareAppComparator;
import app.media.ShareHelper;

public class SharerBottomSheet extends BaseBottomSheet {

    /**
     * Text, card, position, subject and source go to ShareHelper on a direct share; the card id
     * also goes to the adapter, or an empty string when card is null.
     */
    String shareText;
    GenericCard card;
    Integer position;
    String shareSubject;
    @BindView(R.id.loading_indicator)
    View loadingIndicator;

    @BindView(R.id.list)
    AppRecyclerView list;
    /**
     * newInstance sets this to false, which routes picks to componentListener.
     */
    private boolean directShare;
    private String source;
    /**
     * The intent whose matching activities are listed.
     */
    Intent shareIntent;
    SharerComponentListener componentListener;

    public static SharerBottomSheet newInstance(Activity activity, Intent shareIntent) {
        SharerBottomSheet fragment = new SharerBottomSheet();
        fragment.activity = activity;
        fragment.shareIntent = shareIntent;
        fragment.directShare = false;
        return fragment;
    }

    /**
     * Shows the spinner, then resolves matching activities off the main thread; a failed query is
     * logged and returns null.
     */
    private void queryApps() {
        ActivityUtils.fadeIn(loadingIndicator);

        AsyncTask<Void, Void, List<ResolveInfo>> asyncTask = new AsyncTask<Void, Void, List<ResolveInfo>>() {
            @Override
            protected List<ResolveInfo> doInBackground(Void... params) {
                List<ResolveInfo> resList = null;
                try {
                    PackageManager packageManager = activity.getPackageManager();
                    resList = packageManager.queryIntentActivities(shareIntent, 0);
                } catch (Exception e) {
                    Log.e("SharerBS", "caught exception in doInBackground",e);
                }
                return resList;
            }

            @Override
            protected void onPostExecute(List<ResolveInfo> resolveInfos) {
                try {
                    // Null or empty covers both no match and a failed query.
                    if (AppUtils.isCollectionEmpty(resolveInfos)) {
                        Toast.makeText(activity, "Could not find suitable apps!", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        ActivityUtils.fadeOut(loadingIndicator);
                        loadingIndicator.setVisibility(View.GONE);

                        try {
                            // A failed sort is logged and the unsorted list is kept.
                            Collections.sort(resolveInfos, new ShareAppComparator(false));
                        } catch (Exception e) {
                            Log.e("SharerBS", "exception in SharerBS sort apps", e);
                        }

                        // With 3 matches the list is shown; with exactly 1 that app is picked
                        // directly with an empty label, so the Copy Link case cannot match it.
                        if(resolveInfos.size() > 1  ) {

                            // Maps is not offered as a share target
                            Iterator<ResolveInfo> iterator = resolveInfos.iterator();
                            while(iterator.hasNext()) {
                                ResolveInfo resolveInfo = iterator.next();
                                if(resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.google.android.apps.maps"))
                                {
                                    iterator.remove();
                                }
                            }

                            setupAppList(resolveInfos);
                            // Alpha starts at 0 so the fade-in begins from invisible.
                            list.setAlpha(0f);
                            list.setVisibility(View.VISIBLE);
                            ActivityUtils.fadeIn(list);
                        } else if(resolveInfos.size() == 1) {
                            onAppSelected(resolveInfos.get(0).activityInfo, "");
                        }
                    }
                } catch (Exception e) {
                    Log.e("SharerBS", "caught exception in onPostExecute", e);
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = inflateContent(dialog, style, R.layout.dialog_share_app);
        ButterKnife.bind(this, contentView);
        queryApps();
    }

    /**
     * Item animations are turned off, so rows appear only through the list's fade-in.
     */
    void setupAppList(List<ResolveInfo> resolveInfos) {
        ShareTargetAdapter adapter = new ShareTargetAdapter(activity, this, resolveInfos, card == null ? "": card.getId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(null);
        list.setAdapter(adapter);
    }

    /**
     * Builds the component from the chosen activity's package and class name. Any exception is
     * logged, and then dismiss is skipped and the sheet stays open.
     */
    public void onAppSelected(ActivityInfo activityInfo, CharSequence label){
        try {
            ComponentName cn = new ComponentName(activityInfo.packageName, activityInfo.name);
            if(directShare) {
                // "Copy Link" copies only the link part of the text
                if(String.valueOf(label).equalsIgnoreCase("Copy Link") && !TextUtils.isEmpty(shareText)) {
                    // For text such as "Watch this http...", everything before "http" is dropped;
                    // text without "http" is kept whole. The field itself is overwritten, so a
                    // later pick sees the trimmed text.
                    int index = shareText.indexOf("http");
                    if(index >= 0) {
                        shareText = shareText.substring(index);
                    }
                }

                ShareHelper.shareVideoFromUrl(activity, shareSubject, shareText, cn, card, position, source);
            } else if(componentListener != null){
                componentListener.onComponentSelected(cn);
            }
            dismiss();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public interface SharerComponentListener {
        void onComponentSelected(ComponentName componentName);
    }
}
