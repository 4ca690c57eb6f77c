/*
 * Shows class photos in a RecyclerView, one row per entry, each with an image loaded through Glide
 * with GlideCircleTransform and a caption shortened from the image name. Every view type gets a
 * PhotoViewHolder, so the casts in onBindViewHolder always hold. A tap on a photo goes to the
 * OnItemClickListener set through setCallBackItemLisenter, along with the position the row was
 * bound at. The constructor keeps the caller's list itself rather than a copy, so the caller edits
 * that list and then notifies the adapter.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.utils.AndroidLifecycleUtils;
import cn.com.talrenor.esplatformparent.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MainClassPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ADD = 1;
    static final int TYPE_PHOTO = 2;
    private LayoutInflater inflater;
    private Context mContext;
    private OnItemClickListener callBackItemLisenter;

    public void setCallBackItemLisenter(OnItemClickListener callBackItemLisenter) {
        this.callBackItemLisenter = callBackItemLisenter;
    }

    /**
     * The constructor replaces this with the caller's list, which getItemCount and
     * onBindViewHolder both read.
     */
    private List<BjkjPhotosFiveBean.ResultEntity> photoPaths = new ArrayList<>();

    public MainClassPhotosAdapter(Context mContext, List<BjkjPhotosFiveBean.ResultEntity> photoPaths) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row inflates item_bjkj_main_photos.
        View itemView = inflater.inflate(R.layout.item_bjkj_main_photos, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            String headStr = photoPaths.get(position).getImgUrl();
            String name = photoPaths.get(position).getImageName();
            // strip the four-character file extension
            if (name != null && name.length() > 4) {
                // Names of four characters or fewer are kept whole; for example "a.jpg" becomes
                // "a", while "abcd" stays "abcd".
                name = name.substring(0, name.length() - 4);
            }

            AndroidLifecycleUtils.canLoadImage(((PhotoViewHolder) holder).ivHead.getContext());
            ((PhotoViewHolder) holder).ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks; with none set, taps do nothing.
                    if (callBackItemLisenter != null) {
                        // The position is the value captured when the row was last bound.
                        callBackItemLisenter.onItemClickListener(v, position);
                    }
                }
            });
            if (name != null) {
                // Names longer than 10 characters are cut to 11 plus "...", e.g. 12 chars become
                // 11 + "...". A null name clears the recycled row's text.
                if (name.length() > 10) {
                    ((PhotoViewHolder) holder).tvName.setText(name.substring(0, 11) + "...");
                } else {
                    ((PhotoViewHolder) holder).tvName.setText(name);
                }
            } else {
                ((PhotoViewHolder) holder).tvName.setText("");
            }
            // The placeholder shows first, then a thumbnail at a tenth of full size, then the full
            // image; a failed load shows the same default drawable as the placeholder.
            Glide.with(mContext).load(headStr)
                    .transform(new GlideCircleTransform(mContext))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.icon_bjkj_photo_default)
                    .error(R.mipmap.icon_bjkj_photo_default)
                    .into(((PhotoViewHolder) holder).ivHead);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    /**
     * Holds the two views found once per inflated item, so binding does no view lookups.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvName;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_photos_head);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        private View addItem;

        public AddViewHolder(View itemView) {
            super(itemView);
            addItem = itemView;
        }
    }
}
