/*
 * Holds one homework item together with the objects used to present it: its text and metadata, a
 * type code from the TYPE_ constants, a file's URL and name, an audio length, and live playback
 * handles (a MediaPlayer, a SimpleVideoView with its MediaController, and a MediaPlayerView) plus
 * two boolean flags. Every setter returns the same instance, so an item can be built in one
 * chained expression such as new
 * HomeWork().setType(HomeWork.TYPE_AUDIO).setFileUrl(url).setAudioLength(len). No method here
 * starts, stops or releases the player or the views; that stays with the code that hands them in.
 */
package cn.com.talrenor.esplatformparent.bean.homework;

import android.media.MediaPlayer;
import android.widget.MediaController;

import cn.com.talrenor.esplatformparent.weight.mediaplay.MediaPlayerView;
import cn.com.talrenor.esplatformparent.weight.videoview.SimpleVideoView;

public class HomeWork {
    /**
     * Codes for the type field, numbered 0 to 4; setType stores any int without checking it
     * against these, so a value outside 0–4 is kept as is.
     */
    public static final int TYPE_WORD_INFO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FILES = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_VIDEO = 4;

    private String subJectName;

    private long createTime;
    private String createdUname;
    private String content;
    private int type;
    /**
     * Kept apart from type and read back only through getHeadType and setHeadType; nothing in this
     * class ties its value to the TYPE_ constants.
     */
    private int HeadType;
    private String fileUrl, fileName;
    /**
     * Stored exactly as given; this class applies no unit or conversion to it.
     */
    private long audioLength;
    /**
     * Both flags start false and change only through setPlay and setPre; nothing here updates them
     * when the player or views change state.
     */
    private boolean isPlay;
    private boolean isPre;
    /**
     * The playback objects are held by reference, not created here, so the same MediaPlayer or
     * view is shared with whoever set it and must be released by that code.
     */
    private MediaPlayer mediaPlayer;

    private SimpleVideoView videoView;
    private MediaController controller;
    private MediaPlayerView playerView;

    public MediaPlayerView getPlayerView() {
        return playerView;
    }

    public HomeWork setPlayerView(MediaPlayerView playerView) {
        this.playerView = playerView;
        return this;
    }

    public int getHeadType() {
        return HeadType;
    }

    public HomeWork setHeadType(int headType) {
        HeadType = headType;
        return this;
    }


    public SimpleVideoView getVideoView() {
        return videoView;
    }

    public HomeWork setVideoView(SimpleVideoView videoView) {
        this.videoView = videoView;
        return this;
    }
    public MediaController getController() {
        return controller;
    }

    public HomeWork setController(MediaController controller) {
        this.controller = controller;
        return this;
    }
    public String getFileName() {
        return fileName;
    }

    public HomeWork setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public HomeWork setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    public boolean isPre() {
        return isPre;
    }

    public HomeWork setPre(boolean pre) {
        isPre = pre;
        return this;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public HomeWork setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public HomeWork setAudioLength(long audioLength) {
        this.audioLength = audioLength;
        return this;
    }

    public String getSubJectName() {
        return subJectName;
    }

    public HomeWork setSubJectName(String subJectName) {
        this.subJectName = subJectName;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public HomeWork setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getCreatedUname() {
        return createdUname;
    }

    public HomeWork setCreatedUname(String createdUname) {
        this.createdUname = createdUname;
        return this;
    }

    public String getContent() {
        return content;
    }

    public HomeWork setContent(String content) {
        this.content = content;
        return this;
    }

    public int getType() {
        return type;
    }

    public HomeWork setType(int type) {
        this.type = type;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public HomeWork setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }
}
