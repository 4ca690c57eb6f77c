/*
 * Shows each lesson-table entry as its date and weekday, both derived from getShowDate through
 * ESDateUtil. The selected entry is marked by putting its text view into the selected state.
 */
package cn.com.talrenor.esplatformparent.adapter.mainpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.LessonTableBean;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class SelectLessonAdapter extends MyBaseAdapter<LessonTableBean.ResultEntity> {

    public SelectLessonAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_table, position);
        TextView tvTime = holder.getView(R.id.tv_time);
        LessonTableBean.ResultEntity resultEntity = list.get(position);
        if (resultEntity != null) {
            long showDate = resultEntity.getShowDate();
            String date = ESDateUtil.getDate(showDate);
            String week = ESDateUtil.getWeekLong(showDate);
            // The date and weekday are joined with a single space.
            tvTime.setText(date + " " + week);
        }
        // Both branches run, so a recycled view never keeps a selected state from an earlier
        // entry. A null entry counts as not selected.
        if (resultEntity != null && resultEntity.isSelect()) {
            tvTime.setSelected(true);
        } else {
            tvTime.setSelected(false);
        }
        return holder.getConvertView();
    }
}
