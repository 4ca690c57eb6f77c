/*
 * Shows the detail of a homework as a RecyclerView list whose rows are text heads, audio clips,
 * images, videos or files. getItemViewType takes each HomeWork's getType value as the row kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the same entry. Clicks on images, files, audio bubbles and the video play button are wrapped in
 * HomeWorkClickListener objects, which carry the row's position, type and views to the single
 * listener set through setHomeWorkItemClick. Video rows reuse the SimpleVideoView stored inside
 * each HomeWork and move it into whichever row is being bound.
 */
package cn.com.talrenor.esplatformparent.adapter.homework;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.homework.HomeWork;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.FileTypeIconUtils;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.weight.videoview.SimpleVideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class HWDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the row kinds. The values must match what HomeWork.getType returns, since
     * getItemViewType passes that value through unchanged.
     */
    public static final int TYPE_WORD_INFO = 0;      // 作业文字信息
    public static final int TYPE_AUDIO = 1;            // 作业语音信息
    public static final int TYPE_IMAGE = 2;            // 作业图片信息
    public static final int TYPE_VIDEO = 3;              // 作业视频信息
    public static final int TYPE_FILES = 4;           // 作业文件信息
    private List<HomeWork> listDate;
    private Context context;
    private final LayoutInflater inflater;

    public HWDetailRecyclerAdapter(List<HomeWork> listDate, Context context) {
        this.listDate = listDate;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType outside 0 to 4 leaves this null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_WORD_INFO) {
            View view = inflater.inflate(R.layout.item_homework_head, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == TYPE_AUDIO) {
            View view = inflater.inflate(R.layout.item_homework_audio, parent, false);
            holder = new AudioViewHolder(view);
        } else if (viewType == TYPE_IMAGE) {
            View view = inflater.inflate(R.layout.item_homework_image, parent, false);
            holder = new ImageViewHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.item_homework_video, parent, false);
            holder = new VideoViewHolder(view);
        } else if (viewType == TYPE_FILES) {
            View view = inflater.inflate(R.layout.item_homework_files, parent, false);
            holder = new FilesViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
        HomeWork bean = listDate.get(position);
        if (bean != null) {
            if (getItemViewType(position) == TYPE_WORD_INFO) {        // 文字信息
                HeadViewHolder headHolder = (HeadViewHolder) holder;

                // headType picks the head style: 1 labels the section as completed homework, 2
                // labels it as teacher's comments, and any other value shows the subject name and
                // the author line instead.
                if (bean.getType() == TYPE_WORD_INFO) {
                    if (bean.getHeadType() == 1) {
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                        headHolder.tvContentType.setVisibility(View.VISIBLE);
                        headHolder.tvContentType.setText("完成的作业");
                        headHolder.tvInfo.setVisibility(View.GONE);
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                    } else if (bean.getHeadType() == 2) {
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                        headHolder.tvContentType.setVisibility(View.VISIBLE);
                        headHolder.tvContentType.setText("教师评语");
                        headHolder.tvInfo.setVisibility(View.GONE);
                        headHolder.tvHomeWorkName.setVisibility(View.GONE);
                    } else {
                        headHolder.tvContentType.setVisibility(View.GONE);
                        headHolder.tvHomeWorkName.setVisibility(View.VISIBLE);
                        headHolder.tvInfo.setVisibility(View.VISIBLE);
                        headHolder.tvHomeWorkName.setVisibility(View.VISIBLE);
                    }
                    long time = bean.getCreateTime();


                    // A subject name such as 数学 becomes 数学作业, while a null name leaves the text
                    // empty.
                    headHolder.tvHomeWorkName.setText(bean.getSubJectName() == null ? "" : bean.getSubJectName() + "作业");
                    // Posts from today read as the author, 今天 and the time; older posts put the
                    // date before the time.
                    if (ESDateUtil.isSameDay(time, System.currentTimeMillis())) {
                        String content = bean.getCreatedUname() + "  今天 " + ESDateUtil.getHHmm(time);
                        headHolder.tvInfo.setText(content);
                    } else {
                        String content = bean.getCreatedUname() + "  " + ESDateUtil.getDate(time) + " " + ESDateUtil.getHHmm(time);
                        headHolder.tvInfo.setText(content);
                    }

                    // 设置文字内容
                    headHolder.tvContent.setText(bean.getContent() != null ? bean.getContent() : "");
                }

            } else if (getItemViewType(position) == TYPE_IMAGE) {   // 图片信息
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;

                // This loads the picture and resizes the row to the bitmap's aspect once the
                // bitmap arrives.
                glideImage(imageHolder.ivImage, bean.getFileUrl());
                if (imageHolder.ivImage != null)
                    imageHolder.ivImage.setOnClickListener(new HomeWorkClickListener(position,
                            TYPE_IMAGE, imageHolder.ivImage, null, null));

            } else if (getItemViewType(position) == TYPE_FILES) {   // 文件信息
                final FilesViewHolder filesHolder = (FilesViewHolder) holder;

                // This reads the previous row, so a file row needs some row before it. The file
                // header strip shows only on the first row of a run of consecutive file rows.
                HomeWork topBean = listDate.get(position - 1);
                if (topBean.getType() != TYPE_FILES) {
                    if (filesHolder.llFileTop != null)
                        filesHolder.llFileTop.setVisibility(View.VISIBLE);
                } else {
                    if (filesHolder.llFileTop != null)
                        filesHolder.llFileTop.setVisibility(View.GONE);
                }

                if (bean.getFileName() != null) {
                    filesHolder.tvFileName.setText(bean.getFileName());
                }

                // FileTypeIconUtils picks the icon from the file URL.
                FileTypeIconUtils.setFileIcon(bean.getFileUrl(), filesHolder.ivFileHead);

                if (filesHolder.rlFile != null)
                    filesHolder.rlFile.setOnClickListener(new HomeWorkClickListener(position,
                            TYPE_FILES, null, null, null));
            } else if (getItemViewType(position) == TYPE_AUDIO) {   // 语音信息
                final AudioViewHolder audioHolder = (AudioViewHolder) holder;

                // The length arrives in milliseconds and is shown in whole seconds with the
                // fraction dropped, so 2500 becomes 2 followed by a double quote.
                long leng = bean.getAudioLength() / 1000;

                audioHolder.tvTimeLength.setText(leng + "\"");
                // The icon is reset to one fixed image so that a recycled row always starts from
                // the same picture.
                audioHolder.ivAnimation.setImageResource(R.drawable.icon_audio_3);

                audioHolder.setAudioLength((int) leng);

                if (audioHolder.rlAudio != null)
                    audioHolder.rlAudio.setOnClickListener(new HomeWorkClickListener(position,
                            TYPE_AUDIO, audioHolder.ivAnimation, null, null));

            } else if (getItemViewType(position) == TYPE_VIDEO) {
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                if (bean != null) {
                    // The video view belongs to the HomeWork, not to the row, so the same view
                    // object outlives recycling and is moved between rows.
                    final SimpleVideoView videoView = bean.getVideoView();
                    if (videoView != null) {
                        // The container is cleared, then the video view is detached from any
                        // earlier parent. Android lets a view have only one parent, and addView
                        // would throw otherwise.
                        videoHolder.flParent.removeAllViews();
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }

                        int videoHeight = videoView.getVideoHeight();
                        int videoWidth = videoView.getVideoWidth();

                        // This is the container's current size, which stays zero until the
                        // container has been laid out.
                        int width = videoHolder.flParent.getWidth();
                        int height = videoHolder.flParent.getHeight();

                        // Scales the video down to fit inside the container by the larger of the
                        // two ratios, keeping its aspect. Example: 1920x1080 in 960x720 gives
                        // ratios 2.0 and 1.5, so it becomes 960x540. Before the first layout pass
                        // the container measures 0x0: no scaling then (no division by zero), and
                        // the video is still added below.
                        if ((videoWidth > width || videoHeight > height) && (width != 0 || height != 0)) {   // 测量前不缩放
                            float wRatio = (float) videoWidth / (float) width;
                            float hRatio = (float) videoHeight / (float) height;

                            // 选择大的为标准
                            float ratio = Math.max(wRatio, hRatio);

                            videoWidth = (int) Math.ceil((float) videoWidth / ratio);
                            videoHeight = (int) Math.ceil((float) videoHeight / ratio);
                        }

                        // The video view is added to fill the container, centered.
                        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        rl.gravity = Gravity.CENTER;
                        videoHolder.flParent.addView(videoView, rl);

                        FrameLayout.LayoutParams rlIMage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // The play button is a fixed 50dp square, centered over the video.
                        rlIMage.width = DensityUtil.dip2px(context, 50);
                        rlIMage.height = DensityUtil.dip2px(context, 50);
                        rlIMage.gravity = Gravity.CENTER;

                        // A new play button is created on each bind of a video row that has a
                        // video view.
                        ivPlayer = new ImageView(context);
                        ivPlayer.setImageResource(R.drawable.icon_player_video);
                        videoHolder.flParent.addView(ivPlayer, rlIMage);
                    }

                    if (ivPlayer != null) {
                        // The click carries the play button, the video view and the container, so
                        // the receiver gets all three views of this row.
                        ivPlayer.setOnClickListener(new HomeWorkClickListener(position,
                                TYPE_VIDEO, ivPlayer, videoView, videoHolder.flParent));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listDate.size();
    }

    /**
     * Holds the play button made by the latest video bind that had a video view.
     */
    private ImageView ivPlayer;

    @Override
    public int getItemViewType(int position) {
        // The returned value must be one of the five TYPE constants for onCreateViewHolder to
        // build a holder.
        return listDate.get(position).getType();
    }

    /**
     * Glide downsamples to at most 300x300 first. The view height is then scaled so the full-width
     * image keeps the bitmap's aspect: a 300x200 bitmap on a 1080px screen gives a height of
     * 720px. The load belongs to the view, so binding the view again drops its earlier load.
     */
    private void glideImage(final ImageView ivImage, String url) {
        Glide.with(context).load(url)
                .asBitmap()
                .override(300, 300)
                .into(new BitmapImageViewTarget(ivImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Multiplying before dividing keeps integer precision. For example, 1080 *
                        // 200 / 300 gives 720.
                        ll.height = SystemComUtils.getScreenWidth(context) * height / width;
                        ivImage.setLayoutParams(ll);

                        if (ivImage != null && resource != null)
                            ivImage.setImageBitmap(resource);
                    }
                });
    }

    private HomeWorkClickItemListener listener;

    /**
     * Captures the row's position, type and views at bind time, but reads the adapter's listener
     * at click time, so a listener set after binding still gets clicks.
     */
    private class HomeWorkClickListener implements View.OnClickListener {
        private int position;
        private int type;
        private ImageView imageView;
        private SimpleVideoView videoView;
        private View itemView;

        public HomeWorkClickListener(int position, int type, ImageView iv, SimpleVideoView videoView, View
                itemView) {
            this.position = position;
            this.type = type;
            this.imageView = iv;
            this.videoView = videoView;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onHomeWorkClick(position, type, imageView, videoView, itemView);
            }
        }
    }

    /**
     * Holds a video row; flParent is the container that receives the moved video view and the play
     * button.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final RelativeLayout rlVideo;
        public final ImageView ivPlayer;
        public final FrameLayout flParent;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            ivPlayer = (ImageView) itemView.findViewById(R.id.iv_player);
            flParent = (FrameLayout) itemView.findViewById(R.id.fl_parent);
        }
    }

    private class AudioViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlAudio;
        private final ImageView ivAnimation;
        private final TextView tvTimeLength;

        public AudioViewHolder(View itemView) {
            super(itemView);

            rlAudio = (RelativeLayout) itemView.findViewById(R.id.rl_audio);
            ivAnimation = (ImageView) itemView.findViewById(R.id.iv_animation);
            tvTimeLength = (TextView) itemView.findViewById(R.id.tv_time_length);
        }

        /**
         * The width in pixels last given to the audio bubble.
         */
        private int leng = 0;  // 语音的长度

        // 最短1\"最长60\"
        public void setAudioLength(int length) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The audio bubble has a fixed height of 48dp.
            ll.height = DensityUtil.dip2px(context, 48);

            // The width grows with the clip: 1s or less gets 70dp, 60s or more gets 70% of the
            // screen, and anything in between gets 70dp plus a per-second step. On a 1080px screen
            // where 70dp is 210px, the step is (756 - 210) / 60 = 9px, so a 30s clip is 210 + 270
            // = 480px wide.
            if (length <= 1) {
                leng = DensityUtil.dip2px(context, 70);
            } else if (length >= 60) {
                leng = (int) (SystemComUtils.getScreenWidth(context) * 0.7);
            } else {
                int min = (int) ((SystemComUtils.getScreenWidth(context) * 0.7 - DensityUtil.dip2px(context,
                        70)) / 60);
                leng = DensityUtil.dip2px(context, 70) + min * length;
            }
            ll.width = leng;
            rlAudio.setLayoutParams(ll);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;

        public ImageViewHolder(View itemView) {
            super(itemView);

            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * A lookup yields null when a layout lacks the id, so binding checks llFileTop and rlFile
     * before using them.
     */
    private class FilesViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llFileTop;
        private final ImageView ivFileHead;
        private final TextView tvFileName;
        private final TextView tvFileSize;
        private final RelativeLayout rlFile;

        public FilesViewHolder(View itemView) {
            super(itemView);

            llFileTop = (LinearLayout) itemView.findViewById(R.id.ll_file_top);
            ivFileHead = (ImageView) itemView.findViewById(R.id.iv_file_head);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_size);
            rlFile = (RelativeLayout) itemView.findViewById(R.id.rl_files);
        }
    }

    /**
     * Holds a head row: a section label, the homework name, an author and time line, and the text
     * content. Binding shows either the label alone or the name together with the info line.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvContentType;
        private final TextView tvHomeWorkName;
        private final TextView tvInfo;
        private final TextView tvContent;

        public HeadViewHolder(View itemView) {
            super(itemView);

            tvContentType = (TextView) itemView.findViewById(R.id.tv_content_type);
            tvHomeWorkName = (TextView) itemView.findViewById(R.id.tv_homework_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops click delivery.
     */
    public void setHomeWorkItemClick(HomeWorkClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments that do not apply to a row kind arrive as null. Image rows pass only the image,
     * audio rows only the animation icon, file rows nothing, and video rows the play button, the
     * video view and the container.
     */
    public interface HomeWorkClickItemListener {
        void onHomeWorkClick(int position, int type, ImageView imageView, SimpleVideoView videoView, View itemView);
    }
}
