/*
 * Shows a list of appellation strings, one row per string, built from the item_select_appellation
 * layout through ViewHolder.
 */
package cn.com.talrenor.esplatformparent.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

/**
 * One line of text per appellation (父亲, 母亲, ...).
 */
public class SelectAppellationAdapter extends MyBaseAdapter<String> {

    public SelectAppellationAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position, convertView and layout go to ViewHolder.get, and the view it returns is
        // what the row displays.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_select_appellation, position);
        TextView tvAppellation = holder.getView(R.id.tv_appellation);
        // The string at this position is shown unchanged.
        tvAppellation.setText(list.get(position));
        return holder.getConvertView();
    }
}
