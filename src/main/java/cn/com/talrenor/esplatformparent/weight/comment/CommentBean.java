/*
 * Data holder for one entry under a post: a plain comment, a reply from one person to another, or
 * a like, told apart by type against the HAVE_TWO_PERSON, ONLY_COMMENT and IS_LIKE constants.
 * CommentView.setCommentListData reads the names, ids, content, pingLunId and replySourceId to
 * build clickable text rows, and only types 0 and 1 produce a row. The time is stored as a raw
 * long and returned by getTime only as a string formatted by ESDateUtil.
 */
package cn.com.talrenor.esplatformparent.weight.comment;

import cn.com.talrenor.esplatformparent.utils.ESDateUtil;

/**
 * 功能描述： 评论回复类
 */
public class CommentBean {
    private long time;
    private String name;


    /**
     * Starts at -1, which matches none of the three type constants, so a bean whose type is never
     * set adds no row in CommentView.
     */
    private int type = -1;
    private String commentMan;
    private String commentTwoMan;
    private String commentContent;
    private String commentManId;
    private String commentTwoManId;
    private String likePersonHead;
    private String commentManHead;
    /**
     * Defaults to the string "-1" until setPingLunId is called; CommentView passes it unchanged
     * into every click callback for the row.
     */
    private String pingLunId = "-1";


    private String likePersonId;

    public int getReplySourceId() {
        return replySourceId;
    }

    /**
     * Unlike the other setters this one returns this, so it can be chained after construction.
     */
    public CommentBean setReplySourceId(int replySourceId) {
        this.replySourceId = replySourceId;
        return this;
    }

    /**
     * Left at 0 unless set; it travels with each span into the click listener as replySourceId.
     */
    private int replySourceId;//表示来源

    // 1表示有两个人,回复一个人的评论,2表示点赞,0表示只有一个人的评论
    public static final int HAVE_TWO_PERSON = 1;
    public static final int ONLY_COMMENT = 0;
    public static final int IS_LIKE = 2;

    public CommentBean() {
    }

    public String getPingLunId() {
        return pingLunId;
    }

    public void setPingLunId(String pingLunId) {
        this.pingLunId = pingLunId;
    }

    public String getLikePersonHead() {
        return likePersonHead;
    }

    public void setLikePersonHead(String likePersonHead) {
        this.likePersonHead = likePersonHead;
    }

    public String getCommentManHead() {
        return commentManHead;
    }

    public void setCommentManHead(String commentManHead) {
        this.commentManHead = commentManHead;
    }

    /**
     * Sets only the name and likePersonId, so type stays -1 and the comment fields stay null.
     */
    public CommentBean(String name, String likePersonId) {
        this.name = name;
        this.likePersonId = likePersonId;

    }

    @Override
    public String toString() {
        // The label reads CircleCommentBean and replySourceId is not included in the output.
        return "CircleCommentBean{" +
                "time=" + time +
                ", name='" + name + '\'' +
                ", likePersonId='" + likePersonId + '\'' +
                ", type=" + type +
                ", commentMan='" + commentMan + '\'' +
                ", commentTwoMan='" + commentTwoMan + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", commentManId='" + commentManId + '\'' +
                ", commentTwoManId='" + commentTwoManId + '\'' +
                ", likePersonHead='" + likePersonHead + '\'' +
                ", commentManHead='" + commentManHead + '\'' +
                ", pingLunId='" + pingLunId + '\'' +
                '}';
    }

    /**
     * Returns the formatted date rather than the long passed to setTime, so the getter and setter
     * types differ.
     */
    public String getTime() {
        return ESDateUtil.getStandardDate(time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLikePersonId() {
        return likePersonId;
    }

    public void setLikePersonId(String likePersonId) {
        this.likePersonId = likePersonId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentMan() {
        return commentMan;
    }

    public void setCommentMan(String commentMan) {
        this.commentMan = commentMan;
    }

    public String getCommentTwoMan() {
        return commentTwoMan;
    }

    public void setCommentTwoMan(String commentTwoMan) {
        this.commentTwoMan = commentTwoMan;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentManId() {
        return commentManId;
    }

    public void setCommentManId(String commentManId) {
        this.commentManId = commentManId;
    }

    public String getCommentTwoManId() {
        return commentTwoManId;
    }

    public void setCommentTwoManId(String commentTwoManId) {
        this.commentTwoManId = commentTwoManId;
    }

    /**
     * Static accessor for the IS_LIKE constant, usable without an instance.
     */
    public static int getIsLike() {
        return IS_LIKE;
    }

}
