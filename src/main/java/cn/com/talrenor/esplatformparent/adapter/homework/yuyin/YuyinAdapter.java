/*
 * Binds AudioBean items to rows that show a sound icon and the clip's length, with iv_cha for
 * deletion. Clicks on iv_cha and on the rl_audio area go through small handlers that remember the
 * row position. The audio handler also keeps the row's iv_animation view. Those handlers forward
 * to the AudioDeleteClickListener or AudioItemClickListener set on the adapter, if any, so the
 * receiver gets the icon view it can change.
 */
package cn.com.talrenor.esplatformparent.adapter.homework.yuyin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.homework.AudioBean;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;

import java.util.List;

/**
 * 添加语音文件的适配器
 */
public class YuyinAdapter extends MyBaseAdapter<AudioBean> {

    private AudioDeleteClickListener deleteListener;
    private AudioItemClickListener audioListener;

    public YuyinAdapter(Context context, List list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_yuyin, position);
        ImageView ivCha = holder.getView(R.id.iv_cha);
        RelativeLayout rlAudio = holder.getView(R.id.rl_audio);
        ImageView ivAnimation = holder.getView(R.id.iv_animation);
        TextView tvTimeLength = holder.getView(R.id.tv_time_length);

        // A fresh handler per bind keeps the position right after the row view is recycled.
        ivCha.setOnClickListener(new OnDeleteClickListener(position));

        rlAudio.setOnClickListener(new OnAudioItemClickListener(position, ivAnimation));

        AudioBean audioBean = list.get(position);

        // The icon is reset to its resting image on every bind, so a recycled row never keeps an
        // image that was set for another clip.
        ivAnimation.setImageResource(R.drawable.icon_yuyin_hui_3);
        // When the length is an integer type, dividing by 1000 gives whole seconds, so 4500 shows
        // as 4 followed by a double quote.
        tvTimeLength.setText(audioBean.getAudioLength() / 1000 + "\"");

        return holder.getConvertView();
    }

    public void setDeleteClickListener(AudioDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setAudioClickListener(AudioItemClickListener listener) {
        this.audioListener = listener;
    }

    public interface AudioDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface AudioItemClickListener {
        void onItemAudioClick(ImageView imageView, int position);
    }

    private class OnDeleteClickListener implements View.OnClickListener {

        private int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onDeleteClick(position);
            }
        }
    }

    private class OnAudioItemClickListener implements View.OnClickListener {

        private int position;
        private ImageView imageView;

        /**
         * The view kept here is the one from this bind, and it is what the listener receives on
         * click.
         */
        public OnAudioItemClickListener(int position, ImageView ivAnimation) {
            this.position = position;
            this.imageView = ivAnimation;
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener, a click on the audio area has no effect.
            if (audioListener != null) {
                audioListener.onItemAudioClick(imageView, position);
            }
        }
    }
}
