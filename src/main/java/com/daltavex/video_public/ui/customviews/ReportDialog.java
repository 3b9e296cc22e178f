/*
 * A Dialog subclass with only a protected constructor taking the context.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Dialog;
import android.content.Context;

public class ReportDialog extends Dialog {
    protected ReportDialog(Context context) {
        super(context);
    }
}
