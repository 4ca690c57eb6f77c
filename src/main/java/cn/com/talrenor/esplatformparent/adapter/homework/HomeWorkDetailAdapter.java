/*
 * Renders one homework's detail as a mixed list in which each HomeWork item's getType() value is
 * both the Android view type and the branch that getView takes. The head row shows subject,
 * author, time and text. Image rows load through Glide and resize to the screen width, file rows
 * show an icon and a name, audio rows show a length in seconds, and video rows only inflate their
 * frame. Clickable rows wrap their position, type and a view in HomeWorkClickListener, which
 * forwards to the listener given to setHomeWorkItemClick. That listener is looked up at click
 * time, so it can be set before or after rows are bound.
 */
package cn.com.talrenor.esplatformparent.adapter.homework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.homework.HomeWork;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class HomeWorkDetailAdapter extends MyBaseAdapter<HomeWork> {
    /**
     * These are row kinds, and each must equal a HomeWork.getType() value, because getItemViewType
     * returns that value unchanged.
     */
    public static final int TYPE_WORD_INFO = 0; //作业内容信息
    public static final int TYPE_AUDIO = 1;//音频文件
    public static final int TYPE_IMAGE = 2; //图片
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_FILES = 4; //文件

    /**
     * Each click reads this field instead of a copy kept in each HomeWorkClickListener, so
     * replacing it also changes rows already on screen. While it is null, clicks do nothing.
     */
    private HomeWorkClickItemListener listener;

    public HomeWorkDetailAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The constructor takes a raw List, so it must hold only HomeWork items.
        HomeWork homeWork = list.get(position);
        ViewHolder holder = null;
        if (getItemViewType(position) == TYPE_WORD_INFO) {
            holder = ViewHolder.get(true, context, convertView, parent, R.layout.item_homework_head, position);
            TextView tvHomeWorkName = holder.getView(R.id.tv_homework_name);
            TextView tvInfo = holder.getView(R.id.tv_info);
            TextView tvContent = holder.getView(R.id.tv_content);
            String info = "";
            if (homeWork.getType() == TYPE_WORD_INFO) {
                long createTime = homeWork.getCreateTime();
                // The ternary covers the whole concatenation: a null subject gives an empty title,
                // and otherwise the title is the subject followed by 作业.
                tvHomeWorkName.setText(homeWork.getSubJectName() == null ? "" : homeWork.getSubJectName() + "作业");
                // A creation time on the current calendar day shows 今天 plus hour and minute. Any
                // other day shows the full date before the time. Both follow "subject-creator" and
                // two spaces.
                if (ESDateUtil.isSameDay(createTime, System.currentTimeMillis())) {
                    info = homeWork.getSubJectName() + "-" + homeWork.getCreatedUname() + "  "
                            + "今天" + " " + ESDateUtil.getHHmm(createTime);
                    tvInfo.setText(info);
                } else {
                    info = homeWork.getSubJectName() + "-" + homeWork.getCreatedUname() + "  "
                            + ESDateUtil.getDate(createTime) + " " + ESDateUtil.getHHmm(createTime);
                    tvInfo.setText(info);
                }
                tvContent.setText(homeWork.getContent() != null ? homeWork.getContent() : "");
            }
        } else if (getItemViewType(position) == TYPE_IMAGE) {
            holder = ViewHolder.get(true, context, convertView, parent, R.layout.item_homework_image, position);
            ImageView ivImage = holder.getView(R.id.iv_image);
            glideImage(ivImage, homeWork.getFileUrl());
            if (ivImage != null) ivImage.setOnClickListener(new HomeWorkClickListener(position, TYPE_IMAGE, ivImage, null));
        } else if (getItemViewType(position) == TYPE_FILES) {
            holder = ViewHolder.get(true, context, convertView, parent, R.layout.item_homework_files, position);
            LinearLayout llFileTop = holder.getView(R.id.ll_file_top);
            ImageView ivFileHead = holder.getView(R.id.iv_file_head);
            TextView tvFileName = holder.getView(R.id.tv_file_name);
            TextView view = holder.getView(R.id.tv_size);
            RelativeLayout rlFile = holder.getView(R.id.rl_files);
            // The file-list header decides from the item just before this one. It shows on the
            // first row of a run of consecutive file items and is hidden on the rest of the run,
            // so it appears once per run.
            if (list.get(position - 1).getType() != TYPE_FILES) {
                if (llFileTop != null) llFileTop.setVisibility(View.VISIBLE);
            } else {
                if (llFileTop != null) llFileTop.setVisibility(View.GONE);
            }
            if (homeWork.getFileName() != null) tvFileName.setText(homeWork.getFileName());
            FileTypeIconUtils.setFileIcon(homeWork.getFileUrl(), ivFileHead);
            // File clicks pass no view, so the listener gets only the position and the type.
            if (rlFile != null) rlFile.setOnClickListener(new HomeWorkClickListener(position, TYPE_FILES, null, null));
        } else if (getItemViewType(position) == TYPE_AUDIO) {
            holder = ViewHolder.get(true, context, convertView, parent, R.layout.item_homework_audio, position);
            RelativeLayout rlAudio = holder.getView(R.id.rl_audio);
            ImageView ivAnimation = holder.getView(R.id.iv_animation);
            TextView tvTimeLength = holder.getView(R.id.tv_time_length);
            // The audio length is in milliseconds and integer division drops the remainder, so
            // 12500 shows as 12".
            tvTimeLength.setText(homeWork.getAudioLength() / 1000 + "\"");
            // The icon is set on every bind, so a reused row starts from this drawable whatever an
            // earlier item left on it. The same view goes to the listener so that it can change
            // the icon.
            ivAnimation.setImageResource(R.drawable.icon_audio_3);
            if (rlAudio != null) rlAudio.setOnClickListener(new HomeWorkClickListener(position, TYPE_AUDIO, ivAnimation, null));
        } else if (getItemViewType(position) == TYPE_VIDEO) {
            // The video row's frame; this list plays no video in it.
            holder = ViewHolder.get(true, context, convertView, parent, R.layout.item_homework_video, position);
        }
        // A type outside the TYPE_* constants leaves holder null, so this line throws for it.
        return holder.getConvertView();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    /**
     * 设置子项点击事件监听
     * @param listener
     */
    public void setHomeWorkItemClick(HomeWorkClickItemListener listener) {
        this.listener = listener;
    }

    public interface HomeWorkClickItemListener {
        void onHomeWorkClick(int position, int type,
                             ImageView ivImage, VideoView videoView);
    }

    /**
     * Each instance holds one row's position, type and views as they were at bind time. Every bind
     * makes a new instance, so a recycled view reports the position of its current item.
     */
    private class HomeWorkClickListener implements View.OnClickListener {
        private int type;
        private int position;
        private ImageView imageView;
        private VideoView videoView;

        public HomeWorkClickListener(int position, int type,
                                     ImageView ivImage, VideoView videoView) {
            this.position = position;
            this.type = type;
            this.imageView = ivImage;
            this.videoView = videoView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onHomeWorkClick(position, type, imageView, videoView);
        }
    }

    private void glideImage(final ImageView ivImage, String fileUrl) {
        // Loads a bitmap capped at 300x300, then sizes the view to the screen width while keeping
        // the aspect ratio. The load belongs to the view, so a recycled row drops its earlier load.
        Glide.with(context).load(fileUrl)
                .asBitmap()
                .override(300, 300)
                .into(new BitmapImageViewTarget(ivImage) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        //获得该bitmap的宽高
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // New LinearLayout params replace the view's own params, which assumes
                        // that the image sits inside a LinearLayout in its row layout.
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The multiplication happens before the integer division. For example, on
                        // a screen 1080 pixels wide, a 300x150 bitmap gets a height of
                        // 1080*150/300 = 540.
                        ll.height = SystemComUtils.getScreenWidth(context) * height / width;
                        ivImage.setLayoutParams(ll);
                        if (ivImage != null && bitmap != null) ivImage.setImageBitmap(bitmap);
                    }
                });
    }
}
