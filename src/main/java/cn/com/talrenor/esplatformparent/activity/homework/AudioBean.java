/*
 * Holds the state of one audio item: its file URL, play and pre flags, length and the MediaPlayer
 * tied to it. Each setter returns this, so calls can be chained, as in new
 * AudioBean().setFileUrl(url).setPlay(false).
 */
package cn.com.talrenor.esplatformparent.activity.homework;

import android.media.MediaPlayer;

public class AudioBean {
    private String fileUrl;
    private boolean isPlay;
    private boolean isPre;
    private long audioLength;
    /**
     * The bean only keeps this reference; nothing here creates, prepares or releases the player.
     */
    private MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public AudioBean setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    public boolean isPre() {
        return isPre;
    }

    public AudioBean setPre(boolean pre) {
        isPre = pre;
        return this;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public AudioBean setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public AudioBean setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public AudioBean setAudioLength(long audioLength) {
        this.audioLength = audioLength;
        return this;
    }
}
