/*
 * Fills each item_clazz_person row with one person entry: the user face is loaded through
 * GlideUtls with its default-head handling, and the student name is put in the text view.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class ClazzPersonAdapter extends MyBaseAdapter<ClazzPersonBean.ResultEntity> {
    public ClazzPersonAdapter(Context context, List list){super(context,list);}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_clazz_person, position);
        ImageView ivImage = holder.getView(R.id.circle_image);
        TextView tvName = holder.getView(R.id.tv_name);
        // Unlike the class-file adapters, the entry is used without a null check, so every list
        // element must be non-null.
        ClazzPersonBean.ResultEntity resultEntity = list.get(position);
        GlideUtls.glideDefaultHead(context,resultEntity.getUserFace(),ivImage);
        // A null student name becomes an empty string, so the name text is overwritten on every
        // bind.
        tvName.setText(resultEntity.getStudentName() == null ? "" : resultEntity.getStudentName());
        return holder.getConvertView();
    }
}
