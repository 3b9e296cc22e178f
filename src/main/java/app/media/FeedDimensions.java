package app.media;

import android.content.Context;

import com.daltavex.video_public.R;

/**
 * The feed's screen dimensions that card items and their players are laid out for: a card's video
 * height follows the width (16:9).
 */
public class FeedDimensions extends ScreenMetrics {

    public FeedDimensions(Context context) {
        super(context);
    }

    /** The space above a card's title, also the height of the feed's divider. */
    public int titleTopPadding() {
        return getDimensionPx(R.dimen.card_title_top_padding);
    }

    /** A text size or line spacing resource, in pixels, for this screen's scale. */
    public int getScaledTextSize(int dimenId) {
        return getDimensionPx(dimenId);
    }

    /** A dimension resource, in pixels, for this screen's scale. */
    public int getScaledDimension(int dimenId) {
        return getDimensionPx(dimenId);
    }

    /** The author's profile picture, square. */
    public int getUserIconSize() {
        return getDimensionPx(R.dimen.card_user_icon_size);
    }

    public int getAuthorNameTextSize() {
        return getDimensionPx(R.dimen.card_author_name_text_size);
    }

    public int getAuthorNameLineSpacing() {
        return getDimensionPx(R.dimen.card_author_name_line_spacing);
    }

    public int getFollowTextSize() {
        return getDimensionPx(R.dimen.card_follow_text_size);
    }

    public int getFollowLineSpacing() {
        return getDimensionPx(R.dimen.card_follow_line_spacing);
    }

    public int getBioTextSize() {
        return getDimensionPx(R.dimen.card_bio_text_size);
    }

    public int getBioLineSpacing() {
        return getDimensionPx(R.dimen.card_bio_line_spacing);
    }

    public int getTitleTextSize() {
        return getDimensionPx(R.dimen.card_title_text_size);
    }

    public int getVideoTitleTextSize() {
        return getDimensionPx(R.dimen.card_video_title_text_size);
    }

    public int getVideoTitleLineSpacing() {
        return getDimensionPx(R.dimen.card_video_title_line_spacing);
    }

    /** The title of the card a repost quotes. */
    public int getParentTitleTextSize() {
        return getDimensionPx(R.dimen.card_parent_title_text_size);
    }

    /** One line of a card's summary text. */
    public int getSummaryLineHeight() {
        return getDimensionPx(R.dimen.card_summary_line_height);
    }

    public int getActionIconTopMargin() {
        return getDimensionPx(R.dimen.card_action_icon_top_margin);
    }

    /** The padding around the like, save, reply, chat, share and comment icons. */
    public int getIconPaddingLeft() {
        return getDimensionPx(R.dimen.card_icon_padding_horizontal);
    }

    public int getIconPaddingRight() {
        return getDimensionPx(R.dimen.card_icon_padding_horizontal);
    }

    public int getIconPaddingTop() {
        return getDimensionPx(R.dimen.card_icon_padding_vertical);
    }

    public int getIconPaddingBottom() {
        return getDimensionPx(R.dimen.card_icon_padding_vertical);
    }

    /** The space above the author row of a card in a list. */
    public int getProfileMarginTopForRecyclerView() {
        return getDimensionPx(R.dimen.card_profile_margin_top_list);
    }

    /** The space between the author row and the media below it. */
    public int getProfileMarginBottom() {
        return getDimensionPx(R.dimen.card_profile_margin_bottom);
    }

    public int getVideoTitleMarginTop() {
        return getDimensionPx(R.dimen.card_video_title_margin_top);
    }

    public int getVideoTitlePaddingHorizontal() {
        return getDimensionPx(R.dimen.card_video_title_padding_horizontal);
    }

    public int getVideoTitlePaddingTop() {
        return getDimensionPx(R.dimen.card_video_title_padding_top);
    }

    public int getSubDetailViewMarginTop() {
        return getDimensionPx(R.dimen.card_sub_detail_margin_top);
    }

    public int getSubDetailViewMarginBottom() {
        return getDimensionPx(R.dimen.card_sub_detail_margin_bottom);
    }

    /** The space above a card's content, under the feed's top bar. */
    public int getTopSpaceHeight(Context context) {
        return getVerticalSize(context, R.dimen.card_top_space_height);
    }

    /** The top space of a card shown in a compact (reply or repost) layout. */
    public int getCompactTopSpaceHeight(Context context) {
        return getVerticalSize(context, R.dimen.card_compact_top_space_height);
    }

    /** The top space of a card played full screen, with no top bar above it. */
    public int getFullScreenTopSpaceHeight(Context context) {
        return getVerticalSize(context, R.dimen.card_full_screen_top_space_height);
    }

    /** The space above a card's video player. */
    public int getVideoTopMargin(Context context) {
        return getVerticalSize(context, R.dimen.card_video_top_margin);
    }

    /** The space above a card's image. */
    public int getCardImageTopMargin(Context context) {
        return getVerticalSize(context, R.dimen.card_image_top_margin);
    }

    /** The space above a card's title. */
    public int getTitleTopMargin(Context context) {
        return getVerticalSize(context, R.dimen.card_title_top_margin);
    }

    /** The space above a card's by-line. */
    public int getByLineTopMargin(Context context) {
        return getVerticalSize(context, R.dimen.card_by_line_top_margin);
    }

    /** The space above the line of views, time and place under the title. */
    public int getSubDetailTopMargin(Context context) {
        return getVerticalSize(context, R.dimen.card_sub_detail_top_margin);
    }

    /** The space above the bottom bar's placeholder at the end of a card. */
    public int getBottomSpaceTopMargin(Context context) {
        return getVerticalSize(context, R.dimen.card_bottom_space_top_margin);
    }

    /** The repost mark beside the quoted card. */
    public int getRepostIconHeight(Context context) {
        return getVerticalSize(context, R.dimen.card_repost_icon_height);
    }

    public int getCompactRepostIconHeight(Context context) {
        return getVerticalSize(context, R.dimen.card_compact_repost_icon_height);
    }

    /**
     * A vertical space of a full-screen card: the dimension, read in dp from the card's context,
     * grows with the screen's height the way computeGridSize scales a grid (about dp times the
     * density on a 16:9 phone, more on a taller screen), so the card's rows fill the screen.
     */
    private int getVerticalSize(Context context, int dimenId) {
        float dp = context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().density;
        int x = Math.min(getWidth() * 2, getHeight());
        return (int) Math.ceil(x * dp / (360 * scale));
    }
}
