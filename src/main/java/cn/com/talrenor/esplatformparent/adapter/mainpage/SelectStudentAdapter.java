/*
 * Shows students with their name and a circular head image loaded by GlideUtls. The check-mark
 * view iv_duihao appears only for students whose isSelected returns true.
 */
package cn.com.talrenor.esplatformparent.adapter.mainpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;
import cn.com.talrenor.esplatformparent.weight.image.CircleImageView;

import java.util.List;

public class SelectStudentAdapter extends MyBaseAdapter<SelectStudentBean> {
    public SelectStudentAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_selected_student, position);
        ImageView ivDuihao = holder.getView(R.id.iv_duihao);
        CircleImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvName = holder.getView(R.id.tv_name);
        SelectStudentBean selectStudentBean = list.get(position);
        tvName.setText(selectStudentBean.getName());
        // The head image is reloaded on every bind, so a recycled row never shows the previous
        // student's picture.
        GlideUtls.glideCircle(context,selectStudentBean.getHead(),ivHead);
        // Visibility is set both ways on each bind, since a recycled row may still carry the check
        // mark of a previous student.
        if(selectStudentBean.isSelected()){
            ivDuihao.setVisibility(View.VISIBLE);
            // The check image is set again every time the mark is shown.
            ivDuihao.setImageResource(R.mipmap.icon_select_duihao);
        }else{
            ivDuihao.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }
}
