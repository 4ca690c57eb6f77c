/*
 * Lists album photos in sections, each section being a row with a heading and a non-scrolling grid
 * of its photos, with one load-more footer after the last section. getItemCount adds one to the
 * data size and getItemViewType marks the last position as the footer, so positions 0 to size-1
 * index dataList directly. The footer shows text or collapses according to load_more_status, which
 * changeMoreStatus sets before redrawing the list. Taps on a section row go to the listener from
 * setOnItemClickListener, and taps on a photo inside a grid go to the one from
 * setGridViewOnItemListener.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.bjkj.PhotosListInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.weight.gridview.NoScrollGridView;

import java.util.List;

public class PhotosListAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<PhotosListInfoBean> dataList;
    private final int TYPE_FOOTER = 3;// 底部FootView
    private final int TYPE_COMMON = 4;// 数据
    private OnItemClickListener listener;
    private final LayoutInflater inflater;
    public static final int PULLUP_LOAD_MORE = 0;// 上拉加载更多
    public static final int LOADING_MORE = 1;// 正在加载中
    public static final int NO_MOERE_DATA = 2; // 没有更多数据了
    /**
     * It starts at 0, the value of PULLUP_LOAD_MORE, so the footer shows the pull-up prompt until
     * changeMoreStatus is called.
     */
    private int load_more_status;// 上拉加载标识
    /**
     * Every section's PhotoItemClickListener reads this at click time, so setting it later still
     * reaches grids that are already bound.
     */
    private PhotoClickListener gridListener;
    public PhotosListAdatper(List<PhotosListInfoBean> listDataBeanList, Context mContext) {
        this.dataList = listDataBeanList;
        this.context = mContext;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_COMMON) {
            View view = inflater.inflate(R.layout.item_photos_list, parent, false);
            holder = new CommonViewHolder(view);
            // Only section rows get this adapter as their click listener; the footer row is not
            // clickable.
            view.setOnClickListener(this);
        } else {
            if (viewType == TYPE_FOOTER) {
                View view = inflater.inflate(R.layout.app_loading_more, parent, false);
                holder = new FootViewHolder(view);
            }
        }
        // getItemViewType only returns TYPE_COMMON or TYPE_FOOTER, so holder is assigned in every
        // case that is reached.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_COMMON) {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            NoScrollGridView gridView = commonViewHolder.gridView;
            TextView tvTime = commonViewHolder.tvTime;
            PhotosListInfoBean bean = dataList.get(position);
            // The heading is the time name followed by the section's photo count and the counter
            // 张; for example, the name "March" with 6 photos gives "March (6张)". getListData must
            // not be null here.
            tvTime.setText(bean.getTimeName() + " (" +bean.getListData().size()+"张)");
            // A new grid adapter backed by the section's own list is made on every bind, so
            // changes to that list show once the row is bound again.
            PhotosGridViewAdapter photosGridViewAdapter = new PhotosGridViewAdapter(context, bean.getListData());
            gridView.setAdapter(photosGridViewAdapter);
            // The click listener keeps the same list the grid shows, so a grid position maps to
            // the matching photo of this section.
            gridView.setOnItemClickListener(new PhotoItemClickListener(bean.getListData()));
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // NO_MOERE_DATA collapses the footer instead of showing text; any other value leaves
            // the footer as it was.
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
                default:
                    break;
            }
        }
        // onClick reads this position tag back; the footer gets a tag too, though it has no click
        // listener.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer; an empty dataList still gives a count of 1, which shows
        // only the footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 sections the count is 4, so position 3 is the footer and positions 0
        // to 2 are sections.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_COMMON;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer stored at bind time and is unboxed here; it holds the
            // position from that row's last bind.
            listener.onItemClickListener(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * It expects PULLUP_LOAD_MORE, LOADING_MORE or NO_MOERE_DATA, and it rebinds every row, not
     * just the footer, which also rebuilds each section's grid adapter.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }

        public void hindView() {
            view.setVisibility(View.GONE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Besides hiding the footer, this shrinks its height to half a dp.
            vl.height = DensityUtil.dip2px(context,0.5f);
            view.setLayoutParams(vl);
        }

        public void showView() {
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The height comes in dp from the app_foot_height integer resource and is converted to
            // pixels.
            vl.height = DensityUtil.dip2px(context,context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final NoScrollGridView gridView;

        public CommonViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            gridView = itemView.findViewById(R.id.grid_view);
        }
    }

    private class PhotoItemClickListener implements AdapterView.OnItemClickListener {
        private List<GetPhotosForAlbumBean.ResultEntity.ListEntity> listData;
        public PhotoItemClickListener(List<GetPhotosForAlbumBean.ResultEntity.ListEntity> listData){
            this.listData = listData;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes this section's photo list and is passed along with the photo.
            if(gridListener != null)gridListener.onClickPhoto(listData.get(position),position);
        }
    }


    /**
     * The callback receives the tapped photo entry and its index within its own section, not its
     * place in the whole album.
     */
    public interface PhotoClickListener{
        void onClickPhoto(GetPhotosForAlbumBean.ResultEntity.ListEntity photo, int position);
    }
    public void setGridViewOnItemListener(PhotoClickListener listener){
        this.gridListener = listener;
    }
}
