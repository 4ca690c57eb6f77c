/*
 * Downloads a file with FinalDownFiles while a modal dialog shows a progress bar. The constructor
 * takes the URL and file name from a map; startDown checks that the name stays inside
 * AppContent.DOWN_FILE, shows the dialog and starts a thread that builds the FinalDownFiles object
 * with the URL, the target path and callbacks. Those callbacks store byte counts and post to
 * handler to move the bar, and on completion close the dialog and pass the path to the listener.
 * The cancel button and onDestory stop the downloader.
 */
package cn.com.talrenor.esplatformparent.utils.downfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;

import com.laojiang.retrofithttp.weight.downfilesutils.FinalDownFiles;
import com.laojiang.retrofithttp.weight.downfilesutils.action.FinalDownFileResult;
import com.laojiang.retrofithttp.weight.downfilesutils.downfiles.DownInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownFileUtils {
    public static final String DOWN_FILE_PATH = "down_file_path";
    public static final String DOWN_FILE_NAME = "down_file_name";
    private AlertDialog mDownloadDialog;
    private ProgressBar mProgress;
    private Context mContext;
    private String fileName;
    private String filePath;
    HashMap<String, String> mHashMap;
    /**
     * Set by the cancel button on the UI thread and read by the worker thread after it builds the
     * downloader.
     */
    private volatile boolean cancelUpdate;
    /**
     * Byte counts written by onLoading and read by handler to size and fill the bar.
     */
    private long countLength;
    private long readLength;
    /**
     * Volatile because the worker thread assigns it while the cancel button and onDestory read it
     * on the UI thread.
     */
    private volatile FinalDownFiles finalDownFiles;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: countLength 2000000 and readLength 500000 fill a quarter of the bar.
            mProgress.setMax((int) countLength);
            mProgress.setProgress((int) readLength);
        }
    };

    private DownFileCompleteListener listener;

    /**
     * With a null or empty map it only shows a toast; fileName stays null, so a later startDown
     * fails the isInFolder check and reports failure.
     */
    public DownFileUtils(Context context, HashMap<String, String> hashMap) {
        this.mContext = context;
        this.mHashMap = hashMap;

        if (hashMap == null || hashMap.size() == 0) {

            T.showThort(context, "文件地址不存在");
        } else {
            fileName = hashMap.get(DOWN_FILE_NAME);
            filePath = hashMap.get(DOWN_FILE_PATH);
        }
    }

    /**
     * 开始下载
     */
    public void startDown() {
        // Stops before any dialog or thread when the name is null or would resolve outside the
        // download folder.
        if (!isInFolder(AppContent.DOWN_FILE, fileName)) {
            T.showThort(mContext, "下载失败");
            return;
        }
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载...");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置取消状态
                dialog.dismiss();
                cancelUpdate = true;
                // Cancelling stops the download, then deletes the partial file, the same way as in
                // DownFile.
                if (finalDownFiles != null) {
                    finalDownFiles.setPause();
                }
                // Removes the partly downloaded file after pausing the downloader.
                FileUtil.delFile(AppContent.DOWN_FILE, mHashMap.get(DOWN_FILE_NAME));
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        // 下载文件
        downloadFile();
    }


    /**
     * 下载文件
     */
    private void downloadFile() {
        // 启动新线程下载软件
        new downloadFileThread().start();
    }


    private class downloadFileThread extends Thread {
        @Override
        public void run() {
            super.run();
            L.i("下载地址==", filePath);
            // Target path is AppContent.DOWN_FILE joined directly with the file name, the same
            // string the listener receives.
            finalDownFiles = new FinalDownFiles(false, mContext,
                    filePath, AppContent.DOWN_FILE + fileName, new FinalDownFileResult() {
                @Override
                public void onLoading(long readLength, long countLength) {
                    super.onLoading(readLength, countLength);
                    // The callback's parameters share the field names, so the fields need the
                    // DownFileUtils.this prefix.
                    DownFileUtils.this.readLength = readLength;
                    DownFileUtils.this.countLength = countLength;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess(DownInfo downInfo) {
                    super.onSuccess(downInfo);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    mDownloadDialog.dismiss();
                    // 通知下载完成
                    if (listener != null) {
                        listener.onComleted(AppContent.DOWN_FILE + fileName);
                    }
                }

                @Override
                public void onErroe(String message, int code) {
                    super.onErroe(message, code);
                    L.i("下载错误==", message + "==" + code);
                    mDownloadDialog.dismiss();
                    T.showThort(mContext, "下载失败");
                    // Only error code -5 also pauses the downloader; every error closes the dialog
                    // and shows the toast.
                    if (code == -5) {
                        finalDownFiles.setPause();
                    }
                }
            });
            finalDownFiles.getDownInfo().setConnectionTime(3);
            // A cancel tapped before the downloader was built stops it here.
            if (cancelUpdate) {
                finalDownFiles.setPause();
            }

        }
    }

    /**
     * Must be called before the download completes for onCompleted to reach the caller.
     */
    public void setDownListener(DownFileCompleteListener listener) {
        this.listener = listener;
    }

    public interface DownFileCompleteListener {
        void onComleted(String filePath);
    }

    /**
     * Stops all transfers; does nothing when the worker thread has not yet built the downloader.
     */
    public void onDestory() {
        if (finalDownFiles != null) {
            finalDownFiles.stopAll();
        }
    }

    /**
     * Same canonical prefix check as in DownFile, but returns false for a null name or an
     * IOException instead of throwing.
     */
    private static boolean isInFolder(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(dir);
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return new File(base, name).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
