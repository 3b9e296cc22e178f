/*
 * Displays one TextOptionGroup as a list row: a title, a subtitle, optional top and bottom lines,
 * and two icons whose visibility comes from the group. Clicks go to the group's button callback,
 * either from the trash icon or from the whole row, depending on whether the trash icon is shown.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.TextOptionGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;

public class TextOptionItemView extends LinearLayout implements CardFormatter<TextOptionGroup> {

    @BindView(R.id.container)
    ConstraintLayout container;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.sub_title_tv)
    TextView subTitleTv;

    @BindView(R.id.bottom_tv)
    TextView bottomTv;

    @BindView(R.id.top_tv)
    TextView topTv;

    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.trash_icon)
    ImageView trashIcon;

    /**
     * Holds the id of the last bound group.
     */
    String groupId;

    public TextOptionItemView(Context context) {
        super(context);
        // Inflating with this view as parent adds the layout as its children, so binding root
        // fills the fields annotated above.
        View root = View.inflate(context, R.layout.text_option_layout, this);
        ButterKnife.bind(root);
    }

    private static void onTrashClicked(TextOptionGroup textOptionGroup, View view) {
        if (textOptionGroup.getiOnButtonClick() != null) {
            textOptionGroup.getiOnButtonClick().onClick();
        }
    }

    /**
     * Both handlers call the same group callback and ignore the clicked view. They differ only in
     * which view they are attached to.
     */
    private static void onContainerClicked(TextOptionGroup textOptionGroup, View view) {
        if (textOptionGroup.getiOnButtonClick() != null) {
            textOptionGroup.getiOnButtonClick().onClick();
        }
    }

    @Override
    public void setContentPadding(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {

    }

    @Override
    public void formatData(@Nullable TextOptionGroup data) {
        bindGroup(data);
    }

    public void bindGroup(TextOptionGroup textOptionGroup) {
        // A null group leaves whatever was bound before in place.
        if (textOptionGroup != null) {

            rightIcon.setVisibility(textOptionGroup.isRightIconVisible() ? View.VISIBLE : View.GONE);
            trashIcon.setVisibility(textOptionGroup.isTrashIconVisible() ? View.VISIBLE : View.GONE);
            groupId = textOptionGroup.getId();
            titleTv.setText(textOptionGroup.getTitle());
            subTitleTv.setText(textOptionGroup.getSubTitle());
            bottomTv.setText(textOptionGroup.getBottomTitle());
            // The top and bottom lines collapse when their text is null or empty, so the row
            // shrinks instead of leaving blank space.
            bottomTv.setVisibility(AppUtils.isNullOrEmpty(textOptionGroup.getBottomTitle()) ? View.GONE : View.VISIBLE);
            topTv.setText(textOptionGroup.getTopTitle());
            topTv.setVisibility(AppUtils.isNullOrEmpty(textOptionGroup.getTopTitle()) ? View.GONE : View.VISIBLE);

            // With the trash icon shown, the row itself is made unclickable, so only the icon
            // triggers the callback.
            if (textOptionGroup.isTrashIconVisible()) {
                container.setOnClickListener(null);
                trashIcon.setOnClickListener((view) -> onTrashClicked(textOptionGroup, view));
            }
            else {
                container.setOnClickListener((view) -> onContainerClicked(textOptionGroup, view));
            }
        }
    }
}
