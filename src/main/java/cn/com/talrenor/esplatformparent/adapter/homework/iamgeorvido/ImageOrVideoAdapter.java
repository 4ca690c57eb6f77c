/*
 * Binds a list of MediaDataBean items to grid cells, each showing the media image loaded from the
 * item's path plus a separate iv_cha view for deletion. Each getView call sets the image height
 * from the screen width, loads the image through GlideUtls and attaches fresh click handlers that
 * carry the cell's position. Those handlers forward clicks to whichever ImageDeleteClickListener
 * or ImageItemClickListener the caller registered. A kind of click with no listener set does
 * nothing.
 */
package cn.com.talrenor.esplatformparent.adapter.homework.iamgeorvido;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.List;

/**
 * 图片或视频  九宫格的适配器
 */
public class ImageOrVideoAdapter extends MyBaseAdapter<MediaDataBean> {

    private ImageDeleteClickListener deleteListener;
    private ImageItemClickListener imageListener;

    public ImageOrVideoAdapter(Context context, List list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_push_image, position);
        ImageView ivImage = holder.getView(R.id.iv_push_iamge);
        ImageView ivCha = holder.getView(R.id.iv_cha);
        // New listener objects are made on every bind, so a recycled cell reports its current
        // position and not the one it had when first created.
        ivCha.setOnClickListener(new OnDeleteClickListener(position));
        ivImage.setOnClickListener(new OnImageItemClickListener(position));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth = SystemComUtils.getScreenWidth(context);
        // Four cells share the screen width after 51dp is taken off. For example, on a 1080px-wide
        // screen where 51dp converts to 153px, (1080 - 153) / 4 gives 231px, with integer division
        // dropping the remainder.
        rl.height = (screenWidth - DensityUtil.dip2px(context, 51)) / 4;
        // The top and right margins of 7dp are part of the spacing between cells.
        rl.setMargins(0, DensityUtil.dip2px(context, 7), DensityUtil.dip2px(context, 7), 0);
        ivImage.setLayoutParams(rl);
        MediaDataBean bean = list.get(position);
        String mediaPath = bean.getMediaPath();
        // The image is loaded on every bind, so a recycled cell is redrawn with this item's media.
        GlideUtls.glideCommon(context,mediaPath,ivImage);
        return holder.getConvertView();
    }

    public void setDeleteClickListener(ImageDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setImageClickListener(ImageItemClickListener listener) {
        this.imageListener = listener;
    }

    public interface ImageDeleteClickListener {
        void onImageDeleteClick(int position);
    }

    public interface ImageItemClickListener {
        void onImageItemClick(int position);
    }

    private class OnDeleteClickListener implements View.OnClickListener {

        private int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The registered listener is read at click time, so setDeleteClickListener may be
            // called before or after the cells are bound.
            if (deleteListener != null) {
                deleteListener.onImageDeleteClick(position);
            }
        }
    }

    private class OnImageItemClickListener implements View.OnClickListener {

        private int position;

        public OnImageItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks on the image itself are passed on only when a listener was set through
            // setImageClickListener.
            if (imageListener != null) {
                imageListener.onImageItemClick(position);
            }
        }
    }
}
