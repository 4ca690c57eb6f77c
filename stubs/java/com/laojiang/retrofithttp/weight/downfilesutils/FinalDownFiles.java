// Stand-in for the retrofithttp library's FinalDownFiles (com.laojiang.retrofithttp), not served
// here: downloads a url into a file with okhttp3 and reports progress and the end on the main
// thread.
package com.laojiang.retrofithttp.weight.downfilesutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.laojiang.retrofithttp.weight.downfilesutils.action.FinalDownFileResult;
import com.laojiang.retrofithttp.weight.downfilesutils.downfiles.DownInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalDownFiles {
    /**
     * No reply: no connection, a timeout or a broken transfer.
     */
    public static final int CODE_NETWORK_ERROR = -1;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownInfo downInfo;
    private final FinalDownFileResult result;
    private final Call call;

    /**
     * Starts the download at once. The flag and the context are not needed by this stand-in.
     */
    public FinalDownFiles(boolean flag, Context context, String url, String savePath, FinalDownFileResult result) {
        this.downInfo = new DownInfo(savePath);
        this.result = result;
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        CALLS.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CALLS.remove(call);
                error(e.toString(), CODE_NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(response.message(), response.code());
                        return;
                    }
                    save(response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            FinalDownFiles.this.result.onSuccess(downInfo);
                            FinalDownFiles.this.result.onCompleted();
                        }
                    });
                } catch (IOException e) {
                    error(e.toString(), CODE_NETWORK_ERROR);
                } finally {
                    response.close();
                    CALLS.remove(call);
                }
            }
        });
    }

    private void save(Response response) throws IOException {
        final long countLength = response.body().contentLength();
        File file = new File(downInfo.getSavePath());
        file.getParentFile().mkdirs();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long readLength = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                readLength += n;
                final long read = readLength;
                post(new Runnable() {
                    @Override
                    public void run() {
                        result.onLoading(read, countLength);
                    }
                });
            }
        } finally {
            out.close();
        }
    }

    private void error(final String message, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                result.onErroe(message, code);
            }
        });
    }

    /**
     * Nothing is reported once the download was stopped.
     */
    private void post(final Runnable runnable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    public DownInfo getDownInfo() {
        return downInfo;
    }

    /**
     * Stops this download; what was written so far stays on disk.
     */
    public void setPause() {
        call.cancel();
    }

    /**
     * Stops every download still running.
     */
    public void stopAll() {
        for (Call running : CALLS) {
            running.cancel();
        }
    }
}
