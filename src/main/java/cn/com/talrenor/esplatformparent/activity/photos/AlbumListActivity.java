/*
 * Shows the class photo albums of the student passed to start as a grid, and opens an album's
 * photo list when one is tapped. The student bean read in beforSetContentView drives the single
 * album request made in initData. The reply lands either in albumListCallBack, which refills the
 * one list the adapter was built on, or in onError. Both paths set the no-data view, whose image
 * and message are fixed in initView.
 */
package cn.com.talrenor.esplatformparent.activity.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.AlbumListAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.AlbumListBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.AlbumListCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends BaseActivity implements AlbumListCallBack  {

    private static final int REQUEST_ALBUM_LIST = 1;
    private ESMineTitleView titleBar;
    private GridView gvAlbums;

    private SelectStudentBean studentBean;

    private List<AlbumListBean.ResultEntity> listData;

    private AlbumListAdapter albumListAdapter;

    private ImageView ivBack;

    private View noData;

    private ImageView ivNoData;

    private TextView tvNodate;


    /**
     * Packs the student as a Parcelable extra under "studentBean", the key beforSetContentView
     * reads back. A null bean makes initData send no request.
     */
    public static void start(Context context,SelectStudentBean selectStudentBean) {
        Intent starter = new Intent(context, AlbumListActivity.class);
        starter.putExtra("studentBean",selectStudentBean);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        studentBean = getIntent().getParcelableExtra("studentBean");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_albums;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_album);

        gvAlbums = (GridView) findView(R.id.gv_albums);

        noData = findView(R.id.no_data);

        ivNoData = (ImageView) findView(R.id.iv_image);

        tvNodate = (TextView) findView(R.id.tv_show_state);

        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjxc_bg);

        tvNodate.setText("还没有班级相册哦");
        listData = new ArrayList<>();
        // The adapter keeps this list object, so later refills must change it in place rather than
        // replace it.
        albumListAdapter = new AlbumListAdapter(esContext,listData);
        gvAlbums.setAdapter(albumListAdapter);
        titleBar.setTextTitle("相册",1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        initListener();


    }

    private void initListener() {
        gvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped album's id, name and image count, looked up by grid position
                // in listData, plus a trailing 0, to the photo list screen.
                PhotosListActivity.start(esContext,listData.get(position).getId(),listData.get(position).getName(),listData.get(position).getImageCount(),0);
            }
        });
    }

    @Override
    protected void initData() {
        // Without a student bean nothing is requested, so neither callback runs and the grid stays
        // empty.
        if (studentBean !=null ){
            ESHelper.getInstance().getAlbums(esContext,REQUEST_ALBUM_LIST,studentBean,this);
        }

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)){
            finish();
        }


    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        L.i("获取相册列表失败==",msg+"\n"+code);
        // A failed album request shows the empty-state view.
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void albumListCallBack(List<AlbumListBean.ResultEntity> list) {
        // A null list changes nothing, so the view keeps its state. An empty list clears the grid
        // and shows the no-data view.
        if (list != null) {
            if (listData != null) {
                // Clearing and refilling keeps the adapter's backing list, so notifyDataSetChanged
                // is enough to redraw. The adapter is rebuilt only if it was never created.
                listData.clear();
            } else {
                listData = new ArrayList<>();
            }
            listData.addAll(list);

            if (albumListAdapter == null) {
                albumListAdapter = new AlbumListAdapter(esContext, listData);
                gvAlbums.setAdapter(albumListAdapter);
            } else {
                albumListAdapter.notifyDataSetChanged();
            }
            if (listData.size() == 0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }

        }
    }
}
