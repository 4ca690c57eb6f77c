/*
 * Holds one page of class files: ResultEntity carries the paging values and a list of ListEntity
 * rows. ListEntity can travel inside an Android Parcel: writeToParcel flattens its seven fields,
 * and CREATOR rebuilds them through the Parcel constructor, so the two must stay in step.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of parent/zoneResourcePage: one page of class files.
 */
public class ClazzFileListBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        private List<ListEntity> list;

        public int getNextPage() {
            return nextPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Parcelable, as the detail screen gets it in its Intent.
         */
        public static class ListEntity implements Parcelable {

            private int id;
            private String fileName;
            private String fileUrl;
            private long createdTime;
            private String categoryName;
            /**
             * In bytes.
             */
            private long fileSize;
            private int commentCount;

            /**
             * This empty constructor lets an instance be made without a Parcel; its fields then
             * keep the Java defaults of 0 and null.
             */
            public ListEntity() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: int, String, String,
             * long, String, long, int. Swapping two reads shifts every later value; reading
             * fileSize before categoryName, for example, would misread the bytes.
             */
            protected ListEntity(Parcel in) {
                id = in.readInt();
                fileName = in.readString();
                fileUrl = in.readString();
                createdTime = in.readLong();
                categoryName = in.readString();
                fileSize = in.readLong();
                commentCount = in.readInt();
            }

            /**
             * Android looks for a public static final field named CREATOR to rebuild ListEntity
             * objects from a Parcel, so its name and modifiers must stay.
             */
            public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel in) {
                    return new ListEntity(in);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    // Returns an array of the given size filled with nulls, for Android to fill.
                    return new ListEntity[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors, which fits because every field is
                // a number or a String.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(fileName);
                dest.writeString(fileUrl);
                dest.writeLong(createdTime);
                dest.writeString(categoryName);
                // writeLong keeps the full 64-bit range of fileSize, so a file larger than
                // 2,147,483,647 bytes comes back intact.
                dest.writeLong(fileSize);
                dest.writeInt(commentCount);
            }

            public int getId() {
                return id;
            }

            public String getFileName() {
                return fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public long getFileSize() {
                return fileSize;
            }

            public int getCommentCount() {
                return commentCount;
            }
        }
    }
}
