/*
 * Maps a file name's extension to a mipmap icon, a message-category code to an icon, and a subject
 * name to a circular background drawable. Extension matching uses FileUtil.getFileTypeName and a
 * fixed order of checks: exact "mp4" first, then substring tests. An extension containing several
 * keys gets the first match, and anything unmatched falls to the unknown-type icon.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.esplatformparent.R;

public class FileTypeIconUtils {

    /**
     * 根据类型判断设置icon
     */
    public static void setFileIcon(String attachNameString, ImageView imageView) {
        if (null == imageView) {
            return;
        }
        if (attachNameString == null) {
            imageView.setImageResource(R.mipmap.icon_head_undown_type);
            return;
        }
        String type = FileUtil.getFileTypeName(attachNameString);
        // Only mp4 is an exact match; the rest use contains, so "doc" also catches "docx" and an
        // extension such as "xlsm" still hits "xls".
        if (type.equals("mp4")) {
            imageView.setImageResource(R.mipmap.icon_head_video);
        } else if (type.contains("mp3")) {
            imageView.setImageResource(R.mipmap.icon_head_mp3);
        } else if (type.contains("docx") || type.contains("doc")) {
            imageView.setImageResource(R.mipmap.icon_head_world);
        } else if (type.contains("xlsx") || type.contains("xls")) {
            imageView.setImageResource(R.mipmap.icon_head_xls);
        } else if (type.contains("png") || type.contains("jpg")) {
            imageView.setImageResource(R.mipmap.icon_head_image);
        } else if (type.contains("zip")) {
            imageView.setImageResource(R.mipmap.icon_head_zip);
        } else {
            imageView.setImageResource(R.mipmap.icon_head_undown_type);
        }
    }

    /**
     * 获取文件对应的icon
     */
    public static int getFileHead(String attachNameString) {
        String type = FileUtil.getFileTypeName(attachNameString);
        // A null type returns 0 rather than a resource id, so callers must treat 0 as no icon;
        // setFileIcon instead shows the unknown-type icon for a null name.
        if(type==null){
            return 0;
        }
        if (type.equals("mp4")) {
            return R.mipmap.icon_head_video;
        } else if (type.contains("mp3")) {
            return R.mipmap.icon_head_mp3;
        } else if (type.contains("docx") || type.contains("doc")) {
            return R.mipmap.icon_head_world;
        } else if (type.contains("xlsx") || type.contains("xls")) {
            return R.mipmap.icon_head_xls;
        } else if (type.contains("png") || type.contains("jpg")) {
            return R.mipmap.icon_head_image;
        } else if (type.contains("zip")) {
            return R.mipmap.icon_head_zip;
        } else {
            return R.mipmap.icon_head_undown_type;
        }
    }

    /**
     * 根据类型获取分类加载icon
     */
    public static int getNewsIcon(int type){
        // Categories 1 and 2 have their own icons; every other value, including 0 and negatives,
        // gets the app-message icon.
        if (type == 1) {
            return R.mipmap.icon_new_tixing;
        } else if (type == 2) {
            return R.mipmap.icon_new_daibanshixiang;
        } else{
            return R.mipmap.icon_new_yingyongxiaoxi;
        }
    }


    public static void setHomeWorkIcon(Context mContext,String subjectName,RelativeLayout relativeLayout){
        if (subjectName == null || relativeLayout == null) {
            return;
        }
        // Exact match on the Chinese, Math and English subject names; any other subject, or a name
        // with extra spaces, gets the generic background.
        if (subjectName.equals("语文")) {
            relativeLayout.setBackgroundResource(R.drawable.shape_circle_yuwen);
        } else if (subjectName.equals("数学")) {
            relativeLayout.setBackgroundResource(R.drawable.shape_circle_shuxue);
        } else if (subjectName.equals("英语")) {
            relativeLayout.setBackgroundResource(R.drawable.shape_circle_yingyu);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.shape_circle_qita);
        }
    }

}
