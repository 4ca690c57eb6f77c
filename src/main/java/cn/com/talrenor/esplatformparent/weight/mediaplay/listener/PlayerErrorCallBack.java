package cn.com.talrenor.esplatformparent.weight.mediaplay.listener;

/**
 * The codes are joined with a slash: what 1 and extra -1004 give "1/-1004".
 */
public interface PlayerErrorCallBack {
    /**
     * @param uri       the video that failed
     * @param errorCode the player's error codes, "what/extra"
     */
    void playErrorInfo(String uri, String errorCode);
}
