package card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnotra.sdk.magazine.model.ActionClassifier;

import java.util.List;

import magazine.Card2;

/**
 * What a magazine card hands its host once its data is ready, and the taps on its items.
 */
public interface CardData {
    void onMagazineReady(@NonNull Card2 card, int position, @NonNull ActionClassifier actionClassifier);

    void onMagazineFeedReady(@NonNull Card2 card, int position, @NonNull ActionClassifier actionClassifier, @Nullable List<String> trackingUrls);

    void onItemEvent(@NonNull Card2 card, int position, @NonNull String event);

    void onActionClassifierClick();
}
