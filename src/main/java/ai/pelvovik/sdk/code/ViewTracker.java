/*
 * Turns a view into an integer id by joining its resource name, its context's class name and the
 * class path from the root view down to it, then hashing the joined string. It returns 0 for a
 * null view, an empty key or any exception, so callers cannot tell those cases apart from a real
 * id of 0.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;

public final class ViewTracker {
    public static int getViewId(View view) {
        if (view == null) {
            return 0;
        }
        try {
            StringBuilder sb = new StringBuilder();
            String resourceName = ViewUtils.getResourceName(view);
            if (!TextUtils.isEmpty(resourceName)) {
                sb.append(resourceName);
            }
            if (view.getContext() != null) {
                String canonicalName = view.getContext().getClass().getCanonicalName();
                if (!TextUtils.isEmpty(canonicalName)) {
                    sb.append(canonicalName);
                }
            }
            // The hierarchy part is optional: if the walk throws, the id is built from the other
            // two parts.
            String viewHierarchy = null;
            try {
                // Class names from the root down to this view
                ArrayList<String> list = new ArrayList<>();
                ViewParent parent;
                do {
                    // Each pass records the current view's class and steps up while the parent is
                    // a ViewGroup; this overwrites the `view` parameter, which ends at the topmost
                    // view.
                    parent = view.getParent();
                    list.add(view.getClass().getCanonicalName());
                    if (parent instanceof ViewGroup) {
                        view = (ViewGroup) parent;
                    }
                } while (parent instanceof ViewGroup);
                // The list is collected bottom-up, so reversing it puts the root first: a Button
                // inside a LinearLayout inside a FrameLayout becomes
                // "FrameLayout/LinearLayout/Button", each written as a full class name.
                Collections.reverse(list);
                viewHierarchy = String.join("/", list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(viewHierarchy)) {
                sb.append(viewHierarchy);
            }
            String viewIdStr = sb.toString();
            DevLog.logD("ViewTracker view id: " + viewIdStr);
            if (TextUtils.isEmpty(viewIdStr)) {
                return 0;
            }
            // `String.hashCode` gives the same int for the same key, so an unchanged view in an
            // unchanged layout always maps to the same id.
            int id = viewIdStr.hashCode();
            DevLog.logD("ViewTracker view id hashCode: " + id);
            return id;
        } catch (Exception e2) {
            return 0;
        }
    }
}
