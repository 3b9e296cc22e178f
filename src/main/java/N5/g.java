/*
 * Dispatches a debounced click to one CarouselCardView handler, fixed by the index the listener
 * was built with. doClick is the only path through the class, and the listener keeps no state
 * besides the target and that index.
 */
package N5;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.daltavex.video_public.ui.CarouselCardView;

/**
 * The click listener CarouselCardView_ViewBinding sets on each clickable view: the index picks the
 * card's handler that the binding names for that view.
 */
public final class g extends DebouncingOnClickListener {
    private final CarouselCardView target;
    /**
     * Selects the handler in doClick. Values 0 to 20 each map to a handler, and any other value
     * makes the click do nothing.
     */
    private final int index;

    public g(CarouselCardView target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void doClick(View v) {
        // Several indexes share one handler. For example, 0 and 10 both call onLikeClick; 7, 13
        // and 14 all call onComentCountClick; and 11, 12 and 20 all call onAuthorNameClicked.
        switch (index) {
            case 0:
            case 10:
                target.onLikeClick();
                break;
            case 1:
                target.onStateClick();
                break;
            case 2:
                target.followUser();
                break;
            case 3:
                target.onLeftClicked();
                break;
            case 4:
                target.onRightClicked();
                break;
            case 5:
                target.onChatViewClicked();
                break;
            case 6:
                target.onSummaryClick();
                break;
            case 7:
            case 13:
            case 14:
                target.onComentCountClick();
                break;
            // Only moreIconClicked, onVolumeClick and onVideoShareClicked receive the clicked
            // view; the other handlers take no argument.
            case 8:
                target.moreIconClicked(v);
                break;
            case 9:
                target.cancelTimerClicked();
                break;
            case 11:
            case 12:
            case 20:
                target.onAuthorNameClicked();
                break;
            case 15:
                target.onVolumeClick(v);
                break;
            case 16:
                target.onPlayerParentClicked();
                break;
            case 17:
                target.onPlayPauseButtonClicked();
                break;
            case 18:
                target.onVideoShareClicked(v);
                break;
            case 19:
                target.onByLineClicked();
                break;
            // An index outside 0 to 20 lands here, and the click is ignored without error.
            default:
                break;
        }
    }
}
