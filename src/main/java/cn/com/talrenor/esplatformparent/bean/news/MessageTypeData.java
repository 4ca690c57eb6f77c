/*
 * Carries a nested serializable DataEntity holding an id, plus model description and id strings,
 * handle, url, urlType and type, across Android Parcels. Android rebuilds it through CREATOR,
 * which calls the protected Parcel constructor, and flattens it with writeToParcel, so both must
 * walk the fields in the same order. Its setters return this so calls can be chained.
 */
package cn.com.talrenor.esplatformparent.bean.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MessageTypeData implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them: data, modelDescription,
     * modelId, handle, url, urlType, type. Adding or reordering a field in one place but not the
     * other shifts every later read onto the wrong value.
     */
    protected MessageTypeData(Parcel in) {
        data = (DataEntity) in.readSerializable();
        modelDescription = in.readString();
        modelId = in.readString();
        handle = in.readInt();
        url = in.readString();
        urlType = in.readInt();
        type = in.readInt();
    }

    @Override
    public String toString() {
        return "MessageTypeData{" +
                "data=" + data +
                ", modelDescription='" + modelDescription + '\'' +
                ", modelId='" + modelId + '\'' +
                ", handle=" + handle +
                ", url='" + url + '\'' +
                ", urlType=" + urlType +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that would need the
        // CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
        dest.writeString(modelDescription);
        dest.writeString(modelId);
        dest.writeInt(handle);
        dest.writeString(url);
        dest.writeInt(urlType);
        dest.writeInt(type);
    }

    /**
     * Required by the Parcelable contract for unmarshalling; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<MessageTypeData> CREATOR = new Creator<MessageTypeData>() {
        @Override
        public MessageTypeData createFromParcel(Parcel in) {
            return new MessageTypeData(in);
        }

        @Override
        public MessageTypeData[] newArray(int size) {
            return new MessageTypeData[size];
        }
    };

    public static final String NAIRE = "naire"; // 可以设置成常量类
    public static final String NOTICE = "notice"; // 可以设置成常量类
    public static final String SALARY = "salary"; // 可以设置成常量类
    public static final String WORK = "work"; // 可以设置成常量类

    private DataEntity data;
    private String modelDescription;
    private String modelId;
    private int handle;
    private String url;
    private int urlType;
    private int type = 4;

    public DataEntity getData() {
        return data;
    }

    public MessageTypeData setData(DataEntity data) {
        this.data = data;
        return this;
    }


    /**
     * Holds only an int id and travels through Java serialization via writeSerializable, so
     * renaming or changing its fields alters the serialized form that the Parcel constructor's
     * readSerializable cast expects.
     */
    public static class DataEntity implements Serializable {
        @Override
        public String toString() {
            return "DataEntity{" +
                    "id=" + id +
                    '}';
        }

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public MessageTypeData setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
        return this;
    }

    public String getModelId() {
        return modelId;
    }

    public MessageTypeData setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    public int getHandle() {
        return handle;
    }

    public MessageTypeData setHandle(int handle) {
        this.handle = handle;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public MessageTypeData setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getUrlType() {
        return urlType;
    }

    public MessageTypeData setUrlType(int urlType) {
        this.urlType = urlType;
        return this;
    }


    public int getType() {

        return type;
    }

    public MessageTypeData setType(int type) {
        this.type = type;
        return this;
    }

}
