/*
 * Feeds comment entries into CommentView rows and relays clicks on people inside them. Each
 * getView passes the adapter itself to the CommentView as its click listener. personOnClick then
 * hands every such click on to whatever listener was last given to setOnPersonClickListener.
 */
package cn.com.talrenor.esplatformparent.adapter.bjkjpage.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.bjkj.CommentInfoData;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.esplatformparent.weight.adapterpacking.ViewHolder;
import cn.com.talrenor.esplatformparent.weight.comment.CommentBean;
import cn.com.talrenor.esplatformparent.weight.comment.CommentView;

import java.util.List;

public class CommentAdapter extends MyBaseAdapter<CommentInfoData> implements CommentView.CommentPersonClickListener {
    /**
     * Receives person clicks from outside the adapter; while it is null, clicks coming from the
     * views are dropped.
     */
    private CommentView.CommentPersonClickListener listener;

    public CommentAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_comment_adapter, position);

        CommentView commentView = (CommentView) holder.getView(R.id.commonItem);


        // Entries are read without a null check, so the list must not hold null elements.
        CommentInfoData commentBean = list.get(position);
        List<CommentBean> commentBeanList = commentBean.getCommentBeanList();
        commentView.setTvName(commentBean.getName());
        // The row position travels with the data so that a later personOnClick can report which
        // list entry the click came from.
        commentView.setCommentListData(commentBeanList, position, this);
        commentView.setContent(commentBean.getContent(), commentBean.getName(), commentBean.getId(),
                commentBean.getUserId(), position, commentBean.getId());
        commentView.setUserface(commentBean.getUserFace());
        return holder.getConvertView();
    }

    @Override
    public void personOnClick(View view, int position, String reciverId, String messageId, int replySourceId, String name
            , int commentType) {
        if (listener != null) {
            listener.personOnClick(view, position, reciverId, messageId, replySourceId, name, commentType);
        }
    }

    /**
     * This may be called before or after rows are bound, because personOnClick reads the field at
     * click time.
     */
    public void setOnPersonClickListener(CommentView.CommentPersonClickListener listener) {
        this.listener = listener;
    }
}
