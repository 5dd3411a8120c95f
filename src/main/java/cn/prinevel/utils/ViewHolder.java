/*
 * Looks up a child view of an adapter row and keeps it in a SparseArray stored as the row's tag,
 * so later calls with the same id return the cached view.
 */
package cn.prinevel.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 适配器通用的 ViewHolder: 把行视图里查到的子视图缓存在行视图的 tag 中,
 * 复用行时不再重复 findViewById。
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The view must not be null, and its tag must be either unset or this cache for caching to
        // happen.
        Object tag = view.getTag();
        SparseArray<View> viewHolder = null;
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else if (tag == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        // tag 已被调用方另作他用时不缓存, 直接查找
        if (viewHolder == null) {
            return (T) view.findViewById(id);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
