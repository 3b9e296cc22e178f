/*
 * Runs one text-field row of the booking form. formatData fills the title, hint, default text,
 * length cap and preset switch from a TextBoxGroup, then adds a watcher so every edit reaches the
 * group's listener through notifyTextUpdated. When the group asks for image generation, each edit
 * also renders the text as a PNG styled by the first ValuesModel and registers its path with the
 * host activity. Turning the preset switch on locks the field and restores the default text. The
 * host Context must be a CreateAdBookingActivity, because formatData and the bitmap step cast to
 * it.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.TextBoxGroup;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;

import app.media.AppLogger;

public class TextBoxItemView extends LinearLayout implements CardFormatter<TextBoxGroup> {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_editText)
    AppCompatEditText textEditText;

    @BindView(R.id.preset_wrapper)
    LinearLayout presetWrapper;
    @BindView(R.id.preset_text_label)
    TextView presetTextLabel;
    @BindView(R.id.preset_switch_button)
    SwitchButton presetSwitchButton;

    private String title;
    private String groupId;

    /**
     * Text restored when the preset switch turns on. It stays empty unless the value list has a
     * "default_text" entry.
     */
    String defaultText = "";
    TextBoxGroup.ValueListener listener;
    /**
     * The first entry of the value list, whatever its id, styles the generated image. While it is
     * null, getTextBitmap does nothing.
     */
    ValuesModel firstValuesModel;
    /**
     * Picked once, on the first render, so later edits overwrite the same file instead of creating
     * new ones.
     */
    String fileName;
    boolean generateImage = false;

    public TextBoxItemView(Context context) {
        super(context);
        ButterKnife.bind(inflate(context, R.layout.text_box_layout, this));
    }

    /**
     * Turning the switch on disables the field, greys it and puts defaultText back. That setText
     * fires the watcher, so the listener receives the default. Turning it off only re-enables the
     * field and keeps the current text.
     */
    private void onPresetToggled(CompoundButton b, boolean checked) {
        applyPresetState(checked, true);
        textEditText.setEnabled(!checked);
        textEditText.setTextColor(AppUtils.resolveColor(checked ? R.color.placeholder_text_color : R.color.perf_black));
        if (checked) {
            textEditText.setText(defaultText);
        }
    }

    private void updatePresetColor(boolean checked) {
        presetSwitchButton.setBackColor(checked ? ActivityUtils.getColorStateListSafe(getContext(), R.color.colorAccent_alpha4)
                : ActivityUtils.getColorStateListSafe(getContext(), R.color.option_switch_track_color_day_mode));
    }


    /**
     * Draws the current text with the styling of firstValuesModel, writes it as a PNG in the
     * videos directory and hands the file path to the activity under groupId.
     */
    private void getTextBitmap() {
        if (firstValuesModel == null) return;

        try {
            String text = textEditText.getText().toString();
            String alignment = firstValuesModel.getTextAlign();
            String size = firstValuesModel.getSize();
            String color = firstValuesModel.getColor();
            String offsetColor = firstValuesModel.getOffsetColor();
            // text at or above the threshold length uses the threshold style where one is set
            if (firstValuesModel.getTextThresholdLimit() > 0 && text.length() >= firstValuesModel.getTextThresholdLimit()) {
                // firstNonNull keeps the base value when a threshold field is unset. With a limit
                // of 20, a 25-character text takes the threshold size if one is set, while a
                // 10-character text keeps the base size. A limit of 0 turns this off.
                alignment = AppUtils.firstNonNull(firstValuesModel.getTextThresholdAlign(), alignment);
                size = AppUtils.firstNonNull(firstValuesModel.getTextThresholdSize(), size);
                color = AppUtils.firstNonNull(firstValuesModel.getTextThresholdColor(), color);
            }

            // The text size falls back to 24 when the model gives none. The first two entries of
            // the parsed size list are passed on, so that list needs at least two items.
            Bitmap bitmap = ActivityUtils.createTextBitmap(
                    text,
                    AppUtils.firstNonNull(firstValuesModel.getTextSize(), 24),
                    firstValuesModel.getColorConverted(color),
                    firstValuesModel.getAlignment(alignment),
                    firstValuesModel.getSizeAsList(size).get(0),
                    firstValuesModel.getSizeAsList(size).get(1),
                    firstValuesModel.getTextLimit(),
                    firstValuesModel.getFontFromStyle(getContext()),
                    firstValuesModel.getColorConverted(offsetColor)
            );

            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "_dest.png";
            }

            String videosDir = "" + MainApplication.getInstance().getVideosDir();

            File miniatureFile = new File(videosDir, fileName);
            // try-with-resources closes the stream even if compress throws. PNG is lossless, so
            // the quality argument of 100 has no effect.
            try (FileOutputStream miniatureStream = new FileOutputStream(miniatureFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, miniatureStream);
            }
            ((CreateAdBookingActivity) getContext()).putPhoto(groupId, new AdBookingPhotoModel(groupId, miniatureFile.getPath()));


        } catch (Exception e) {
            // Any failure (a missing style field, a short size list, a write error) is printed and
            // swallowed. In that case no photo is registered for this edit.
            e.printStackTrace();
        }
    }

    /**
     * The order matters. The watcher is added first and the listener is stored before any setText,
     * so the default text and the saved value both reach the listener through notifyTextUpdated.
     */
    @Override
    public void formatData(@androidx.annotation.Nullable TextBoxGroup object) {
        if (object != null) {
            textTitle.setText(object.getTitle());
            title = object.getTitle();
            this.groupId = object.getId();
            this.generateImage = object.isGenerateImage();
            TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    notifyTextUpdated();
                }
            };

            textEditText.addTextChangedListener(textWatcher);
            this.listener = object.getListener();
            // The saved value is read before the value list is applied, and it is applied after it
            // at the end, so it wins over default_text.
            String fieldValue = listener.getValue(groupId);

            // A limit of zero or less leaves the filters alone. A positive limit replaces every
            // existing filter with a single LengthFilter.
            int maxLength = ((CreateAdBookingActivity) getContext()).getTextLimitForId(groupId);
            if (maxLength > 0) {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                textEditText.setFilters(FilterArray);
            }

            if (object.getValuesModelList() != null) {
                for (ValuesModel valuesModel : object.getValuesModelList()) {
                    // Only the first model of the list is kept, whatever its id.
                    if (firstValuesModel == null) {
                        firstValuesModel = valuesModel;
                    }
                    switch (valuesModel.getId()) {
                        case "default_text":
                            defaultText = valuesModel.getValue();
                            textEditText.setText(defaultText);
                            break;

                        case "preset_radio_1":

                            // On a read-only group the preset entry is skipped completely, so the
                            // wrapper visibility and the switch listener stay as they were.
                            if (!object.isEditable()) {
                                break;
                            }

                            presetWrapper.setVisibility(valuesModel.isShowOnApp() ? View.VISIBLE : View.GONE);

                            boolean checked = false;
                            // Only "true", in any case, turns the switch on, and any other text
                            // leaves it off. A null value leaves the switch and the field
                            // unchanged, but the track is still coloured as unchecked below.
                            if (valuesModel.getValue() != null) {
                                try {
                                    checked = Boolean.parseBoolean(valuesModel.getValue());
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }

                                presetSwitchButton.setChecked(checked);
                                textEditText.setEnabled(!checked);
                                textEditText.setTextColor(AppUtils.resolveColor(checked ? R.color.placeholder_text_color : R.color.perf_black));
                            }

                            applyPresetState(checked, true);
                            presetTextLabel.setText(valuesModel.getLabel());
                            // The listener is attached after the initial setChecked, so setting up
                            // the switch does not fire onPresetToggled.
                            presetSwitchButton.setOnCheckedChangeListener(this::onPresetToggled);

                            break;


                        case "placeholder_1":
                            textEditText.setHint(valuesModel.getValue());
                            break;
                    }
                }
            }

            // A saved value replaces the default and forces the switch off. If the switch was on,
            // this fires onPresetToggled(false), which re-enables the field.
            if (!TextUtils.isEmpty(fieldValue)) {
                textEditText.setText(fieldValue);
                presetSwitchButton.setChecked(false);
            }

            // Runs last, so a read-only group always ends disabled and grey, whatever the preset
            // state.
            if (!object.isEditable()) {
                textEditText.setEnabled(false);
                textEditText.setTextColor(AppUtils.resolveColor(R.color.placeholder_text_color));

            }
        }
    }

    /**
     * Does nothing until formatData has stored a listener. When image generation is on, every
     * change re-renders the PNG.
     */
    public void notifyTextUpdated() {
        if (textEditText != null && listener != null) {
            listener.notifyDataUpdated(groupId, textEditText.getText().toString());
            if (generateImage) {
                getTextBitmap();
            }
        }
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {

    }

    /**
     * animate only changes the delay (100 ms or 10 ms) before the track colour is updated. The
     * no-argument Handler uses the calling thread's looper, so this must run on a thread that has
     * one, such as the UI thread.
     */
    public void applyPresetState(boolean checked, boolean animate) {
        int timout = animate ? 100 : 10;

        new Handler().postDelayed(() -> updatePresetColor(checked), timout);
        presetSwitchButton.setFadeBack(true);
    }
}
