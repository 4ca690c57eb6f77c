/*
 * Holds one page of the message centre: ResultEntity carries the paging values, a total count and
 * a list of ListEntity messages. Each message keeps its raw mobileUrl string alongside a typeData
 * slot that the app fills through setTypeData, so typeData stays null until that happens.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import cn.com.talrenor.esplatformparent.bean.news.MessageTypeData;

import java.util.List;

/**
 * Reply of parent/getMessagePage: one page of the message centre.
 */
public class DetailInfoBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        private int totalCount;
        private List<ListEntity> list;

        @Override
        public String toString() {
            // Prints the list through each ListEntity's own toString, so one call logs every
            // message on the page.
            return "ResultEntity{" +
                    "nextPage=" + nextPage +
                    ", lastPage=" + lastPage +
                    ", totalCount=" + totalCount +
                    ", list=" + list +
                    '}';
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int id;
            private String title;
            private String content;
            private long createdTime;
            /**
             * msgType is returned as sent; this class defines no values for it.
             */
            private int msgType;
            /**
             * 0 when unread.
             */
            private int viewState;
            /**
             * The detail URL, already holding a query.
             */
            private String targetUrl;
            /**
             * 1 when the message opens by typeData.
             */
            private int mobileState;
            /**
             * A MessageTypeData as a JSON string.
             */
            private String mobileUrl;
            /**
             * Parsed from mobileUrl by the app; not sent by the server.
             */
            private MessageTypeData typeData;

            @Override
            public String toString() {
                // Prints both mobileUrl and typeData, so a log shows whether the parse has run:
                // typeData=null means it has not been set yet.
                return "ListEntity{" +
                        "id=" + id +
                        ", title='" + title + '\'' +
                        ", content='" + content + '\'' +
                        ", createdTime=" + createdTime +
                        ", msgType=" + msgType +
                        ", viewState=" + viewState +
                        ", targetUrl='" + targetUrl + '\'' +
                        ", mobileState=" + mobileState +
                        ", mobileUrl='" + mobileUrl + '\'' +
                        ", typeData=" + typeData +
                        '}';
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public int getMsgType() {
                return msgType;
            }

            /**
             * Returned as sent; only the value 0 has a stated meaning.
             */
            public int getViewState() {
                return viewState;
            }

            /**
             * The URL already carries a query, so extra parameters join with '&'. Appending b=2 to
             * .../detail?a=1 gives .../detail?a=1&b=2; a second '?' would not start a new query.
             */
            public String getTargetUrl() {
                return targetUrl;
            }

            public int getMobileState() {
                return mobileState;
            }

            public String getMobileUrl() {
                return mobileUrl;
            }

            public MessageTypeData getTypeData() {
                return typeData;
            }

            /**
             * This is the only setter in the class, so every server field stays as parsed; passing
             * null clears an earlier parsed value.
             */
            public void setTypeData(MessageTypeData typeData) {
                this.typeData = typeData;
            }
        }
    }
}
