// Stand-in for the retrofithttp library's PushFileManage (com.laojiang.retrofithttp), not served
// here: makes the multipart file part for an upload (okhttp3).
package com.laojiang.retrofithttp.weight.ui.pushfile;

import android.app.Activity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PushFileManage {
    private final File file;
    private final String partName;
    private final String mimeType;

    /**
     * The activity and the flag are not needed by this stand-in.
     */
    public PushFileManage(Activity activity, boolean flag, File file, String partName, String mimeType) {
        this.file = file;
        this.partName = partName;
        this.mimeType = mimeType;
    }

    public MultipartBody.Part pushFileBackPart() {
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }
}
