/*
 * Shows a paginated feed of cards whose type string picks both the row layout and how its fields
 * are filled. getItemViewType turns the type into a number, getItemLayout turns that number into a
 * layout, and onBindItem switches on the same type string again to find that layout's views and
 * fill them. Positions past the loaded items and unrecognised types share view type 1, which maps
 * to the loading layout. A new card kind needs matching entries in getItemViewType, getItemLayout
 * and onBindItem.
 */
package app.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.WeatherCard;
import com.daltavex.video_public.ui.adapter.PaginatedAdapter;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.IndexCallback;
import com.bumptech.glide.Glide;

/**
 * The items list is inherited from PaginatedAdapter; this subclass supplies only the type mapping,
 * the layouts and the binding.
 */
public class FeedCardAdapter extends PaginatedAdapter<WeatherCard, FeedCardAdapter.FeedCardViewHolder> {

    /**
     * Read only when createItemHolder runs, so a value set later reaches only holders created
     * after that.
     */
    CardPlayerCallback actionHandler;

    public FeedCardAdapter(IndexCallback<WeatherCard> callback) {
        super(callback);
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // A position with no card behind it gets type 1, the loading layout, without calling
        // items.get, which would throw; for example, with 10 items, position 10 returns 1 here.
        if (position >= items.size()) {
            return 1;
        }

        String type = items.get(position).getType();
        // Matching is exact and case-sensitive, so "quote" falls to 1; a null type makes the
        // String switch throw NullPointerException.
        switch (type) {
            case "QUOTE":
                return 5;

            case "HEADLINES":
                return 0;

            case "ZODIAC":
                return 3;

            case "WEATHER":
                return 4;

            case "NSE":
                return 2;

            default:
                return 1;
        }
    }

    @Override
    protected long getStableId(WeatherCard item) {
        return 0;
    }

    @Override
    protected FeedCardViewHolder createItemHolder(View view, IndexCallback<WeatherCard> callback, int viewType) {
        // viewType is ignored: every view type, including the loading row, gets a
        // FeedCardViewHolder, and only the inflated layout differs.
        return new FeedCardViewHolder(view, callback, actionHandler);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // The numbers match getItemViewType; 1 and any other value get the loading layout.
        switch (viewType) {
            case 0:
                return R.layout.headline_small_card_item;
            case 2:
                return R.layout.stock_small_card_item;
            case 3:
                return R.layout.zodiac_small_card_item;
            case 4:
                return R.layout.weather_small_card_item;
            case 5:
                return R.layout.quote_small_card_item;
            default:
                return R.layout.loading_item;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left untouched.
        if (holder instanceof FeedCardViewHolder) {
            ((FeedCardViewHolder) holder).bind(items.get(position));
        }
    }

    public class FeedCardViewHolder extends ItemHolder<WeatherCard> {

        CardPlayerCallback actionHandler;
        /**
         * Replaced on each onBindItem call, so it always holds the card this row shows now.
         */
        WeatherCard item;

        public FeedCardViewHolder(@NonNull View itemView, IndexCallback<WeatherCard> callback, CardPlayerCallback actionHandler) {
            super(itemView, callback);
            this.actionHandler = actionHandler;
        }

        @Override
        protected void onBindItem(WeatherCard item) {
            this.item = item;
            // Switches on the type string, not on the view type, so it must agree with
            // getItemViewType; an unknown type binds nothing and leaves the inflated layout as it
            // is.
            switch (item.getType()) {
                case "HEADLINES": {
                    TextView description = itemView.findViewById(R.id.content);
                    // Title and body are joined into HTML, so the title renders bold ahead of the
                    // body in one TextView, and any markup inside either string is rendered too.
                    description.setText(Html.fromHtml("<b>" + item.getTitle() + "</b> " +
                            item.getBody()));

                    ImageView cardImage = itemView.findViewById(R.id.image);
                    // Glide loads the photo asynchronously, showing the placeholder while loading,
                    // after a failed load, and when the URL is null (the fallback case).
                    Glide.with(itemView.getContext())
                            .load(item.getPhotoUrl())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .fallback(R.drawable.placeholder)
                            .into(cardImage);
                } break;

                case "ZODIAC": {
                    TextView title = itemView.findViewById(R.id.title);
                    TextView description = itemView.findViewById(R.id.content);
                    title.setText(item.getTitle());
                    description.setText(item.getBody());
                } break;

                case "WEATHER": {
                    ImageView weatherIcon = itemView.findViewById(R.id.weather_icon);
                    TextView weatherLocation = itemView.findViewById(R.id.weather_location);
                    TextView weatherCondition = itemView.findViewById(R.id.weather_condition);
                    TextView weatherSubtext = itemView.findViewById(R.id.weather_subtext);
                    TextView weatherTemp = itemView.findViewById(R.id.weather_temp);
                    TextView weatherTempSubtext = itemView.findViewById(R.id.weather_temp_subtext);

                    // Weather reuses the generic card fields: the title holds the location and the
                    // body the condition.
                    weatherLocation.setText(item.getTitle());
                    weatherCondition.setText(item.getBody());
                    weatherSubtext.setText(item.getSubtext());
                    weatherTemp.setText(item.getCurrentTemp());
                    weatherTempSubtext.setText(item.getTempSubtext());

                    Glide.with(itemView.getContext())
                            .load(item.getPhotoUrl())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .fallback(R.drawable.placeholder)
                            .into(weatherIcon);
                } break;

                case "NSE": {
                    TextView stockValue = itemView.findViewById(R.id.stock_value);
                    TextView stockChange = itemView.findViewById(R.id.stock_change);
                    ImageView stockImage = itemView.findViewById(R.id.stock_image);
                    TextView trackingDayTv = itemView.findViewById(R.id.tracking_day);
                    TextView title = itemView.findViewById(R.id.title);
                    TextView date = itemView.findViewById(R.id.date);

                    // getHasFallen drives all four styling choices: when true, the change and
                    // tracking-day texts use perfupto10 and the arrow is red_arrow rotated -90
                    // degrees; otherwise they use perfupto100 and green_arrow rotated 90 degrees.
                    stockChange.setTextColor(item.getHasFallen() ? ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto10) :
                            ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto100));
                    trackingDayTv.setTextColor(item.getHasFallen() ? ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto10) :
                            ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto100));
                    stockImage.setRotation(item.getHasFallen() ? -90f : 90f);
                    stockImage.setBackground(ActivityUtils.getDrawableSafe(itemView.getContext(), item.getHasFallen() ? R.drawable.red_arrow : R.drawable.green_arrow));

                    date.setText(item.getLastUpdatedTime());
                    title.setText(item.getTitle());
                    trackingDayTv.setText(item.getTrackingDay());
                    stockChange.setText(item.getSubtext());
                    stockValue.setText(item.getBody());
                } break;

                case "QUOTE": {
                    TextView quoteText = itemView.findViewById(R.id.content);
                    TextView quoteAuthor = itemView.findViewById(R.id.author_name);
                    // Uses the same bold-title markup as headlines, with the author taken from
                    // subtext.
                    quoteText.setText(Html.fromHtml("<b>" +
                            item.getTitle() + "</b> " + item.getBody()));
                    quoteAuthor.setText(item.getSubtext());
                } break;
            }
        }
    }
}
