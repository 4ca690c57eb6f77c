/*
 * Grid adapter for one section of album photos, which PhotosListAdatper creates for each row it
 * binds. Each bind sets the cell height to a quarter of the screen width after a margin, loads the
 * photo through GlideUtls with loading and error drawables, and picks the cell background from the
 * photo's selected flag.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class PhotosGridViewAdapter extends MyBaseAdapter<GetPhotosForAlbumBean.ResultEntity.ListEntity> {
    private final int padding;

    public PhotosGridViewAdapter(Context context, List list) {
        super(context, list);
        padding = DensityUtil.dip2px(context,1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_gride_image, position);
        RelativeLayout rlImage = holder.getView(R.id.rl_image);
        ImageView ivImage = holder.getView(R.id.iv_image);
        // New layout params are built on every bind and replace the cell's own: the width matches
        // the parent and the height is set on the next line.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // four cells per row
        ll.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context,18)) / 4;
        rlImage.setLayoutParams(ll);


        GetPhotosForAlbumBean.ResultEntity.ListEntity listEntity = list.get(position);
        GlideUtls.glideSetDefaultHead(context,listEntity.getImgUrl(),ivImage,R.mipmap.icon_photos_default,R.mipmap.icon_image_error);
        // The background is set in both branches, so a cell always matches the current flag; to
        // change the selection, the caller changes the entry and the grid is redrawn.
        if(listEntity.isSelected()){
            rlImage.setBackgroundResource(R.drawable.shape_photos_selected);
        }else{
            rlImage.setBackgroundResource(R.drawable.shape_photos_no_selected);
        }
        return holder.getConvertView();
    }

}
