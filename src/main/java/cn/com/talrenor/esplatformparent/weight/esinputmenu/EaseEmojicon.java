package cn.com.talrenor.esplatformparent.weight.esinputmenu;

/**
 * One emoji of the input menu: its picture and the text token it inserts.
 */
public class EaseEmojicon {
    /**
     * Drawable resource id of the picture; emojiText is the token inserted into the text.
     */
    private int icon;
    private String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
