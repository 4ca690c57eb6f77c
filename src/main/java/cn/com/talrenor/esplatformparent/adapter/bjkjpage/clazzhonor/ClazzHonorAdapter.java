/*
 * Binds a list of class honor entries to list rows, each showing a picture loaded through
 * GlideUtls and a name. The screen width is read once in the constructor, and every getView call
 * uses it to give the picture the same fixed height, so all rows line up whatever the image size.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage.clazzhonor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class ClazzHonorAdapter extends MyBaseAdapter<ClazzHonorBean.ResultEntity.ListEntity> {
    private final int screenWidth;

    public ClazzHonorAdapter(Context context, List list) {
        super(context, list);
        screenWidth = SystemComUtils.getScreenWidth(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_honor, position);
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is half of the screen width left after three 10dp gaps. On a 1080px screen
        // where 10dp is 30px, this gives (1080 - 90) / 2 = 495px.
        ll.height = (screenWidth - DensityUtil.dip2px(context, 10) * 3) / 2;
        ll.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
        ll.gravity = Gravity.TOP;
        ivImage.setLayoutParams(ll);

        ClazzHonorBean.ResultEntity.ListEntity bean = list.get(position);

        // The name is cleared first because views are recycled. A null entry would otherwise keep
        // the name of the item this view showed before.
        tvName.setText("");
        if (bean != null) {
            GlideUtls.glideCommon(context, bean.getImageUrl(), ivImage);
            tvName.setText(bean.getName() == null ? "" : bean.getName());
        }
        holder.getConvertView();
        return holder.getConvertView();
    }
}
