/*
 * A mutable holder for one list entry: id, title, content, time, userface, an unread flag, a
 * target url, an importance flag, a MessageTypeData and mobileState. It can be filled through the
 * no-arg constructor and setters, or through the nested DataBuilder, whose build() passes its
 * collected values to the ten-argument constructor. The setters for url, typeData and mobileState
 * return this so they can be chained, while the other setters return void. Any field that is never
 * set keeps the Java default of 0, false or null.
 */
package cn.com.talrenor.esplatformparent.bean.mainpage;

import cn.com.talrenor.esplatformparent.bean.news.MessageTypeData;

public class DefaultListEntriyBean {
    private int id;
    private String title;
    private String content;
    private long time;
    private int userface;
    private boolean isShowPoint; // 是否显示小红点，即是否未读。
    private String url; // 跳转地址
    private boolean isImportant;
    /**
     * Holds a reference, not a copy, so changes to that MessageTypeData object show through every
     * entry that holds it.
     */
    private MessageTypeData typeData;
    private int mobileState;

    public MessageTypeData getTypeData() {
        return typeData;
    }

    public DefaultListEntriyBean setMobileState(int mobileState) {
        this.mobileState = mobileState;
        return this;
    }

    public DefaultListEntriyBean setTypeData(MessageTypeData typeData) {
        this.typeData = typeData;
        return this;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public boolean isShowPoint() {
        return isShowPoint;
    }

    public String getUrl() {
        return url;
    }

    public DefaultListEntriyBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getMobileState() {
        return mobileState;
    }


    public void setShowPoint(boolean showPoint) {
        isShowPoint = showPoint;
    }

    public DefaultListEntriyBean() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUserface() {
        return userface;
    }

    public void setUserface(int userface) {
        this.userface = userface;
    }

    /**
     * Argument order must match the call in DataBuilder.build(). isShowPoint and isImportant are
     * both boolean, and id, userface and mobileState are all int, so swapping two of them still
     * compiles and stores the values in the wrong fields.
     */
    public DefaultListEntriyBean(int id, String title, String content, long time, int userface, boolean isShowPoint, String url, boolean isImportant, MessageTypeData data,int mobileState) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.userface = userface;
        this.isShowPoint = isShowPoint;
        this.url = url;
        this.isImportant = isImportant;
        this.typeData = data;
        this.mobileState =mobileState;
    }

    /**
     * Collects values through chained setters and copies them into a new entry on each build(). It
     * keeps no link to the entries it made, so one builder can produce several entries and later
     * setter calls leave earlier entries unchanged, though those entries share the same typeData
     * object.
     */
    public static class DataBuilder {

        private int id;
        private String title;
        private String content;
        private long time;
        private int userface;
        private boolean isShowPoint; // 是否显示小红点，即是否未读。
        private String url; // 跳转地址
        private boolean isImportant;
        private MessageTypeData typeData;
        private int mobileState;

        public DataBuilder setImportant(boolean important) {
            isImportant = important;
            return this;
        }

        public DataBuilder setUrl(String url) {
            this.url = url;
            return this;
        }


        public DataBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public DataBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DataBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DataBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        public DataBuilder setUserface(int userface) {
            this.userface = userface;
            return this;
        }

        public DataBuilder setShowPoint(boolean showPoint) {
            isShowPoint = showPoint;
            return this;
        }

        public DataBuilder setTypeData(MessageTypeData typeData) {
            this.typeData = typeData;
            return this;
        }
        public DataBuilder setMobileState(int mobileState) {
            this.mobileState = mobileState;
            return this;
        }

        /**
         * Unset builder fields pass through as 0, false or null; for example, a builder given only
         * setId(7) yields an entry with id 7, a null title and isShowPoint false.
         */
        public DefaultListEntriyBean build() {
            return new DefaultListEntriyBean(id, title, content, time, userface, isShowPoint, url, isImportant,typeData,mobileState);
        }

    }

}
