/*
 * Binds class activity posts to rows in a list-backed adapter. Each row shows the thumbnail, the
 * time, the title, the content stripped of HTML, and the like and comment counts. The comment icon
 * and count appear only when the post allows comments. Each bind sets every field again, so
 * recycled rows carry nothing over from their earlier item.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.utils.textview.ESTextUtils;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class ClassActivityAdapter extends MyBaseAdapter<BjkjClassActivityListBean.ResultEntity.ListEntity> {


    public ClassActivityAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_class_activity, position);
        ImageView ivPing = (ImageView) holder.getView(R.id.iv_ping);
        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tvZanNum = (TextView) holder.getView(R.id.tv_zan_num);
        TextView tvPinglunNum = (TextView) holder.getView(R.id.tv_pinglun_num);

        // Every row reads its data straight from the shared list by position, so the list must not
        // be changed without the adapter being notified.
        BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = list.get(position);
        String thumbnailUrl = listEntity.getThumbnailUrl();
        GlideUtls.glideCommon(context,thumbnailUrl,ivHead);
        long createdTime = listEntity.getCreatedTime();
        String showDate = ESDateUtil.getDate(createdTime);
        ESDateUtil.getNowDate3();
        // Posts created today show only their hour and minute, and older posts show the date from
        // getDate, computed before the check.
        if (ESDateUtil.isSameDay(createdTime,System.currentTimeMillis())){
            tvTime.setText(ESDateUtil.getHHmm(createdTime));
        }else {
            tvTime.setText(showDate);
        }
        String title = listEntity.getTitle();
        tvName.setText(title == null ? "" : title);
        String content = listEntity.getContent();
        // HTML tags in the content are removed before display, and a null result becomes an empty
        // string so setText never receives null.
        String s = ESTextUtils.deleteHtml(content);
        tvContent.setText(s == null ? "" : s);
        tvZanNum.setText(listEntity.getPraiseCount() + "");
        tvPinglunNum.setText(listEntity.getCommentCount() + "");
        // A permitComment of 0 hides both the comment icon and the count. Any other value shows
        // them both, which also undoes a hide left on a recycled row.
        if (listEntity.getPermitComment() == 0){
            ivPing.setVisibility(View.GONE);
            tvPinglunNum.setVisibility(View.GONE);
        }else {
            ivPing.setVisibility(View.VISIBLE);
            tvPinglunNum.setVisibility(View.VISIBLE);
        }

        return holder.getConvertView();
    }
}
