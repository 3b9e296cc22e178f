/*
 * Contract for the source behind a card list: refresh, scroll end and the in-memory count are
 * required, while the per-position lookups default to null, false or -1, so an implementer
 * overrides only the lookups it can answer.
 */
package app.cards.callbacks;

import androidx.annotation.Nullable;

import com.daltavex.video_public.networks.models.overlay.ImageOverlay;

public interface CardListPresenter {
    void onRefresh();

    int getTotalCardsInMemory();

    void onScrollEnd();

    @Nullable
    default ImageOverlay getOverlayAt(int position) { return null; }

    default String getCaptionAt(int position) { return null; }

    default String getUrlAt(int position) { return null; }

    default boolean isPlayableAt(int position) { return false; }

    default int getRankAt(int position) { return -1; }

    default int getIndexAt(int position) { return -1; }
}
