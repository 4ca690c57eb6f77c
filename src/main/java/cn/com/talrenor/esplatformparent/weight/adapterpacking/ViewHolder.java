package cn.com.talrenor.esplatformparent.weight.adapterpacking;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for the list adapters: the row view keeps its holder in its tag, and each child is
 * looked up once and then served from the cache.
 */
public class ViewHolder {
    /**
     * Children looked up by getView, keyed by id.
     */
    private final SparseArray<View> views;
    private final View convertView;
    private final int layoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.views = new SparseArray<>();
        this.layoutId = layoutId;
        // The parent is passed only for its LayoutParams. The row is not attached to it here.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Both get() methods read the holder back from this tag.
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been built by this class, because its tag is cast to
     * ViewHolder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    /**
     * For adapters whose rows use several layouts: with checkLayout true a recycled row built from
     * another layout is not reused.
     */
    public static ViewHolder get(boolean checkLayout, Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // E.g. a recycled row from layout A offered for layout B is dropped, and a new row is
        // inflated.
        if (checkLayout && convertView != null && ((ViewHolder) convertView.getTag()).layoutId != layoutId) {
            convertView = null;
        }
        return get(context, convertView, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast. A wrong T throws ClassCastException in the caller.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
