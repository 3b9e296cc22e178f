/*
 * Gives callers a static way to assign a CustomCardView's repository field by writing it directly.
 */
package com.daltavex.video_public.ui.customviews;

import magazine.data.MagazineRepository;

/** Sets the MagazineRepository on a CustomCardView. */
public final class CustomCardViewBinder {
    public static void setCardListener(CustomCardView view, MagazineRepository cardListener) {
        view.repository = cardListener;
    }
}
