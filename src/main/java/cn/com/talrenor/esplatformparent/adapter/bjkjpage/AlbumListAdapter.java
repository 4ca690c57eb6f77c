/*
 * Fills one grid cell per album in a list-backed adapter. For each album it shows the cover image,
 * the name and the photo count. Views are reused through ViewHolder.get, and every bind resets the
 * cover height, image, name and count, so a recycled cell shows no stale album data.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.AlbumListBean;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

public class AlbumListAdapter extends MyBaseAdapter<AlbumListBean.ResultEntity> {


    public AlbumListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get takes the recycled convertView and the layout id, so item_albums is
        // inflated only when no view is passed in for reuse.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_albums, position);
        final ImageView ivAlbumHead = (ImageView) holder.getView(R.id.iv_album_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_albbum_name);
        TextView tvPhotosNum = (TextView) holder.getView(R.id.tv_photos_num);
        AlbumListBean.ResultEntity resultEntity = list.get(position);
        // The width stays MATCH_PARENT while the height is fixed to half of the screen width less
        // 30 dp; on a 1080 px screen at density 3 this gives (1080 - 90) / 2 = 495 px.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30)) / 2;
        ll.height = width;
        ivAlbumHead.setLayoutParams(ll);
        // The cover URL is loaded with a folder icon and an error icon as the two fallback images
        // passed to the loader.
        GlideUtls.glideSetDefaultHead(context, resultEntity.getCoverImg(), ivAlbumHead, R.mipmap.icon_image_folder_default, R.mipmap.icon_image_error);
        tvName.setText(resultEntity.getName() == null ? "" : resultEntity.getName());
        // The count is followed by the Chinese counter word for photos, so 12 images shows as
        // "12张".
        tvPhotosNum.setText(resultEntity.getImageCount() + "张");

        return holder.getConvertView();
    }
}
