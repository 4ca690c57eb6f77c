// Stand-in for the retrofithttp library's FinalDownFileResult (com.laojiang.retrofithttp), not
// served here: what FinalDownFiles reports, on the main thread; override what is needed.
package com.laojiang.retrofithttp.weight.downfilesutils.action;

import com.laojiang.retrofithttp.weight.downfilesutils.downfiles.DownInfo;

public class FinalDownFileResult {

    /**
     * countLength is -1 when the server does not send the length.
     */
    public void onLoading(long readLength, long countLength) {
    }

    public void onSuccess(DownInfo downInfo) {
    }

    /**
     * Comes after onSuccess, once the file is whole on disk.
     */
    public void onCompleted() {
    }

    /**
     * code is the HTTP status of a refused request, or FinalDownFiles.CODE_NETWORK_ERROR.
     */
    public void onErroe(String message, int code) {
    }
}
