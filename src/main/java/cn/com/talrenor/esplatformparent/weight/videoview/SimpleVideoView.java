package cn.com.talrenor.esplatformparent.weight.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.com.talrenor.esplatformparent.R;

/**
 * Inline video: a VideoView with a play button in the middle and a full-screen button in the
 * corner. Tapping the playing video pauses it; the full-screen button turns the activity to
 * landscape (and back), and the activity then resizes this view through refreshLandscapeScreen /
 * refreshPortraitScreen.
 */
public class SimpleVideoView extends FrameLayout {
    private VideoView videoView;
    private ImageView ivPlay;
    private int videoWidth, videoHeight;
    private boolean fullScreen;
    /**
     * The row index handed back to the listener with each play or pause.
     */
    private int position;
    private PlayButtonClickListener listener;

    public SimpleVideoView(Context context) {
        super(context);
        init(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.simple_video_view, this);
        videoView = (VideoView) view.findViewById(R.id.vv_simple_video);
        // VideoView asks for focus when it is made, and a list scrolls to the row that holds the focus
        videoView.setFocusable(false);
        videoView.clearFocus();
        ivPlay = (ImageView) view.findViewById(R.id.iv_simple_play);
        ImageView ivFullScreen = (ImageView) view.findViewById(R.id.iv_simple_full_screen);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both stay 0 until the player is prepared.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setVisibility(VISIBLE);
            }
        });
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the start before playback begins.
                if (listener != null) listener.onClickPlay(position, true);
                videoView.start();
                ivPlay.setVisibility(GONE);
            }
        });
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lifted while the video plays pauses it; taps on a paused video do
                // nothing here.
                if (event.getAction() == MotionEvent.ACTION_UP && videoView.isPlaying()) {
                    pauseVideo();
                    if (listener != null) listener.onClickPlay(position, false);
                }
                // Every touch is consumed, so the VideoView's own touch handling never runs.
                return true;
            }
        });
        ivFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).setRequestedOrientation(fullScreen
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    /**
     * Sets the video and starts playing it.
     */
    public void setVideoUri(Uri uri) {
        videoView.setVideoURI(uri);
        // A new video starts playing at once, with the play button hidden.
        videoView.start();
        ivPlay.setVisibility(GONE);
    }

    public void setPlayButtonListener(int position, PlayButtonClickListener listener) {
        this.position = position;
        this.listener = listener;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pauseVideo() {
        videoView.pause();
        ivPlay.setVisibility(VISIBLE);
    }

    public void stopVideo() {
        videoView.stopPlayback();
        ivPlay.setVisibility(VISIBLE);
    }

    public void suspend() {
        videoView.suspend();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Full screen: this view takes the given layout params, or fills its parent when they are null.
     */
    public void refreshLandscapeScreen(ViewGroup.LayoutParams params) {
        fullScreen = true;
        // The full-screen params always replace whatever the view had before, so portrait needs
        // refreshPortraitScreen to size it again.
        setLayoutParams(params != null ? params : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void refreshPortraitScreen(int height) {
        fullScreen = false;
        // Width fills the parent; the height is in pixels.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Marks the view as out of full screen, for when the activity turns back to portrait itself.
     */
    public void setNoFullScreen() {
        fullScreen = false;
    }

    public interface PlayButtonClickListener {
        void onClickPlay(int position, boolean isStartPlay);
    }
}
