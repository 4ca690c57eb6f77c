/*
 * Backs a RecyclerView of class files, with a footer row at the end for pagination. getItemCount
 * adds one slot past the data list, and getItemViewType makes that last slot the footer. Every
 * other slot is a file row with an icon, the file name and an info line. File names whose MIME
 * type is an image load a thumbnail from the file URL; other files get an icon chosen by file
 * type. The footer's look follows load_more_status, set through changeMoreStatus. Row clicks
 * report the position stored in the view tag during binding.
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
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.FileSizeUtil;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;

import java.util.List;

public class ClassFileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final int TYPE_FOOTER = 3;
    private final int TYPE_COMMON = 4;
    private final LayoutInflater inflater;
    /**
     * The data list is kept by reference, so caller changes appear after a notify call.
     */
    private List<ClazzFileListBean.ResultEntity.ListEntity> dataList;
    private Context context;
    private OnItemClickListener listener;

    public ClassFileListAdapter(List<ClazzFileListBean.ResultEntity.ListEntity> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // The click listener is attached only to file rows; the footer inflates app_loading_more
        // and has no listener.
        if (viewType == TYPE_COMMON) {
            view = inflater.inflate(R.layout.item_class_file_list, parent, false);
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
        if (getItemViewType(position) == TYPE_COMMON) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            ClazzFileListBean.ResultEntity.ListEntity listEntity = dataList.get(position);

            String thumbnailUrl = listEntity.getFileUrl();
            // The MIME type comes from the file name; when it contains "image", the file URL
            // itself is loaded, with the type's default icon passed as the fallback.
            if (FileUtil.getMIMEType(listEntity.getFileName()).contains("image")) {
                GlideUtls.glideSetDefaultHead(context, thumbnailUrl, commonViewHolder.ivHead, FileTypeIconUtils.getFileHead(listEntity.getFileName()));
            } else {
                // Non-image files never touch the network and get a fixed icon chosen from the
                // file name.
                FileTypeIconUtils.setFileIcon(listEntity.getFileName(), commonViewHolder.ivHead);
            }
            long createdTime = listEntity.getCreatedTime();
            String title = listEntity.getFileName();
            commonViewHolder.tvTitle.setText(title == null ? "" : title);
            // The info line joins category, formatted size and date with single spaces, and a null
            // category becomes empty, so the line then begins with a space.
            String content = (listEntity.getCategoryName() == null ? "" : listEntity.getCategoryName()) + " " + FileSizeUtil.formetFileSize(listEntity.getFileSize()) + " " + ESDateUtil.getDate(createdTime);
            commonViewHolder.tvInfo.setText(content);

        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Status 0 and 1 show the footer with a prompt or a loading message, and 2 hides it;
            // other values leave it unchanged.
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

        // This stored position is what onClick hands to the listener.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One slot past the data is the footer, so an empty list yields just the footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 files the count is 4, and position 3 is the footer because 3 + 1 == 4.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    //    没有加载更多 隐藏
    public static final int NO_MOERE_DATA = 2;
    /**
     * Defaults to 0, PULLUP_LOAD_MORE, until changeMoreStatus sets it.
     */
    private int load_more_status;

    @Override
    public void onClick(View view) {
        if (listener != null) {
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
        // The whole list is rebound so the footer picks up the new status at once.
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
         * The hidden footer is GONE and its height is also set to half a dp through fresh
         * LinearLayout params.
         */
        public void hindView() {
            view.setVisibility(View.GONE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        /**
         * Shows the footer at the app_foot_height resource value, in dp converted to pixels.
         */
        public void showView() {
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three views are found once in the constructor and reused on every bind.
         */
        private final ImageView ivHead;
        private final TextView tvTitle;
        private final TextView tvInfo;

        public CommonViewHolder(View holder) {
            super(holder);
            ivHead = (ImageView) holder.findViewById(R.id.iv_head);
            tvTitle = (TextView) holder.findViewById(R.id.tv_title);
            tvInfo = (TextView) holder.findViewById(R.id.tv_info);
        }
    }

}
