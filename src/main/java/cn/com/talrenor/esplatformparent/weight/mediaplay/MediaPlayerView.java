/*
 * Plays a list of VideoResourceBean in order in a VideoView, starting from the first. setUrl
 * stores the list and resets the index. startPlay attaches a controller and plays the current
 * item. The completion listener advances the index and plays the next item until the last one
 * ends. The error listener reports the failing item's URL with the player's what and extra codes.
 */
package cn.com.talrenor.esplatformparent.weight.mediaplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.com.talrenor.esplatformparent.weight.mediaplay.listener.PlayerErrorCallBack;

import java.io.File;
import java.util.List;

/**
 * Plays its videos one after the other in a VideoView with the system controller; a failure is
 * reported to the error listener.
 */
public class MediaPlayerView extends FrameLayout {
    private VideoView videoView;
    private List<VideoResourceBean> urls;
    /**
     * Index into urls of the video playing now, shared by play and by the completion and error
     * listeners.
     */
    private int index;
    private PlayerErrorCallBack errorListener;

    public MediaPlayerView(Context context) {
        super(context);
        init(context);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With three videos, the end of index 0 plays 1 and the end of 1 plays 2. When 2
                // ends, nothing more plays and the index stays at 2.
                if (index + 1 < urls.size()) {
                    index++;
                    play();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) errorListener.playErrorInfo(urls.get(index).getUrl(), what + "/" + extra);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called for it.
                return true;
            }
        });
    }

    public void setUrl(List<VideoResourceBean> urls) {
        this.urls = urls;
        // setUrl must come before startPlay, because play reads urls.get(index).
        index = 0;
    }

    public void setErrorListener(PlayerErrorCallBack errorListener) {
        this.errorListener = errorListener;
    }

    public void startPlay(Context context) {
        // Each call attaches a fresh controller built on the given context.
        videoView.setMediaController(new MediaController(context));
        play();
    }

    private void play() {
        VideoResourceBean bean = urls.get(index);
        // A local item becomes a file URI built from its path; anything else is parsed as a URI
        // string, such as an http address.
        videoView.setVideoURI(bean.isLocal() ? Uri.fromFile(new File(bean.getUrl())) : Uri.parse(bean.getUrl()));
        videoView.start();
    }
}
