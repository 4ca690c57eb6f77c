/*
 * Compound view that inflates the comment_view layout for one post: an avatar, a name, a content
 * text and a vertical container of comment rows. setContent makes the main text clickable, and
 * setCommentListData rebuilds the rows from CommentBean objects, each row a TextView whose names
 * and text are separate ClickableSpans. Every click, on the content or on a span, reaches the one
 * CommentPersonClickListener with a commentType saying which part was tapped. The listener field
 * is only set by setCommentListData, so content clicks do nothing until that has been called.
 */
package cn.com.talrenor.esplatformparent.weight.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.GifTextViewUtils;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.image.CircleImageView;

import java.util.List;

public class CommentView extends RelativeLayout {
    /**
     * commentType values sent to the listener: ONE marks the commenter's name, TWO the replied-to
     * name, THREE a row's comment text and CONTENT the main content text.
     */
    public static final int COMMENT_TYPE_ONE = 1;
    public static final int COMMENT_TYPE_TWO = 2;
    public static final int COMMENT_TYPE_THREE = 3;
    public static final int COMMENT_TYPE_CONTENT = 4;

    private CircleImageView ivPersonhead;
    private TextView tvName;
    private TextView tvContent;
    private LinearLayout llComment;
    private Context context;
    private int currentPosition;
    private CommentPersonClickListener listener;
    /**
     * Read again on each setCommentListData from a resource integer and applied through
     * setMargins, which takes pixels, as each row's top margin.
     */
    private int marginTop;

