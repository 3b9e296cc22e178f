/*
 * Generic callback contract whose two methods each receive a View of subtype T.
 */
package zd;

import android.view.View;

public interface ViewListener<T extends View> {

    void onViewAttached(T view);

    void onViewDetached(T view);
}
