/*
 * Builds its screen in code: a black full-screen FrameLayout holding a VideoView, with a
 * MediaController for play, pause and seek. start passes a file path in the "path" extra. onCreate
 * turns that path into a file URI and starts playback at once.
 */
package cn.com.talrenor.esplatformparent.weight.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays one video from the device full screen with the system controller.
 */
public class ESPlayerVideoActivity extends Activity {

    public static void start(Context context, String path) {
        Intent starter = new Intent(context, ESPlayerVideoActivity.class);
        starter.putExtra("path", path);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; called later, Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        // The view is centred, and the black background fills any space the video's aspect ratio
        // leaves around it.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        // The extra must be a path on the device: Uri.fromFile makes a file URI, so a web address
        // given here would not be fetched.
        videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("path"))));
        videoView.start();
    }
}
