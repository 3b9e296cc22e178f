/*
 * Looks up the resource entry name of a view's id, returning null when the id is not a resource id
 * or the lookup fails.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

import android.view.View;

public final class ViewUtils {

    /**
     * 获取元素资源名称
     *
     * @return xml布局文件上element的id名称，没有有效资源id时为null
     */
    public static String getResourceName(View view) {
        String name = null;
        try {
            int id = view.getId();
            // 资源id的高8位为包id、次8位为类型id，二者都非0才查询名称
            // View.NO_ID：-1
            if (id != View.NO_ID && (id & 0xff000000) != 0 && (id & 0x00ff0000) != 0) {
                name = view.getContext().getResources().getResourceEntryName(view.getId());
            }
        } catch (Throwable e) {
            // Only debug details are logged here. A second throw, such as from a null view, is
            // caught as well, and null is returned.
            try {
                DevLog.logD("ViewUtils, viewClass: " + view.getClass());
                DevLog.logD("ViewUtils, viewId: " + view.getId());
            } catch (Throwable e2) {
                DevLog.logD(StringBuilderUtils.newStringBuilder("ViewUtilsexceptionCollect failed: ").append(e2.getMessage()).toString());
            }

        }
        return name;
    }
}
