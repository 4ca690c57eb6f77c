/*
 * Checks end to end that CommentView turns an emoji token in comment text into an
 * AnimatedImageSpan, and that the drawn text shows that emoji's picture where the token was. It
 * first checks the span's range in the TextView's text. It then measures, lays out and draws the
 * TextView into a bitmap and compares one pixel there with the centre pixel of the emoji's first
 * GIF frame.
 */
package cn.com.talrenor.esplatformparent.weight.comment;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.GifResource;
import cn.com.talrenor.esplatformparent.weight.textview_for_gif.AnimatedImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A comment holding an emoji token shows the emoji's picture in its place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentViewEmojiTest {

    @Test
    public void emojiTokenInCommentIsDrawnAsItsPicture() {
        CommentView commentView = new CommentView(RuntimeEnvironment.getApplication());
        commentView.setContent("好:ok:", "张三", 0, 1, 0, 2);
        TextView tvContent = (TextView) commentView.findViewById(R.id.tv_content);

        Spanned text = (Spanned) tvContent.getText();
        AnimatedImageSpan[] spans = text.getSpans(0, text.length(), AnimatedImageSpan.class);
        assertEquals(1, spans.length);
        // The content "好:ok:" has one plain character before the token ":ok:", so the single span
        // must cover offsets 1 to 5, exactly the four token characters.
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));

        // NATIVE graphics mode, set on the class, makes this draw produce real pixels. The fixed
        // 600 px width and the layout call give the TextView a size and a Layout to read below.
        tvContent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        tvContent.layout(0, 0, tvContent.getMeasuredWidth(), tvContent.getMeasuredHeight());
        Bitmap shot = Bitmap.createBitmap(tvContent.getWidth(), tvContent.getHeight(), Bitmap.Config.ARGB_8888);
        tvContent.draw(new Canvas(shot));

        Resources res = RuntimeEnvironment.getApplication().getResources();
        int size = res.getDimensionPixelSize(R.dimen.emoji_size);
        Layout layout = tvContent.getLayout();
        int x = tvContent.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(1) + size / 2;
        int y = tvContent.getTotalPaddingTop() + layout.getLineBottom(0) - size / 2;
        Bitmap emoji = new GifResource(res.openRawResource(R.drawable.es_02)).getGifBitmap(0);
        // Hex strings make a failing colour readable; the match is on the exact ARGB value.
        assertEquals(Integer.toHexString(emoji.getPixel(emoji.getWidth() / 2, emoji.getHeight() / 2)),
                Integer.toHexString(shot.getPixel(x, y)));
    }
}