    public CommentView(Context context) {
        super(context);
        init(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Loads the image at url into the avatar through GlideUtls, using the context kept by init.
     */
    public void setUserface(String url) {
        GlideUtls.glideCircle(context, url, ivPersonhead);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated with a null root and then added to this layout, so the inflated root gets its
        // layout params from addView rather than from its own layout attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_view, null);
        ivPersonhead = (CircleImageView) view.findViewById(R.id.iv_person_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        llComment = (LinearLayout) view.findViewById(R.id.ll_comment);

        this.addView(view);
    }

    public void setTvName(String name) {
        // A null name keeps whatever text the name view already shows.
        if (name != null){
            tvName.setText(name);
        }

    }

    /**
     * The builder goes through GifTextViewUtils.setContent before setText, so the TextView shows
     * the builder as that call leaves it. A null content leaves both text and click handler
     * unchanged. The ids are kept as ints and become strings only when clicked.
     */
    public void setContent(String content,String name,int replySourceId,int userId,int position,int pingId){
        if (content != null){
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            GifTextViewUtils.setContent(context, builder, tvContent, content);
            tvContent.setText(builder);
            // LinkMovementMethod routes touches to ClickableSpans in the text; without it spans
            // would not react.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setOnClickListener(new ContentClick(replySourceId,position,userId,name,pingId));
        }


    }

    /**
     * Captures the arguments given to setContent, but reads the listener field at click time, so a
     * listener set later still receives the click. Ints are turned into strings by concatenation,
     * e.g. 42 becomes "42".
     */
    private class ContentClick implements OnClickListener{
        private int replySourceId;
        private int position;
        private int userId;
        private String name;
        private int pingId;

        public ContentClick(int replySourceId, int position, int userId, String name, int pingId) {
            this.replySourceId = replySourceId;
            this.position = position;
            this.userId = userId;
            this.name = name;
            this.pingId = pingId;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.personOnClick(v,position,userId+"",pingId+"",replySourceId,name,COMMENT_TYPE_CONTENT);
        }
    }

    /**
     * commentList must not be null, since size() is called on it directly. An empty list hides the
     * container with GONE. removeAllViews runs before building, so a repeat call replaces the rows
     * instead of appending to them.
     */
    public void setCommentListData(List<CommentBean> commentList,int position,CommentPersonClickListener listener) {
        this.listener = listener;
        currentPosition = position;
        if (commentList.size()>0){
            llComment.setVisibility(VISIBLE);
        }else{
            llComment.setVisibility(GONE);
        }

        llComment.removeAllViews();

        marginTop = context.getResources().getInteger(R.integer.circle_comment_ping_top);

        int index = 0;

        for (CommentBean bean:commentList) {
            StringBuffer comment = new StringBuffer();
            // Only ONLY_COMMENT and HAVE_TWO_PERSON add a row; any other type, including IS_LIKE,
            // adds none.
            if(bean.getType()==CommentBean.ONLY_COMMENT){

                // Row text is commenter, full-width colon, content. The colon is one char, so
                // content starts at name length plus 1; e.g. "Li" and "ok" give "Li：ok", name span
                // 0–2, content span 3–5. getCommentMan and getCommentContent must be non-null,
                // since length() is called on both.
                comment.append(bean.getCommentMan()).append("：").append(bean.getCommentContent());
                final SpannableStringBuilder builder = new SpannableStringBuilder(comment.toString());
                final TextViewURLSpan myURLSpan = new TextViewURLSpan(position,bean.getCommentManId(),bean.getPingLunId(),bean.getReplySourceId(),bean.getCommentMan(),CommentView.COMMENT_TYPE_ONE,listener);
                myURLSpan.setColorId(R.color.color_4a4a4a );
                builder.setSpan(myURLSpan, 0, bean.getCommentMan().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // No color is set on this span, so colorId stays -1 and the paint's own color is
                // kept for the content.
                final TextViewURLSpan myURLSpanContent = new TextViewURLSpan(position,bean.getCommentManId(),bean.getPingLunId(),bean.getReplySourceId(),bean.getCommentMan(),CommentView.COMMENT_TYPE_THREE,listener);
                builder.setSpan(myURLSpanContent, bean.getCommentMan().length() + 1, bean.getCommentMan().length() + 1 + bean.getCommentContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView tv = new TextView(context);
                GifTextViewUtils.setContent(context, builder, tv, comment.toString());
                tv.setText(builder);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, marginTop,0,0);
                llComment.addView(tv, layoutParams);

            }else if(bean.getType() == CommentBean.HAVE_TWO_PERSON){

                // Row text is A回复B：C. "回复" is two chars, so B starts at len(A)+2 and C at
                // len(A)+3+len(B); e.g. "Li", "Wang", "hi" give "Li回复Wang：hi" with spans 0–2, 4–8
                // and 9–11.
                comment.append(bean.getCommentMan()).append("回复").append(bean.getCommentTwoMan()).append("：").append(bean.getCommentContent());
                final SpannableStringBuilder builder = new SpannableStringBuilder(comment.toString());
                final TextViewURLSpan style = new TextViewURLSpan(position,bean.getCommentManId(),bean.getPingLunId(),bean.getReplySourceId(),bean.getCommentMan(), COMMENT_TYPE_ONE,listener);
                style.setColorId(R.color.dynamic_detail_time_999 );
                builder.setSpan(style, 0, bean.getCommentMan().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final TextViewURLSpan styleTwoMan = new TextViewURLSpan(position,bean.getCommentTwoManId(),bean.getPingLunId(),bean.getReplySourceId(),bean.getCommentTwoMan(),CommentView.COMMENT_TYPE_TWO,listener);
                styleTwoMan.setColorId(R.color.dynamic_detail_time_999 );
                builder.setSpan(styleTwoMan, bean.getCommentMan().length() + 2, bean.getCommentMan().length() + 2 + bean.getCommentTwoMan().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The content span carries the commenter's id and name, not the replied-to
                // person's, so tapping the text targets the commenter.
                final TextViewURLSpan styleComment = new TextViewURLSpan(position,bean.getCommentManId(),bean.getPingLunId(),bean.getReplySourceId(),bean.getCommentMan(),CommentView.COMMENT_TYPE_THREE,listener);
                styleComment.setColorId(R.color.color_4a4a4a);
                builder.setSpan(styleComment, bean.getCommentMan().length() + 3 + bean.getCommentTwoMan().length(), bean.getCommentMan().length() + 3 + bean.getCommentTwoMan().length() + bean.getCommentContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView tv = new TextView(context);
                GifTextViewUtils.setContent(context, builder, tv, comment.toString());
                tv.setText(builder);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, marginTop,0,0);
                llComment.addView(tv ,layoutParams);

            }

            index++;
        }

    }

    /**
     * ClickableSpan holding the ids of one row part. updateDrawState sets a color when one was
     * given, a fixed 14sp size via DensityUtil.sp2px and no underline. onClick forwards all stored
     * values to the listener.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String userId;
        private String pingLunId;
        private int commentType;
        private CommentPersonClickListener listener;
        private int colorId = -1;
        private int position;
        private String name;
        private int replySourceId;

        public TextViewURLSpan(int position,String userId, String pingLunId,int replySourceId,String name,int commentType, CommentPersonClickListener listener) {
            this.pingLunId = pingLunId;
            this.userId = userId;
            this.name = name;
            this.listener = listener;
            this.commentType = commentType;
            this.position = position;
            this.replySourceId = replySourceId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // -1 means setColorId was never called, so the paint's current color is left as is.
            if (colorId!=-1){
                ds.setColor(context.getResources().getColor(colorId));
            }
            ds.setTextSize(DensityUtil.sp2px(context,14));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        	if(listener!=null){
                listener.personOnClick(widget,position,userId ,pingLunId,replySourceId,name,commentType);
            }


        }
    }

    /**
     * Single callback for every clickable part; commentType tells which part was tapped. Span
     * clicks pass the bean's ids as they are, while content clicks pass ints turned into strings.
     */
    public interface CommentPersonClickListener{

        void personOnClick(View v,int position,String userId ,String pingLunId,int replySourceId,String name,int commentType);
    }

}
