// Stand-in for com.laojiang.imagepickers (image picker library), not served here: its gallery. It lists
// the image (and, when asked, video) files found on the external storage, newest first; the checked
// ones go back as "ImageBeans", a single image centre-cropped into cachePath when a crop was asked. When
// the camera was asked for, its photo (saved into cachePath) goes back the same way.
package com.laojiang.imagepickers.ui.grid.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.ESFileProvider;
import cn.com.talrenor.esplatformparent.utils.PermissionUtils;

public class ImageDataActivity extends ImagePickerBaseActivity {
    public static final String INTENT_KEY_OPTIONS = "options";
    public static final String INTENT_KEY_RESULTCODE = "resultCode";

    private static final int REQUEST_CAMERA = 1;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    private ImagePickerOptions mOptions;
    private int mResultCode;
    private int mMaxNum;
    private Button mBtnOk;
    private File mCameraFile;
    private GridView mGridView;
    private final List<MediaDataBean> mAllList = new ArrayList<>();
    private final List<MediaDataBean> mResultList = ImageDataModel.getInstance().getResultList();

    @Override
    protected int getContentViewResId() {
        return R.layout.imagepicker_activity_image_data;
    }

    @Override
    protected void initUI(View contentView) {
        mOptions = getIntent().getParcelableExtra(INTENT_KEY_OPTIONS);
        mResultCode = getIntent().getIntExtra(INTENT_KEY_RESULTCODE, RESULT_OK);
        mMaxNum = mOptions.getType() == ImagePickType.SINGLE ? 1 : mOptions.getMaxNum();

        ImagePickerActionBar actionBar = findView(R.id.acb_image_data);
        actionBar.hidePreview();
        actionBar.setTitle(getString(mOptions.isNeedVideo() ? R.string.imagepicker_title_image_video
                : R.string.imagepicker_title_image));
        mGridView = findView(R.id.gv_image_data);
        mBtnOk = findView(R.id.btn_image_data_ok);
        addClick(mBtnOk);
        if (mOptions.isNeedCamera()) {
            View btnCamera = findView(R.id.btn_image_data_camera);
            btnCamera.setVisibility(View.VISIBLE);
            addClick(btnCamera);
        }
    }

    @Override
    protected void initData() {
        mResultList.clear();
        findMedia(Environment.getExternalStorageDirectory());
        // 新的在前
        Collections.sort(mAllList, new Comparator<MediaDataBean>() {
            @Override
            public int compare(MediaDataBean o1, MediaDataBean o2) {
                long t1 = new File(o1.getMediaPath()).lastModified();
                long t2 = new File(o2.getMediaPath()).lastModified();
                return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
            }
        });
        final GridAdapter adapter = new GridAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaDataBean bean = mAllList.get(position);
                if (mResultList.contains(bean)) {
                    mResultList.remove(bean);
                } else if (mResultList.size() < mMaxNum) {
                    mResultList.add(bean);
                } else {
                    Toast.makeText(ImageDataActivity.this,
                            getString(R.string.imagepicker_max_num, mMaxNum), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                updateOkButton();
            }
        });
        updateOkButton();
    }

    /**
     * Walks the folder and its sub folders (hidden ones skipped) for image and video files.
     */
    private void findMedia(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findMedia(file);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ENGLISH);
            if (endsWithOne(name, IMAGE_SUFFIXES)) {
                mAllList.add(new MediaDataBean(0, file.getAbsolutePath()));
            } else if (mOptions.isNeedVideo() && endsWithOne(name, VIDEO_SUFFIXES)) {
                mAllList.add(new MediaDataBean(1, file.getAbsolutePath()));
            }
        }
    }

    private static boolean endsWithOne(String name, String[] suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void updateOkButton() {
        mBtnOk.setText(getString(R.string.imagepicker_data_ok, mResultList.size(), mMaxNum));
    }

    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.btn_image_data_ok) {
            finishWith(new ArrayList<>(mResultList));
        } else if (id == R.id.btn_image_data_camera && PermissionUtils.requestCameraPermission(this)) {
            mCameraFile = new File(mOptions.getCachePath(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ESFileProvider.getUri(this, mCameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            ArrayList<MediaDataBean> list = new ArrayList<>();
            list.add(new MediaDataBean(0, mCameraFile.getAbsolutePath()));
            finishWith(list);
        }
    }

    private void finishWith(ArrayList<MediaDataBean> list) {
        if (mOptions.isNeedCrop() && mOptions.getType() == ImagePickType.SINGLE
                && list.size() == 1 && list.get(0).getType() == 0) {
            try {
                list.set(0, new MediaDataBean(0, crop(list.get(0).getMediaPath())));
            } catch (IOException e) {
                Toast.makeText(this, R.string.imagepicker_crop_fail, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("ImageBeans", list);
        setResult(mResultCode, data);
        finish();
    }

    /**
     * Cuts the largest centred aspectX:aspectY part of the image, scales it to outputX by outputY and
     * saves it as a JPEG in cachePath; returns the new file's path.
     */
    private String crop(String path) throws IOException {
        int outX = mOptions.getOutputX();
        int outY = mOptions.getOutputY();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // 只按2的倍数缩小到还不小于输出尺寸，大图也不会占太多内存
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= outX
                && bounds.outHeight / (decode.inSampleSize * 2) >= outY) {
            decode.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, decode);
        if (source == null) {
            throw new IOException("cannot decode " + path);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cutW = w;
        int cutH = w * mOptions.getAspectY() / mOptions.getAspectX();
        if (cutH > h) {
            cutH = h;
            cutW = h * mOptions.getAspectX() / mOptions.getAspectY();
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cutW) / 2, (h - cutH) / 2, cutW, cutH);
        Bitmap out = Bitmap.createScaledBitmap(cut, outX, outY, true);
        File file = new File(mOptions.getCachePath(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_item_image_data, parent, false);
            }
            MediaDataBean bean = mAllList.get(position);
            ImageView ivContent = (ImageView) convertView.findViewById(R.id.img_imagepicker_grid_content);
            CheckBox ckItem = (CheckBox) convertView.findViewById(R.id.ck_imagepicker_grid_item);
            View tvVideo = convertView.findViewById(R.id.tv_imagepicker_grid_video);
            int size = getResources().getDimensionPixelSize(R.dimen.imagepicker_grid_item_size);
            ImageDataModel.getInstance().getDisplayer()
                    .display(ImageDataActivity.this, bean.getMediaPath(), ivContent, size, size);
            ckItem.setChecked(mResultList.contains(bean));
            tvVideo.setVisibility(bean.getType() == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
