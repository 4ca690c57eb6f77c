/*
 * Drives a RecyclerView list of DefaultListEntriyBean entries followed by one footer row for
 * pull-up loading. getItemCount adds one to the data size, and getItemViewType marks only the last
 * position as the footer, so onCreateViewHolder and onBindViewHolder branch on that type. Common
 * rows show the title as HTML, with a highlighted prefix for important entries, and forward clicks
 * using the position stored in the view's tag. The footer's look follows load_more_status, which
 * callers change through changeMoreStatus, and that call rebinds the whole list.
 */
package cn.com.talrenor.esplatformparent.adapter.mainpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.mainpage.DefaultListEntriyBean;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.weight.itemlayoutview.CommonItemView;

import java.util.List;

public class DefaultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MOERE_DATA = 2;
    /**
     * The two view types are kept apart from the three public load-state values. They are only
     * compared with getItemViewType results.
     */
    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;
    private final LayoutInflater inflater;
    private List<DefaultListEntriyBean> dataList;
    private Context context;
    /**
     * Starts at 0, which is PULLUP_LOAD_MORE, so the footer asks for more until a caller changes
     * the status.
     */
    private int load_more_status;  //上拉加载的状态
    private OnItemClickListener listener;

    public DefaultListAdapter(List<DefaultListEntriyBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == TYPE_COMMON) {
            //通用的ViewHolder
            view = inflater.inflate(R.layout.item_common_list, parent, false);
            holder = new CommonViewHolder(view);
            // Only common rows take the adapter as their click handler, so the footer row never
            // reaches the item listener.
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
            CommonItemView itemLayout = commonViewHolder.itemLayout;
            // Only common positions reach this line, and those are always below dataList.size(),
            // so the lookup stays in range.
            DefaultListEntriyBean entriyBean = dataList.get(position);
            itemLayout.isShowPoint(entriyBean.isShowPoint());
            itemLayout.setLeftHead(entriyBean.getUserface());
            itemLayout.setContent(entriyBean.getContent() == null ? "" : entriyBean.getContent());
            itemLayout.setTime(entriyBean.getTime());
            String title = entriyBean.getTitle();
            // The marker text is stripped before display, so it never shows in the title.
            if (title.contains("#msg&,classzonework,&msg#")) {
                title = title.replace("#msg&,classzonework,&msg#", "");
            }
            Spanned fromHtml;
            // Important entries get an extra blue prefix before the grey title, and both forms
            // pass through Html.fromHtml.
            if (entriyBean.isImportant()) {
                fromHtml = Html.fromHtml("<font color=#3997F9 size = 16>重要：</font><font color=#333333 size = 16>" + title + "</font>");
            } else {
                fromHtml = Html.fromHtml("<font color=#333333 size = 16>" + title + "</font>");
            }
            itemLayout.setTitle(fromHtml);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A status other than the three constants leaves the footer as it was last bound.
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
        // The tag is refreshed on each bind, so onClick reads the row's current position after
        // recycling.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // For example, three entries give a count of 4, and position 3 is the footer.
        return dataList.size() + 1;  //+1是脚布局
    }

    @Override
    public int getItemViewType(int position) {
        // Because the footer is always last, position equals size only for the footer.
        return (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the boxed position set in onBindViewHolder, and casting to int unboxes
            // it.
            listener.onItemClickListener(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        private final CommonItemView itemLayout;

        public CommonViewHolder(View itemView) {
            super(itemView);
            itemLayout = (CommonItemView) itemView.findViewById(R.id.commonItem);
        }
    }

    /**
     * 脚布局viewHoler
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView foot_view_item_tv; //脚布局的文字

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }

        /**
         * Besides being set to GONE, the footer's height is set to 0.5dp.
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
            // The integer resource app_foot_height is taken as a dp value and converted before
            // being used as the height.
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }

    /**
     * 改变上拉加载的状态
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        // notifyDataSetChanged rebinds every row, and that rebind is what makes the footer show
        // the new status.
        notifyDataSetChanged();
    }
}
