/*
 * Downloads one file over HTTP to external storage on a background thread, while a modal dialog
 * shows a progress bar. showDownloadDialog reads the URL and file name from the map given to the
 * two-argument constructor and saves under AppContent.DOWN_FILE; showHomeWorkDownloadDialog takes
 * both as arguments and saves under a fixed classwork folder. Worker threads write the shared
 * progress field and post to handler, which moves the bar on the thread that built this object.
 * The dialog's cancel button sets cancelUpdate, which the copy loops poll. Failures post message
 * 123 to handlerUI, which shows a toast and closes the dialog.
 */
package cn.com.talrenor.esplatformparent.utils.downfile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.utils.FileUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class DownFile {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	/**
	 * Keys the caller puts in the constructor's map: the download URL and the file name to save it
	 * as.
	 */
	public static final String DOWN_FILE_PATH = "down_file_path";
	public static final String DOWN_FILE_NAME = "down_file_name";

    /**
     * Only the two-argument constructor sets this; showDownloadDialog, its cancel button and its
     * worker thread all read both keys from it.
     */
    HashMap<String, String> mHashMap;
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private String mSavePath;
    /**
     * Percentage from 0 to 100, written by a worker thread and read by handler when it runs.
     */
    private int progress;
    private int flag;
    /**
     * Volatile because the dialog's cancel button sets it on the UI thread while a worker thread
     * reads it between reads.
     */
    private volatile boolean cancelUpdate = false;
    private Activity mContext;
    private DownFileListener listener;
    
    /**
     * Receives the message with what 123 that the catch blocks send, so the failure toast and the
     * dismiss run on this handler's thread, not on the worker.
     */
    Handler handlerUI =new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		if (msg.what == 123) {
    			T.showThort(mContext, "下载失败");
    			 if(mDownloadDialog != null){
                     mDownloadDialog.dismiss();
                 }
			}
    	};
    };
    
    /**
     * Posted when the server reports a content length of 0; the toast and dismiss then run through
     * runOnUiThread.
     */
    Handler handlerError=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showThort(mContext, "文件已经被移除，无法下载");
                    mDownloadDialog.dismiss();
                }
            });
    	};
    };
    
	/**
	 * Leaves mHashMap null, so only showHomeWorkDownloadDialog suits an object built this way.
	 */
	public DownFile(Activity context) {
    	this.mContext = context;
    }
	
	/**
     * 带参数的传入地址和名字自己下载文件
     * @param context
     * @param hashMap
     */
	public DownFile(Activity context,HashMap<String, String> hashMap) {
    	this.mContext = context;
        this.mHashMap = hashMap;
    }
	/**
     * 显示软件下载对话框
     */
    public void showDownloadDialog(DownFileListener listener) {
        // Stored before the thread starts so the worker can report the finished path.
        this.listener = listener;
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
                // Removes the partly written file; the worker may still write until it next checks
                // cancelUpdate.
                FileUtil.delFile(AppContent.DOWN_FILE, mHashMap.get(DOWN_FILE_NAME));
            }
        });
        mDownloadDialog = builder.create();
        // An outside tap cannot close the dialog while the download keeps running.
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        // 下载文件
        downloadFile();
    }
    
    /**
     * 显示软件下载对话框
     */
  public void showHomeWorkDownloadDialog(final String fileUrl,final String fileneme) {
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
          }
      });
      mDownloadDialog = builder.create();
      mDownloadDialog.setCanceledOnTouchOutside(false);
      mDownloadDialog.show();
      
      // The download loop reads cancelUpdate itself, so a later tap on cancel stops it.
      cancelUpdate = false;
      new Thread(new Runnable() {
		@Override
		public void run() {
			HomeWorkDownload(fileUrl,fileneme,cancelUpdate);
		}
  	}).start();
  }

    
    /**
     * 下载文件
     */
    private void downloadFile() {
        // 启动新线程下载软件
        new downloadFileThread().start();
    }
    
    /**
     * 下载文件线程
     */
    private class downloadFileThread extends Thread {
        @Override
        public void run() {
        	// Prepared up front but sent only from the catch blocks below.
        	Message message=Message.obtain();
        	message.what=123;
            try {
				// 检查存储写入权限
				int permission = ContextCompat.checkSelfPermission(mContext,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Without the write permission it asks for it (request code 10), closes the dialog
				// and downloads nothing; the caller has to start again once it is granted.
				if (permission != PackageManager.PERMISSION_GRANTED) {
					L.i("权限");
					ActivityCompat.requestPermissions(mContext,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
					mDownloadDialog.dismiss();
				}else{
				// 判断SD卡是否已挂载
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					L.e("有读写权限");
					mSavePath = AppContent.DOWN_FILE;
					L.e("存储卡的路径"+mSavePath);
					   String urlStr = mHashMap.get(DOWN_FILE_PATH);
					   
			            Log.d("编码前", "下载地址：" + urlStr);
					   // 对地址中的文件名进行编码
					   String urlEncode = Uri.encode(FileUtil.getFileName(urlStr));
			            urlStr = urlStr.replace(FileUtil.getFileName(urlStr), urlEncode);
			            Log.d("编码后", "下载地址：" + urlStr);
			            
					   URL url = new URL(urlStr);
					   L.e("文件下载url"+url.toString());
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Asking for uncompressed data keeps getContentLength in line with the bytes
					// read, which the percentage needs.
					conn.addRequestProperty("Accept-Encoding", "identity"); // 请求未压缩的数据
					conn.connect();
					L.e("conn.connect");
					// 获取文件大小
					int length = conn.getContentLength();
					L.e("文件大小："+length);
					// 创建输入流
					if(length!=0){
					InputStream is = conn.getInputStream();

						File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						boolean b = file.mkdirs();
						L.i("file.mkdirs() " + b);
					}
					// Throws IOException if the name would leave mSavePath, which the catch below
					// turns into the failure toast.
					File apkFile = resolveInFolder(mSavePath, mHashMap.get(DOWN_FILE_NAME));
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					FileOutputStream fos = new FileOutputStream(apkFile);
					// 写入到文件中
					do {
						L.d("写文件");
						// read returns -1 at end of stream; that value is added to count before
						// the check below stops the loop.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条的当前位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度条
						handler.sendEmptyMessage(0);
						// 下载完成
						if (numread <= 0) {
							// 通知下载完成
							if (listener != null) {
								listener.onCompleted(AppContent.DOWN_FILE + mHashMap.get(DOWN_FILE_NAME));
							}
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消停止下载
					fos.close();
					is.close();
					// 取消下载对话框显示
					mDownloadDialog.dismiss();
					}else{
						// Zero length is treated as the file having been removed on the server.
						handlerError.sendEmptyMessage(0);
					}
				}else{
					L.e("没有读写权限"); 
				}
				}
            } catch (MalformedURLException e) {
            	L.e(".....MalformedURLException.....");
            	handlerUI.sendMessage(message);
                e.printStackTrace();
            } catch (IOException e) {
            	L.e(".....IOException.....");
            	handlerUI.sendMessage(message);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 更新进度条
     */
    Handler handler = new Handler() {
        // The message itself is ignored; each run reads the latest progress, so extra messages do
        // no harm.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            mProgress.setProgress(progress);
        };
    };  
    
    public interface DownFileListener{
        void onCompleted(String filePath);
    }

    /**
     * Resolves name inside dir, comparing canonical paths. With dir "/sdcard/d", name "../x"
     * resolves to "/sdcard/x" and throws. Adding the separator to the prefix stops a sibling such
     * as "/sdcard/dx" from passing.
     */
    private static File resolveInFolder(String dir, String name) throws IOException {
        File base = new File(dir);
        File target = new File(base, name);
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }
    
    /**
	 * 下载文件
	 * 
	 * @param fileUrl
	 * @param filename
	 * @param cancle
	 */
	public void HomeWorkDownload(String fileUrl,String filename,boolean cancle) {
		URL url;
		try {
			// Uses a plain URLConnection, so getContentLength gives -1 when the server sends no
			// length.
			url = new URL(fileUrl);
			URLConnection coon = url.openConnection();
			InputStream is = coon.getInputStream();
			int fileLength = coon.getContentLength();
			L.e("文件长度"+fileLength);
			byte[] bs = new byte[1024];
			int len;
			// Classwork files go to a fixed folder on external storage, separate from
			// AppContent.DOWN_FILE. mkdirs creates the missing parent folders too.
			String dir = Environment.getExternalStorageDirectory()+"/bjhj/classwork/";
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			File saveFile = resolveInFolder(dir, filename);
			String saveUrl = saveFile.getPath();
			
			// A file left from an earlier download is removed before writing.
			if(saveFile.exists()){
				saveFile.delete();
			}
			OutputStream os = null;
			os = new FileOutputStream(saveUrl);
			int count = 0;
			// cancelUpdate is checked before every read, so a cancel stops the copy at the next
			// block.
			while (!cancelUpdate && (len = is.read(bs)) != -1) {
				int numread = len;
				count += numread;
                // 计算进度条的当前位置
				progress = (int) (((float) count / fileLength) * 100);
				handler.sendEmptyMessage(0);
                // 下载完成
				if (numread > 0) {
					os.write(bs, 0, len);
				} else {
					// 通知下载完成
					if (listener != null) {
						listener.onCompleted(AppContent.DOWN_FILE + mHashMap.get(DOWN_FILE_NAME));
					}
					mDownloadDialog.dismiss();
					break;
				}
				
			}
			// Reached after a normal end and after a cancel alike; both close the streams and the
			// dialog.
			L.e("下载完成");
			if (os != null)
				os.close();
			if (is != null)
				is.close();
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		} catch (Exception e) {
			L.e("下载异常");
			e.printStackTrace();
			handlerUI.sendEmptyMessage(123);
		}

	}
}
