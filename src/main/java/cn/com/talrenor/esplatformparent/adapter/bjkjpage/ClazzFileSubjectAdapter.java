/*
 * Binds class subject entries to rows of the same item_clazz_file_select_adapter layout used for
 * categories, showing each entry's curriculum name and marking selected entries with a check icon
 * and a selected text state. The selection comes from each entry's isSelect flag, so the rows only
 * change when the adapter binds them again after the flag changes.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileSubjectBean;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class ClazzFileSubjectAdapter extends MyBaseAdapter<ClazzFileSubjectBean.ResultEntity> {
    public ClazzFileSubjectAdapter(Context context, List list){super(context,list);}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_clazz_file_select_adapter, position);
        ImageView ivDuihao = holder.getView(R.id.iv_duihao);
        TextView tvName = holder.getView(R.id.tv_name);

        ClazzFileSubjectBean.ResultEntity resultEntity = list.get(position);
        // A null entry skips all binding and leaves the row's views as the holder returned them.
        if (resultEntity != null){
            if(resultEntity.isSelect()){
                // Both branches set the icon visibility and the text's selected state, so neither
                // depends on what the row showed before.
                ivDuihao.setVisibility(View.VISIBLE);
                ivDuihao.setImageResource(R.mipmap.icon_select_duihao);
                tvName.setSelected(true);
            }else{
                ivDuihao.setVisibility(View.GONE);
                tvName.setSelected(false);
            }
            String name = resultEntity.getCurriculumName();
            // A null curriculum name leaves the text as it was rather than clearing it.
            if (name != null)tvName.setText(name);
        }
        return holder.getConvertView();
    }

}
