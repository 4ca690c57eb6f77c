/*
 * Feeds a RecyclerView with homework summaries followed by one extra footer row that shows the
 * load-more state. getItemCount adds one to the data size and getItemViewType marks the last
 * position as the footer, so onCreateViewHolder and onBindViewHolder only ever receive those two
 * types. Each common row has the adapter as its click handler and its bound position as a tag, and
 * onClick hands that position to the registered OnItemClickListener. Callers switch the footer
 * between its states with changeMoreStatus, which stores the state and rebinds every row.
 */
package cn.com.talrenor.esplatformparent.adapter.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.NewDateUtils;

import java.util.List;

public class HomeWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * 上拉加载更多
     */
    public static final int PULLUP_LOAD_MORE = 0;
    /**
     * 正在加载中
     */
    public static final int LOADING_MORE = 1;
    /**
     * 没有加载更多 隐藏
     */
    public static final int NO_MOERE_DATA = 2;

    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;
    /**
     * The list is held by reference, so changes the caller makes to it appear after the next
     * notify call, such as the one in changeMoreStatus.
     */
    private List<HomeWorkListBean.ResultEntity.ListEntity> listData;
    private Context context;
    private OnItemClickListener listener;
    private final LayoutInflater inflater;
    /**
     * This field starts at 0, which is PULLUP_LOAD_MORE, so a new adapter's footer reads 上拉加载更多
     * until changeMoreStatus is called.
     */
    private int load_more_status;

    public HomeWorkListAdapter(List<HomeWorkListBean.ResultEntity.ListEntity> listData, Context context) {
        this.listData = listData;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == TYPE_COMMON) {
            view = inflater.inflate(R.layout.item_homework_list, parent, false);
            holder = new CommonViewHolder(view);
            // Only common rows get the click handler. The footer also receives a position tag, but
            // nothing reads it.
            view.setOnClickListener(this);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.app_loading_more, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COMMON) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            TextView tvTime = commonViewHolder.tvTime;
            RelativeLayout rlHead = commonViewHolder.rlHead;
            TextView tvIcon = commonViewHolder.tvIcon;
            TextView tvHomeWorkName = commonViewHolder.tvHomeWorkName;
            TextView tvContent = commonViewHolder.tvContent;

            HomeWorkListBean.ResultEntity.ListEntity listEntity = listData.get(position);
            //根据科目判断显示的图片
            String subjectName = listData.get(position).getSubjectName();
            if (subjectName != null) {
                // The icon text keeps at most the first two characters, so a four-character
                // subject shows only its first two, and shorter names show in full.
                if (subjectName.length() > 2) subjectName = subjectName.substring(0, 2);
                tvIcon.setText(subjectName);
            }
            // The background icon is chosen from the full subject name, not from the shortened
            // text.
            FileTypeIconUtils.setHomeWorkIcon(context, listData.get(position).getSubjectName(), rlHead);
            long nowCreateTime = listData.get(position).getCreatedTime();
            // The date line acts as a day header. It shows on the first row and whenever the
            // previous item falls on a different day, and is hidden otherwise, so grouping relies
            // on the items being ordered by creation time.
            if (position != 0) {
                if (NewDateUtils.isSameDay(listData.get(position - 1).getCreatedTime(),
                        listData.get(position).getCreatedTime())) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                }
            } else {
                tvTime.setVisibility(View.VISIBLE);
            }

            // Rows from today read 今天 plus the weekday, and older rows put the date before the
            // weekday.
            if (NewDateUtils.isToday(NewDateUtils.getDay(nowCreateTime))) {
                tvTime.setText("今天 " + ESDateUtil.getWeekLong(nowCreateTime));
            } else {
                tvTime.setText(ESDateUtil.getDate(nowCreateTime) + " " + ESDateUtil.getWeekLong(nowCreateTime));
            }
            tvHomeWorkName.setText(listEntity.getSubjectName() == null ? "" : listEntity.getSubjectName() + "作业");
            tvContent.setText(listEntity.getContent() == null ? "" : listEntity.getContent());
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A status other than the three constants matches no case, so a reused footer keeps
            // whatever visibility and text it showed before.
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
        // The tag is the position at bind time, and onClick casts it back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. With 5 items the count is 6 and position 5 is the footer,
        // and an empty list still shows the footer alone at position 0.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onItemClickListener(v, (Integer) v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final RelativeLayout rlHead;
        private final TextView tvIcon;
        private final TextView tvHomeWorkName;
        private final TextView tvContent;

        public CommonViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rlHead = (RelativeLayout) itemView.findViewById(R.id.rl_head);
            tvIcon = (TextView) itemView.findViewById(R.id.tv_icon);
            tvHomeWorkName = (TextView) itemView.findViewById(R.id.tv_homework_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view
                    .findViewById(R.id.tv_foot_text);
        }

        /**
         * 隐藏显示
         */
        public void hindView() {
            // Besides hiding the view, this shrinks its height to 0.5dp converted to pixels, so
            // the footer takes almost no space.
            view.setVisibility(View.GONE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        /**
         * 显示隐藏
         */
        public void showView() {
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The visible height comes from the app_foot_height integer resource, which is read as
            // dp and converted to pixels.
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }


    /**
     * 改变上拉加载更多状态
     *
     * @param loadingMore
     */
    public void changeMoreStatus(int loadingMore) {
        this.load_more_status = loadingMore;
        // notifyDataSetChanged rebinds all rows, not only the footer, so it also picks up any
        // changes made to listData.
        notifyDataSetChanged();
    }
}
