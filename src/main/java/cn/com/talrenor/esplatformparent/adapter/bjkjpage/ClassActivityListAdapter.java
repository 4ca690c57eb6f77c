/*
 * Backs a RecyclerView of class activity posts, with one extra footer row at the end for
 * pagination. The adapter reports one more item than the data list, and getItemViewType marks the
 * last position as the footer. onCreateViewHolder then inflates either a post row or the
 * loading-more footer, and onBindViewHolder fills it in. The footer's look follows
 * load_more_status, which callers change through changeMoreStatus as loading starts and stops.
 * Post rows share this adapter as their click listener, and the bound position stored in each
 * row's tag is passed on to the registered OnItemClickListener.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.utils.textview.ESTextUtils;

import java.util.List;

public class ClassActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The view type values 3 and 4 are separate from the footer status constants 0 to 2 declared
     * below.
     */
    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;
    private final LayoutInflater inflater;
    /**
     * The list is held by reference, not copied, so items added to it by the caller show up after
     * a notify call.
     */
    private List<BjkjClassActivityListBean.ResultEntity.ListEntity> dataList;
    private Context context;
    private OnItemClickListener listener;

    public ClassActivityListAdapter(List<BjkjClassActivityListBean.ResultEntity.ListEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only post rows get the click listener; the footer row is never clickable.
        if (viewType == TYPE_COMMON) {
            view = inflater.inflate(R.layout.item_class_activity, parent, false);
            holder = new CommonViewHolder(view);
            view.setOnClickListener(this);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.app_loading_more, parent, false);
            holder = new FootViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each post row rebinds every field and both visibility states, because RecyclerView
        // reuses holders across positions.
        if (getItemViewType(position) == TYPE_COMMON) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = dataList.get(position);
            String thumbnailUrl = listEntity.getThumbnailUrl();
            GlideUtls.glideCommon(context,thumbnailUrl,commonViewHolder.ivHead);

            long createdTime = listEntity.getCreatedTime();
            String showDate = ESDateUtil.getDate(createdTime);
            ESDateUtil.getNowDate3();
            // Posts created today show hour and minute; other posts show the date from getDate.
            if (ESDateUtil.isSameDay(createdTime,System.currentTimeMillis())){
                commonViewHolder.tvTime.setText(ESDateUtil.getHHmm(createdTime));
            }else {
                commonViewHolder.tvTime.setText(showDate);
            }
            String title = listEntity.getTitle();
            commonViewHolder.tvName.setText(title == null ? "" : title);
            String content = listEntity.getContent();
            String s = ESTextUtils.deleteHtml(content);
            commonViewHolder.tvContent.setText(s == null ? "" : s);
            commonViewHolder.tvZanNum.setText(listEntity.getPraiseCount() + "");
            commonViewHolder.tvPinglunNum.setText(listEntity.getCommentCount() + "");

            if (listEntity.getPermitComment() == 0){
                commonViewHolder.ivPing.setVisibility(View.GONE);
                commonViewHolder.tvPinglunNum.setVisibility(View.GONE);
            }else {
                commonViewHolder.ivPing.setVisibility(View.VISIBLE);
                commonViewHolder.tvPinglunNum.setVisibility(View.VISIBLE);
            }

        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer text changes with the status: pull-up prompt for PULLUP_LOAD_MORE,
            // loading message for LOADING_MORE, and hidden for NO_MOERE_DATA; any other value
            // leaves the footer as it was.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case NO_MOERE_DATA:
                    footViewHolder.hindView();
                    break;
            }

        }

        // The position stored here is what onClick reads back, so it reflects the last bind and
        // not any later move of the item.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so an empty list still gives one item, the footer at
        // position 0.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With 5 posts the count is 6, so positions 0 to 4 are posts and position 5, where 5 + 1
        // == 6, is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    //    没有加载更多 隐藏
    public static final int NO_MOERE_DATA = 2;
    /**
     * Starts at 0, which is PULLUP_LOAD_MORE, so the footer shows the pull-up prompt until
     * changeMoreStatus is first called.
     */
    private int load_more_status;

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag is unboxed from the Integer set in onBindViewHolder.
            listener.onItemClickListener(view, (Integer) view.getTag());
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 更改fooview状态
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // notifyDataSetChanged rebinds every row, not just the footer, so the new status shows at
        // once.
        load_more_status = status;
        notifyDataSetChanged();
    }

    //去掉不显示加载更多得view
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }

        /**
         * Besides GONE, the footer's height is set to half a dp in new LinearLayout params,
         * replacing any layout params it had before.
         */
        public void hindView() {
            view.setVisibility(View.GONE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The shown height is the app_foot_height integer resource, treated as dp and
            // converted to pixels.
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        /**
         * All views are looked up once when the holder is built and then reused on every bind.
         */
        private final ImageView ivHead;
        private final TextView tvTime;
        private final TextView tvName;
        private final TextView tvContent;
        private final TextView tvZanNum;
        private final TextView tvPinglunNum;
        private final ImageView ivPing;

        public CommonViewHolder(View holder) {
            super(holder);
            ivPing = (ImageView) holder.findViewById(R.id.iv_ping);
            ivHead = (ImageView) holder.findViewById(R.id.iv_head);
            tvTime = (TextView) holder.findViewById(R.id.tv_time);
            tvName = (TextView) holder.findViewById(R.id.tv_name);
            tvContent = (TextView) holder.findViewById(R.id.tv_content);
            tvZanNum = (TextView) holder.findViewById(R.id.tv_zan_num);
            tvPinglunNum = (TextView) holder.findViewById(R.id.tv_pinglun_num);

        }
    }

}
