/*
 * A settings row that shows an icon, a localized name and subtitle, and one value control: a list
 * value that opens an option bottom sheet, a plain text value with its own click callback, or a
 * themed switch. bindOption sets the background, icon, arrow and control visibility from the
 * option's input type and subclass, then applies colors; setChoices, setTextValue or
 * setSwitchValue then choose the mode. The isListMode flag those setters write decides whether
 * switch changes reach the callback and what a value click does. The context must be an
 * AppCompatActivity, whose fragment manager shows and removes the sheet.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AppOption;
import com.daltavex.video_public.models.BackgroundOption;
import com.daltavex.video_public.models.DropdownAppOption;
import com.daltavex.video_public.models.TertiaryAppOption;
import com.kyleduo.switchbutton.SwitchButton;

import app.cards.callbacks.ClickCallback;
import app.cards.callbacks.FlagCallback;
import app.cards.callbacks.IntCallback;
import app.media.StringUtils;

import java.util.List;

public class OptionItemView extends FrameLayout {

    @BindView(R.id.option_root_view)
    RelativeLayout optionRootView;

    @BindView(R.id.img_option_icon)
    ImageView imgOptionIcon;

    @BindView(R.id.txt_option_name)
    TextView txtOptionName;

    @BindView(R.id.txt_sub_option_name)
    TextView txtSubOptionName;

    @BindView(R.id.option_switch_button)
    SwitchButton optionSwitchButton;

    @BindView(R.id.txt_current_option_value)
    TextView txtCurrentOptionValue;

    @BindView(R.id.view_separator)
    View viewSeparator;

    @BindView(R.id.warm_grey_separator)
    LinearLayout warmGreySeparator;

    @BindView(R.id.arrow_down)
    ImageView arrowDown;

    /**
     * The option last bound; applyTheme and bindText read it, so bindOption must run before them.
     */
    private AppOption option;
    /**
     * True after setChoices or setSwitchValue, false after setTextValue; it gates the switch
     * callback and the value-click path.
     */
    private boolean isListMode;
    private FlagCallback switchListener;
    private View valueView;
    private ClickCallback valueClickListener;
    /**
     * Custom name set by setOptionName; when present it replaces the localized name each time
     * bindText runs.
     */
    protected String valueText;
    /**
     * Labels for the bottom sheet; when null, a value click reports an empty choice instead of
     * opening a sheet.
     */
    private List<String> choices;
    /**
     * Last sheet shown, kept so dismissBottomSheet can close and remove it.
     */
    private OptionSelectorBottomSheet bottomSheet;
    private IntCallback optionSelectListener;
    /**
     * Thumb drawables for the on and off states, set by setSwitchValue and used by
     * applySwitchState.
     */
    private int onThumbRes;
    private int offThumbRes;
    private ClickCallback clickListener;

    public OptionItemView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.option_item_view, this, true);
        ButterKnife.bind(this);

        optionSwitchButton.setThumbRangeRatio(1.65f);
        optionSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made through setSwitchChecked also land here; they recolor the switch
                // and reach the listener only in list or switch mode, never in text mode.
                if(isListMode) {
                    applySwitchState(isChecked, true);
                    if(switchListener != null) {
                        switchListener.onFlag(isChecked);
                    }
                }
            }
        });
    }

    public void applySwitchState(final boolean isChecked, boolean forceApply) {
        // Forced updates from a user toggle wait 100 ms before recoloring the track and others
        // wait 10 ms; the thumb drawable changes at once.
        int delay = forceApply ? 100 : 10;

        // The Handler uses the calling thread's looper, so this must run on a thread that has one,
        // in practice the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                optionSwitchButton.setBackColor(isChecked ? ActivityUtils.getColorStateListSafe(getContext(), R.color.option_switch_track_highlighted_color_day_mode) :  ActivityUtils.getColorStateListSafe(getContext(), R.color.option_switch_track_color_day_mode));
            }
        }, delay);
        optionSwitchButton.setFadeBack(true);
        optionSwitchButton.setThumbDrawableRes(isChecked ? onThumbRes : offThumbRes);
    }

    private void applyTheme() {
        // Only the three option subclasses get a themed background and name color; a text color of
        // 0 means none was set, so a default color resource is used.
        if (option instanceof DropdownAppOption) {
            optionRootView.setBackgroundResource(R.color.option_primary_bg_color_day_mode);
            arrowDown.setColorFilter(ActivityUtils.getColorSafe(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            if (option.getTextColor() == 0) {
                txtOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.option_text_color_day_mode));
            } else {
                txtOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), option.getTextColor()));
            }
        } else if (option instanceof BackgroundOption) {
            optionRootView.setBackgroundResource(R.drawable.selector_secondary_option_day);
            if (option.getTextColor() == 0) {
                txtOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.option_text_color_day_mode_secondary));
            } else {
                txtOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), option.getTextColor()));
            }
        } else if (option instanceof TertiaryAppOption) {
            optionRootView.setBackgroundResource(R.drawable.selector_tertiary_option_day);
            if (option.getTextColor() == 0) {
                txtOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.option_text_color_day_mode_secondary));
            } else {
                txtOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), option.getTextColor()));
            }
        }
        // These colors and the icon apply to every option type.
        ActivityUtils.setBackgroundColorRes(getContext(), viewSeparator, R.color.border_1_day);
        txtCurrentOptionValue.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.colorAccent));
        imgOptionIcon.setImageResource(option.getOptionIcon());
        txtSubOptionName.setTextColor(ActivityUtils.getColorSafe(getContext(), R.color.option_sub_text_color_day_mode));
    }

    private void bindText() {
        ActivityUtils.setLocalizedText(getContext(), txtOptionName, option.getOptionName());
        ActivityUtils.setLocalizedText(getContext(), txtSubOptionName, option.getSubOptionName());

        // Visibility follows whether the subtitle resource resolves to a non-empty string.
        if(!TextUtils.isEmpty(StringUtils.getStringRes(getContext(), option.getSubOptionName()))) {
            txtSubOptionName.setVisibility(VISIBLE);
        } else {
            txtSubOptionName.setVisibility(GONE);
        }


        // A custom name from setOptionName overrides the localized name set just above.
        if(!TextUtils.isEmpty(valueText)) {
            setOptionName(valueText);
        }
    }

    public void bindOption(final AppCompatActivity activity, AppOption option) {
        this.option = option;

        // The option's dark icon resource serves as the first background; applyTheme replaces it
        // for the three known subclasses.
        optionRootView.setBackgroundResource(option.getOptionIconDark());
        bindText();


        imgOptionIcon.setImageResource(option.getOptionIcon());

        // The value text shows for LIST input and the switch for SWITCH input; other types hide
        // both until a setter shows the value text.
        txtCurrentOptionValue.setVisibility(option.getAppOptionInputType() == AppOption.AppOptionInputType.LIST ? VISIBLE : GONE);
        optionSwitchButton.setVisibility(option.getAppOptionInputType() == AppOption.AppOptionInputType.SWITCH ? VISIBLE : GONE);

        // Reset first so a rebind with another option doesn't keep a previous arrow; only a
        // dropdown that asks for it shows one.
        arrowDown.setVisibility(GONE);
        if (option instanceof DropdownAppOption) {
            if (((DropdownAppOption) option).isShowDownArrow()) {
                arrowDown.setVisibility(VISIBLE);
            }
        } else if (option instanceof BackgroundOption) {
            //show SeparatorView
        } else if (option instanceof TertiaryAppOption) {
            // Tertiary options hide the separator and icon as INVISIBLE, so both keep their space;
            // nothing in this method makes them visible again.
            hideSeparator();
            hideIcon();
        }

        applyTheme();
    }

    public void dismissBottomSheet() {
        if(bottomSheet != null) {
            // Dismisses with state loss allowed, then removes the fragment in its own transaction,
            // so this also works after the activity has saved its state.
            bottomSheet.dismissAllowingStateLoss();

            final FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(bottomSheet);
            ft.commitAllowingStateLoss();
        }
    }

    public void hideIcon() {
        imgOptionIcon.setVisibility(INVISIBLE);
    }

    public void hideSeparator() {
        viewSeparator.setVisibility(INVISIBLE);
    }

    public void showBottomSheet() {
        if(getContext() == null) {
            return;
        }

        // A new sheet is built on each call from the current choices and replaces the stored
        // reference.
        bottomSheet = new OptionSelectorBottomSheet.OptionSelectorBottomSheetBuilder()
                .currentValueView(txtCurrentOptionValue)
                .listener(optionSelectListener)
                .options(choices)
                .build((AppCompatActivity) getContext());

        bottomSheet.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), OptionSelectorBottomSheet.class.getSimpleName());
    }

    public void setChoices(String currentValue, List<String> choices, IntCallback optionSelectListener) {
        // Puts the row in list mode; bindText runs again so a custom name set earlier stays
        // applied.
        this.valueView = txtCurrentOptionValue;
        this.choices = choices;
        this.optionSelectListener = optionSelectListener;
        bindText();

        txtCurrentOptionValue.setVisibility(VISIBLE);
        txtCurrentOptionValue.setText(currentValue);

        isListMode = true;
    }

    public void setTextValue(String currentValue, ClickCallback valueClickListener) {
        this.valueView = txtCurrentOptionValue;
        txtCurrentOptionValue.setVisibility(VISIBLE);
        txtCurrentOptionValue.setText(currentValue);
        this.valueClickListener = valueClickListener;

        // Text mode: value clicks go to valueClickListener and switch changes are ignored.
        isListMode = false;
    }

    public void setSwitchValue(boolean isSwitchOn, int offThumbRes, int onThumbRes, FlagCallback switchListener) {
        this.valueView = optionSwitchButton;
        this.offThumbRes = offThumbRes;
        this.onThumbRes = onThumbRes;
        // The listener is stored after the starting state is set, so this call's own check change
        // is not reported to the new listener.
        setSwitchChecked(isSwitchOn, false);
        applySwitchState(isSwitchOn, false);
        this.switchListener = switchListener;

        isListMode = true;
    }

    public void setSwitchChecked(boolean isSwitchOn, boolean animate) {
        // Animated toggling uses setChecked; otherwise the switch jumps to the state at once.
        if(animate) {
            optionSwitchButton.setChecked(isSwitchOn);
        } else {
            optionSwitchButton.setCheckedImmediately(isSwitchOn);
        }
    }

    public void setOptionName(String valueText) {
        this.valueText = valueText;
        txtOptionName.setText(valueText);
    }

    @OnClick(R.id.option_root_view)
    public void onOptionRootViewClicked() {
        if(clickListener != null) {
            clickListener.onClick();
        }
    }

    @OnClick({R.id.txt_current_option_value, R.id.arrow_down})
    public void txtCurrentOptionValueOnClicked() {
        // List mode with choices opens the sheet; list mode without choices, as after
        // setSwitchValue, reports an empty value with index -1; text mode calls the value callback
        // if one is set.
        if(isListMode) {
            if(choices == null) {
                optionSelectListener.onStringInt("", -1);
            } else {
                showBottomSheet();
            }
        } else {
            if(valueClickListener != null) {
                valueClickListener.onClick();
            }
        }
    }

    public void setClickListener(ClickCallback clickCallback) {
        this.clickListener = clickCallback;
    }

    /**
     * Binds through bindOption, using the view's own context as the activity.
     */
    public void setOptions(AppOption appOption) {
        bindOption((AppCompatActivity) getContext(), appOption);
    }
}
