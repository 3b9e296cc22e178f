/*
 * Supplies the settings screen as an expandable list whose groups are options and which has no
 * children. Each group row is an OptionItemView bound either to a switch or to a list of choices.
 * The constructor builds the option list once from the preferences: notifications and dark mode
 * always, autoplay only when the configured autoplay type is user-specified, and auto-next only
 * when its flag is set. Each choice listener writes the new preference, rebinds the same row to
 * show it, and logs an analytics event. Label order and stored preference values differ for
 * autoplay, so each direction is mapped explicitly.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AppOption;
import com.daltavex.video_public.models.AppSettingsOptions;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.ui.customviews.OptionItemView;
import com.daltavex.video_public.ui.customviews.OptionsLayout;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.FlagCallback;
import app.cards.callbacks.IntCallback;

import app.media.AppPreferences;

public class SettingsOptionsAdapter extends BaseExpandableListAdapter {

    private final AppPreferences settings;

    /**
     * Group order is the order options are added in the constructor.
     */
    private List<AppOption> options = new ArrayList<>();
    private OptionsLayout layout;

    public SettingsOptionsAdapter(OptionsLayout layout) {
        settings = MainApplication.getSettings();

        options.add(AppSettingsOptions.NOTIFICATIONS);
        options.add(AppSettingsOptions.DARK_MODE);

        // The config value is compared ignoring case.
        if ("AUTO_PLAY_USER_SPECIFIED".equalsIgnoreCase(settings.getConfigAutoPlayType())) {
            options.add(AppSettingsOptions.AUTOPLAY);
        }

        if(settings.getShowAutonextVideoSettings()) {
            options.add(AppSettingsOptions.AUTO_NEXT_VIDEO);
        }

        this.layout = layout;
    }

    /**
     * Index 0 is on and 1 is off. These two labels serve the auto-next option.
     */
    private List<String> getAutoPlayLabels() {
        List<String> options = new ArrayList<>();
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.settings_autoplay_on));
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.settings_autoplay_off));
        return options;
    }

    /**
     * Labels in display order: on, wifi only, off. Stored autoplay values map 0→index 0, 1→index 2
     * and 2→index 1.
     */
    private List<String> getAutoPlayWifiLabels() {
        List<String> options = new ArrayList<>();
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.settings_autoplay_on));
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.settings_autoplay_only_wifi));
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.settings_autoplay_off));
        return options;
    }

    /**
     * One name per Tenant, in enum order, so a selected index can be turned back into a tenant
     * through fromFullName.
     */
    private List<String> getTenantNames() {
        List<String> options = new ArrayList<>();
        for(Tenant tenant : Tenant.values()) {
            options.add(tenant.fullName());
        }
        return options;
    }

    /**
     * The label index equals the stored theme mode: 0 system, 1 light, 2 dark.
     */
    private List<String> getDarkModeLabels() {
        List<String> options = new ArrayList<>();
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.dark_mode_system));
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.light_mode));
        options.add(AppUtils.getLocalizedString(layout.getContext(), R.string.dark_mode));
        return options;
    }

    private void bindAutoNextOption(OptionItemView itemView, AutoNextListener listener) {
        List<String> options = getAutoPlayLabels();
        // An enabled autoplay timer selects "on", otherwise "off".
        String selectedValue = settings.getEnableAutoplayTimer() ? options.get(0) : options.get(1);
        itemView.setChoices(selectedValue, options, listener);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group has children, so getChild and getChildView are never needed for content.
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return options.get(i);
    }

    @Override
    public int getGroupCount() {
        return options.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Reuses the recycled row view when one is given, otherwise builds a new one from the
        // layout's activity.
        OptionItemView itemView = (OptionItemView) view;
        AppOption option = options.get(i);

        Tenant tenant = settings.getTenant();

        if(itemView == null) {
            itemView = new OptionItemView(layout.getActivity());
        }

        itemView.bindOption(layout.getActivity(), option);

        if(option == AppSettingsOptions.LANGUAGE) {
            final List<String> tenantNames = getTenantNames();
            // The selected index is mapped to a name and then to a tenant, and the tenant is
            // stored only when it differs from the current one.
            itemView.setChoices(tenant.fullName(), tenantNames, new IntCallback() {
                @Override
                public void onStringInt(String str, int selection) {
                    Tenant tenant = Tenant.fromFullName(tenantNames.get(selection));
                    if(tenant != settings.getTenant()) {
                        MainApplication.getSettings().setTenant(tenant);
                    }
                }
            });
        } else if(option == AppSettingsOptions.DARK_MODE) {
            bindDarkModeOption(itemView, new DarkModeListener(itemView, layout, this, settings));
        } else if(option == AppSettingsOptions.NOTIFICATIONS) {
            itemView.setSwitchValue(settings.getNotificationsEnabled(), R.drawable.ic_notification_off, R.drawable.ic_notificaiton_on, new FlagCallback() {
                @Override
                public void onFlag(boolean flag) {
                    // The old value is read before writing, so only a real change is logged and
                    // restarts the notification registration task.
                    boolean initialValue = MainApplication.getSettings().getNotificationsEnabled();
                    MainApplication.getSettings().setNotificationsEnabled(flag);

                    if(flag != initialValue) {
                        AnalyticsLogger.logNotificationPreference(flag);
                        MainApplication.getInstance().getAppComponent().getTaskManager().startNotificationRegisterTask();
                    }
                }
            });

        } else if(option == AppSettingsOptions.AUTOPLAY) {
            bindAutoPlayOption(itemView, new AutoPlayListener(itemView, layout, this, settings));
        } else if(option == AppSettingsOptions.AUTO_NEXT_VIDEO) {
            bindAutoNextOption(itemView, new AutoNextListener(itemView, layout, this, settings));
        }

        // The last group hides its separator.
        if(i == options.size() - 1) {
            itemView.hideSeparator();
        }

        return itemView;
    }

    void bindAutoPlayOption(OptionItemView itemView, AutoPlayListener listener) {
        List<String> options = getAutoPlayWifiLabels();
        int currentPref = settings.getAutoplayPreference();
        String selectedValue;
        // For example, a stored preference of 2 selects options.get(1), the wifi-only label.
        switch (currentPref) {
            case 1:
                selectedValue = options.get(2);
                break;
            case 2:
                selectedValue = options.get(1);
                break;
            case 0:
            default:
                selectedValue = options.get(0);
        }

        itemView.setChoices(selectedValue, options, listener);
    }

    void bindDarkModeOption(OptionItemView itemView, DarkModeListener listener) {
        List<String> options = getDarkModeLabels();
        int currentPref = settings.getThemeMode();
        String selectedValue;
        // Values outside 0 to 2 fall back to the system label.
        switch(currentPref) {
            case 1:
                selectedValue = options.get(1);
                break;
            case 2:
                selectedValue = options.get(2);
                break;
            case 0:
            default:
                selectedValue = options.get(0);
        }

        itemView.setChoices(selectedValue, options, listener);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are group positions, which stay fixed because options is built only in the
        // constructor.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles dark-mode choices. A changed selection stores the theme mode, rebinds the row, sets
     * dark mode enabled only for selection 2, applies the night mode setting and resets both last
     * feed load times to 0.
     */
    static class DarkModeListener implements IntCallback {
        private OptionItemView itemView;
        private OptionsLayout layout;
        private SettingsOptionsAdapter adapter;
        private AppPreferences settings;

        DarkModeListener(OptionItemView itemView, OptionsLayout layout, SettingsOptionsAdapter adapter, AppPreferences settings) {
            this.itemView = itemView;
            this.layout = layout;
            this.adapter = adapter;
            this.settings = settings;
        }

        @Override
        public void onStringInt(String str, int selection) {
            if(selection != settings.getThemeMode()) {
                MainApplication.getSettings().setThemeMode(selection);
                adapter.bindDarkModeOption(itemView, this);
                MainApplication.getSettings().setDarkModeEnabled(selection == 2);
                AppUtils.applyNightModeSetting();

                MainApplication.getSettings().setLastDiscoverFeedLoadTime(0L);
                MainApplication.getSettings().setLastProfileFeedLoadTime(0L);
            }
            // Logged for every selection, changed or not, with DEFAULT, LIGHT or DARK for 0, 1 or
            // 2.
            AnalyticsLogger.logAutoplayPreferenceChange(selection == 0 ? "DEFAULT" : selection == 1 ? "LIGHT" : "DARK");
        }
    }

    /**
     * Handles autoplay choices. A label index is mapped to a stored value, and the value is
     * written and the row rebound only on a change.
     */
    static class AutoPlayListener implements IntCallback {
        private OptionItemView itemView;
        private OptionsLayout layout;
        private SettingsOptionsAdapter adapter;
        private AppPreferences settings;

        AutoPlayListener(OptionItemView itemView, OptionsLayout layout, SettingsOptionsAdapter adapter, AppPreferences settings) {
            this.itemView = itemView;
            this.layout = layout;
            this.adapter = adapter;
            this.settings = settings;
        }

        @Override
        public void onStringInt(String str, int selection) {
            // the label order differs from the stored preference values
            int selectedVal;
            // For example, label index 1 (wifi only) is stored as 2, and index 2 (off) as 1.
            switch (selection) {
                case 2:
                    selectedVal = 1;
                    break;
                case 1:
                    selectedVal = 2;
                    break;
                case 0:
                default:
                    selectedVal = 0;
            }

            if(selectedVal != settings.getAutoplayPreference()) {
                MainApplication.getSettings().setAutoplayPreference(selectedVal);
                adapter.bindAutoPlayOption(itemView, this);
            }

            AnalyticsLogger.logAutoplayChange(selectedVal == 0 ? "ON" : selectedVal == 1 ? "OFF" : "ONLY_WIFI");
            // Recomputed on every selection as the inverse of the new shouldAutoPlay result.
            MainApplication.setLargeScreen(!MainApplication.getSettings().shouldAutoPlay());
        }
    }

    /**
     * Handles auto-next choices on the two-label on/off list built by getAutoPlayLabels.
     */
    static class AutoNextListener implements IntCallback {
        private OptionItemView itemView;
        private OptionsLayout layout;
        private SettingsOptionsAdapter adapter;
        private AppPreferences settings;

        AutoNextListener(OptionItemView itemView, OptionsLayout layout, SettingsOptionsAdapter adapter, AppPreferences settings) {
            this.itemView = itemView;
            this.layout = layout;
            this.adapter = adapter;
            this.settings = settings;
        }

        @Override
        public void onStringInt(String str, int selection) {
            // Label 0 means on. Any other index turns the autoplay timer off.
            boolean autoPlayFlag = selection == 0;

            if(autoPlayFlag != settings.getEnableAutoplayTimer()) {
                MainApplication.getSettings().setEnableAutoplayTimer(autoPlayFlag);
                adapter.bindAutoNextOption(itemView, this);
            }

            AnalyticsLogger.logAutoNextVideoChange(autoPlayFlag ? "ON" : "OFF");
        }
    }
}
