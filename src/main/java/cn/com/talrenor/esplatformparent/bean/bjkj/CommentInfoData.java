/*
 * Holds one comment entry: its author's name, face, id, user id and user type, plus a list of
 * CommentBean items kept with it. Each setter returns this, so a chain of calls can fill the
 * object in one expression. toString prints every field.
 */
package cn.com.talrenor.esplatformparent.bean.bjkj;

import cn.com.talrenor.esplatformparent.weight.comment.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的列表内容
 */
public class CommentInfoData {
    private String userFace;
    private String content;
    private int id;
    private int userId;
    private int userType;
    private String name;
    /**
     * This list is created once and owned by the object; setCommentBeanList refills it and never
     * replaces it.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();

    @Override
    public String toString() {
        return "CommentInfoData{" + "commentBeanList=" + commentBeanList + ", userFace='" + userFace + '\'' + ", content='" + content + '\'' + ", id=" + id + ", userId=" + userId + ", userType=" + userType + ", name='" + name + '\'' + '}';
    }

    public List<CommentBean> getCommentBeanList() {
        return commentBeanList;
    }

    /**
     * Copies the given items into the owned list and does not keep the caller's list. Passing
     * getCommentBeanList() itself empties it, and passing null throws only after the list has
     * already been cleared.
     */
    public CommentInfoData setCommentBeanList(List<CommentBean> commentBeanList) {
        this.commentBeanList.clear();
        this.commentBeanList.addAll(commentBeanList);
        return this;
    }

    public String getName() {
        return name;
    }

    public CommentInfoData setName(String name) {
        this.name = name;
        return this;
    }

    public String getUserFace() {
        return userFace;
    }

    public CommentInfoData setUserFace(String userFace) {
        this.userFace = userFace;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CommentInfoData setContent(String content) {
        this.content = content;
        return this;
    }

    public int getId() {
        return id;
    }

    public CommentInfoData setId(int id) {
        this.id = id;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public CommentInfoData setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public CommentInfoData setUserType(int userType) {
        this.userType = userType;
        return this;
    }
}
