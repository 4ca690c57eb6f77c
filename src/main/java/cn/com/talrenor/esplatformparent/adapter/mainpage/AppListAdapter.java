/*
 * Fills app menu cells with each entry's rounded logo and name. A null entry hides both views, and
 * any other entry shows them again.
 */
package cn.com.talrenor.esplatformparent.adapter.mainpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.MainAppInfoBean;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

/**
 * app菜单栏的适配器
 */
public class AppListAdapter extends MyBaseAdapter<MainAppInfoBean.ResultEntity.ListEntity> {

    public AppListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_app_list, position);
        ImageView ivAppHead = holder.getView(R.id.iv_app_head);
        TextView tvAppName = holder.getView(R.id.tv_app_name);
        MainAppInfoBean.ResultEntity.ListEntity appBean = list.get(position);
        // Visibility is set in both branches because a recycled cell may have been hidden by an
        // earlier null entry.
        if (appBean != null) {
            ivAppHead.setVisibility(View.VISIBLE);
            tvAppName.setVisibility(View.VISIBLE);
            String logo = appBean.getLogo();
            // A logo string takes precedence. Only when it is null is the value from getLogoInt
            // loaded instead, and both calls pass the same corner value of 5.
            if(logo != null){
                GlideUtls.glideCommonRound(context,appBean.getLogo(),ivAppHead,5);
            }else{
                GlideUtls.glideCommonRound(context,appBean.getLogoInt(),ivAppHead,5);
            }
            String name = appBean.getName();
            // With no name the cell is left blank, not showing a recycled cell's earlier name.
            tvAppName.setText(name == null ? "" : name);
        } else {
            // GONE rather than INVISIBLE, so a null entry takes no space inside its cell.
            ivAppHead.setVisibility(View.GONE);
            tvAppName.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }
}
