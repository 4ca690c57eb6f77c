package cn.com.talrenor.esplatformparent.interfaces;

import android.view.View;

/**
 * Reports a click on a list item with its view and position.
 */
public interface OnItemClickListener {

    void onItemClickListener(View view, int position);
}
