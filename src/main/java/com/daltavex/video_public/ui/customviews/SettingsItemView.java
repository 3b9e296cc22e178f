/*
 * Row view in a settings menu that shows a SettingsMenuItem's label and opens its URL when tapped.
 * setData stores the item and sets the label. On a click, onClick logs an analytics event, may add
 * the auth token to the URL's fragment, and then opens either an external browser or an in-app web
 * view by posting a FocusAnimation on the default EventBus. A click before setData, or on an item
 * without a URL, does nothing.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.SettingsMenuItem;

import app.media.AppLogger;
import app.media.UserDataHelper;
import org.greenrobot.eventbus.EventBus;

public class SettingsItemView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.txt_option_name)
    TextView textOptionNameTv;
    private SettingsMenuItem item;

    public SettingsItemView(Context context) {
        super(context);
        init();
    }

    /**
     * The view is its own click listener and uses a selector background, so presses show feedback
     * over the whole row.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_view, this);
        ButterKnife.bind(this);

        setOnClickListener(this);
        setBackgroundResource(R.drawable.selector_tertiary_option_day);
    }

    /**
     * The outer try logs any failure, such as no activity being able to handle the browser intent,
     * and the click is otherwise ignored.
     */
    @Override
    public void onClick(View v) {
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            try {
                AnalyticsLogger.logLabelButtonClick("Settings_" + item.getLabel());
                String url = item.getUrl();

                // The token is added only when the item asks for it and a user is logged in. If
                // adding it fails, the error is logged and the unmodified URL is still opened.
                if (item.shouldIncludeAuth() && UserDataHelper.isLoggedIn()) {
                    try {
                        url = AppUtils.appendFragment(item.getUrl(),
                                "auth_token=" + MainApplication.getSettings().getAuthToken()).toString();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }

                // External items go to whatever app handles the view intent. Other items post an
                // event asking for the URL to open in a web view.
                if (item.openExternal()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(browserIntent);
                } else {
                    EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * The item must be non-null, since its label is read at once; it also turns on click handling.
     */
    public void setData(SettingsMenuItem item) {
        this.item = item;

        textOptionNameTv.setText(item.getLabel());
    }
}
