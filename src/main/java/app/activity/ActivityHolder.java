/*
 * Hands an ActivityConfig, a context and a parent activity unchanged to the HostedViewModel
 * constructor.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;

import app.ui.base.HostedViewModel;

public class ActivityHolder extends HostedViewModel<ActivityConfig> {
    public ActivityHolder(ActivityConfig s, Context context, Activity parent) {
        super(s, context, parent);
    }
}
