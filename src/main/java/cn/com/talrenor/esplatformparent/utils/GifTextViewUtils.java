/*
 * Turns colon-wrapped emoticon tokens in a message into animated GIF image spans on a
 * SpannableStringBuilder that a TextView displays. setContent scans the plain content string once
 * per token type, in a fixed order of twenty tokens. For every occurrence it attaches a new
 * AnimatedImageSpan covering exactly that token's characters. All spans made in one call share one
 * SimpleImageMemCache sized with convertDpToPixel, and each span gets an
 * AnimatedImageUpdateHandler bound to the same TextView. Positions found in content are applied to
 * the builder unchanged, so both must hold the same text.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.weight.textview_for_gif.AnimatedImageSpan;
import cn.com.talrenor.esplatformparent.weight.textview_for_gif.AnimatedImageUpdateHandler;
import cn.com.talrenor.esplatformparent.weight.textview_for_gif.AnimationSettings;
import cn.com.talrenor.esplatformparent.weight.textview_for_gif.SimpleImageMemCache;

/**
 * Only static helpers; nothing is kept between calls, so each setContent call is independent of
 * the ones before it.
 */
public class GifTextViewUtils {
    /**
     * Adds spans to span in place and returns nothing; tv is used only to build the update
     * handlers and its text is not set here. Indices come from content, so span must be at least
     * as long as content, or setSpan throws IndexOutOfBoundsException when an end index passes the
     * builder's length. Empty content adds no spans, and a null content throws
     * NullPointerException at the first contains call.
     */
    public static void setContent(Context mContext, SpannableStringBuilder span,
            TextView tv, String content) {
        // One cache per call, shared by every span created below and rebuilt on the next call.
        // Both size arguments are 100 dp converted to pixels, for example 300 on a screen with
        // density 3.0.
        SimpleImageMemCache mImageCache = new SimpleImageMemCache(.2f,
                convertDpToPixel(mContext, 100), convertDpToPixel(mContext, 100));
        // Every token block below follows this pattern: find the first occurrence, then loop until
        // indexOf returns -1. The span end is the index plus the token's length in chars; here it
        // is 4, for a colon, two characters and a colon.
        String strReplace = ":查找:";
        if (content.contains(strReplace)) {
            int index = content.indexOf(strReplace);
            // For content "a:查找:b:查找:" the loop sees index 1, then 6, then -1, and stops after
            // creating two spans.
            while (index != -1) {
                // A new span object is made per occurrence because setting the same span object
                // again on a Spannable moves it to the new range; a shared object would end up
                // only on the last match.
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                // Each occurrence opens its own stream on the raw resource, so repeated tokens
                // never share a stream or its read position.
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_01)));
                imageSpan.setBitmapCache(mImageCache);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
                // span, so the image stays over the token's characters only.
                span.setSpan(imageSpan, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The cache and asset set are attached before playGif is called; each occurrence
                // gets its own settings object and its own handler around tv.
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                // Restarting one char after the match start always makes progress, because indexOf
                // from a larger start can never return the same index again.
                index = content.indexOf(strReplace, index + 1);
            }
        }
        // This token is four chars, a colon, two letters and a colon, which matches the + 4 end
        // below.
        String str1 = ":ok:";
        if (content.contains(str1)) {
            int index1 = content.indexOf(str1);
            while (index1 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_02)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index1, index1 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index1 = content.indexOf(str1, index1 + 1);
            }
        }
        String str2 = ":晕:";
        if (content.contains(str2)) {
            int index2 = content.indexOf(str2);
            while (index2 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_03)));
                imageSpan.setBitmapCache(mImageCache);
                // This token has a single character between its colons, so it is three chars long
                // and the end is index2 + 3; for content ":晕:" at position 0 the span covers 0 to
                // 3.
                span.setSpan(imageSpan, index2, index2 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index2 = content.indexOf(str2, index2 + 1);
            }
        }
        String str3 = ":疑问:";
        if (content.contains(str3)) {
            int index3 = content.indexOf(str3);
            while (index3 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_04)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index3, index3 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index3 = content.indexOf(str3, index3 + 1);
            }
        }
        String str4 = ":无奈:";
        if (content.contains(str4)) {
            int index4 = content.indexOf(str4);
            while (index4 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_05)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index4, index4 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index4 = content.indexOf(str4, index4 + 1);
            }
        }

        String str5 = ":大笑:";
        if (content.contains(str5)) {
            int index5 = content.indexOf(str5);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                // Resource ids follow token order, from es_01 for the first token to es_20 for the
                // last. Adding a token means adding a new block with its own id and an end offset
                // equal to the token's length.
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_06)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str5, index5 + 1);
            }
        }

        String str6 = ":等待:";
        if (content.contains(str6)) {
            // The name index5 is reused from here on; this compiles because each declaration is
            // scoped to its own if block.
            int index5 = content.indexOf(str6);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_07)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str6, index5 + 1);
            }
        }

        String str7 = ":鼓掌:";
        if (content.contains(str7)) {
            int index5 = content.indexOf(str7);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_08)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str7, index5 + 1);
            }
        }

        String str8 = ":摸摸头:";
        if (content.contains(str8)) {
            int index5 = content.indexOf(str8);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_09)));
                imageSpan.setBitmapCache(mImageCache);
                // This token has three characters between its colons, so it is five chars long and
                // the span end is index5 + 5, the only five-char token in the method.
                span.setSpan(imageSpan, index5, index5 + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str8, index5 + 1);
            }
        }


        String str9 = ":伤心:";
        if (content.contains(str9)) {
            int index5 = content.indexOf(str9);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_10)));
                // Spans for different tokens all receive the same mImageCache, so images for
                // different tokens go into one cache.
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str9, index5 + 1);
            }
        }

        String str10 = ":爱心:";
        if (content.contains(str10)) {
            int index5 = content.indexOf(str10);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_11)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str10, index5 + 1);
            }
        }

        String str11 = ":真棒:";
        if (content.contains(str11)) {
            int index5 = content.indexOf(str11);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_12)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str11, index5 + 1);
            }
        }

        String str12 = ":友好:";
        if (content.contains(str12)) {
            int index5 = content.indexOf(str12);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_13)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str12, index5 + 1);
            }
        }

        String str13 = ":信封:";
        if (content.contains(str13)) {
            int index5 = content.indexOf(str13);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_14)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str13, index5 + 1);
            }
        }

        String str14 = ":偷笑:";
        if (content.contains(str14)) {
            int index5 = content.indexOf(str14);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_15)));
                imageSpan.setBitmapCache(mImageCache);
                // As in every block, the tokens do not contain one another, so spans from
                // different blocks never cover the same characters.
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str14, index5 + 1);
            }
        }

        String str15 = ":吃惊:";
        if (content.contains(str15)) {
            int index5 = content.indexOf(str15);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_16)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str15, index5 + 1);
            }
        }
        String str16 = ":道歉:";
        if (content.contains(str16)) {
            int index5 = content.indexOf(str16);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_17)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str16, index5 + 1);
            }
        }
        String str17 = ":干杯:";
        if (content.contains(str17)) {
            int index5 = content.indexOf(str17);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_18)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str17, index5 + 1);
            }
        }
        String str18 = ":流泪:";
        if (content.contains(str18)) {
            int index5 = content.indexOf(str18);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_19)));
                imageSpan.setBitmapCache(mImageCache);
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str18, index5 + 1);
            }
        }
        // This is the last token checked. Spans are added in token order rather than text
        // position, so an earlier block's spans can lie after this block's spans in the text.
        String str19 = ":挠头:";
        if (content.contains(str19)) {
            int index5 = content.indexOf(str19);
            while (index5 != -1) {
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(mContext);
                imageSpan.setAssetsSet(new GifResource(mContext.getResources().openRawResource(R.drawable.es_20)));
                imageSpan.setBitmapCache(mImageCache);
                // Span end at index5 + 4 matches this four-char token; a token of another length
                // would need its own offset here.
                span.setSpan(imageSpan, index5, index5 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageSpan.playGif(new AnimationSettings(), new AnimatedImageUpdateHandler(tv));
                index5 = content.indexOf(str19, index5 + 1);
            }
        }


    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need
     *           to convert into pixels
     * @param context Context to get resources and device specific display
     *                metrics
     * @return An int value, rounded, to represent px equivalent to dp depending on
     *         device density
     */
    public static int convertDpToPixel(Context context, int dp){
        Resources resources = context.getResources();
        // applyDimension multiplies dp by the display density, and Math.round gives the nearest
        // int. For example, 100 dp at density 2.625 is 262.5, which rounds to 263.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

}
