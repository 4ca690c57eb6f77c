/*
 * Shows one album's photos as rows grouped by date, filled page by page through ESHelper, with
 * pull-to-refresh and a jump to the photo whose id came in the launch intent. initData asks for
 * page 1, and each response reaches onPhotosListCallBack. That callback appends to two shared
 * lists: listData holds the date rows for the adapter, and listPhoto is a flat list for
 * ImagePagerLookActivity, indexed by the running photoIndex. Scrolling to the last item asks for
 * nextPage. Jumping to the selected row goes through moveToPosition, and when the row is below the
 * screen RecyclerViewListener finishes the jump.
 */
package cn.com.talrenor.esplatformparent.activity.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.PhotosListAdatper;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.bjkj.PhotosListInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.OnItemClickListener;
import cn.com.talrenor.esplatformparent.interfaces.http.PhotosListCallBack;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class PhotosListActivity extends BaseActivity implements PhotosListCallBack {
    /**
     * Request code passed to the helper for the first load, for refresh and for every later page.
     */
    private static final int REQUEST_PHOTOS = 1;
    private TextView tvNodate;
    private View noData;
    private ESMineTitleView title;
    private ListView lvPhotos;
    private PhotosListAdatper photosListAdatper;
    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    private int albumId;
    private String albumName;
    private int photoId;
    private LinearLayoutManager manager;
    private int imageCount;
    private List<PhotosListInfoBean> listData;
    //获取到的图片几何
    private List<GetPhotosForAlbumBean.ResultEntity.ListEntity> list;
    //列表页面的位置
    private int listPosition;
    //图片当前的位置
    private int imagePosition;
    /**
     * Set by moveToPosition when scrollToPosition alone cannot bring the target row to the top;
     * RecyclerViewListener clears it after one correction.
     */
    private boolean move;
    /**
     * Row that RecyclerViewListener aligns to the top while move is set.
     */
    private int mIndex;
    //1.判断滑动状态是否为停止滑动且是否划到最后一个 2.如果满足那么则获取下一页数据 3.如果没有下一页 更改为没有更多状态
    private int lastVisibleItem;
    //是否已经加载了最后一页
    private boolean lastPage;
    //下一页
    private int nextPage;
    //下拉刷新控件
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 传递给viewpage的集合
     */
    private ArrayList<PhotosInfoBean> listPhoto=new ArrayList<>();
    //添加图片的数字角标
    int photoIndex=0;
    private boolean mShouldScroll;
    private int mToPosition;
    private ImageView ivNoData;

    /**
     * The extra keys written here must match the ones read in beforSetContentView, which falls
     * back to 0 for the numbers when a key is missing.
     */
    public static void start(Context context, int albumId, String albumName, int imageCount, int photoId) {
        Intent starter = new Intent(context, PhotosListActivity.class);
        starter.putExtra("albumId",albumId);
        starter.putExtra("imageCount",imageCount);
        starter.putExtra("photoId",photoId);
        starter.putExtra("albumName",albumName);
        context.startActivity(starter);
    }
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        albumId = getIntent().getIntExtra("albumId", 0);
        imageCount = getIntent().getIntExtra("imageCount", 0);
        photoId = getIntent().getIntExtra("photoId", 0);
        albumName = getIntent().getStringExtra("albumName");
        // A null name would otherwise print "null" in the title built in initView.
        if (albumName==null){
            albumName="班级相册";
        }
        L.i("获取到的照片id===",""+photoId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photos_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        title = (ESMineTitleView) findView(R.id.es_title_photo);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjxc_bg);
        tvNodate.setText("还没有班级相册哦");
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listData=new ArrayList<>();
        photosListAdatper = new PhotosListAdatper(listData,esContext);
        mRecyclerView.setAdapter(photosListAdatper);
        // NO_MOERE_DATA is set up front so no loading footer shows before the first page arrives.
        photosListAdatper.changeMoreStatus(PhotosListAdatper.NO_MOERE_DATA);
        initListener();
        // The count in the title is the imageCount passed by the caller, not the number of photos
        // loaded so far.
        title.setTextTitle(albumName+"("+imageCount+"张)",1);
        ivBack = title.setHaveBack();
        addClick(ivBack);
    }

    private void initListener() {
        photosListAdatper.setGridViewOnItemListener(new PhotosListAdatper.PhotoClickListener() {
            @Override
            public void onClickPhoto(GetPhotosForAlbumBean.ResultEntity.ListEntity listEntity, int position) {
                if (listEntity!=null){
                    L.i("点击了哪张图片==",listEntity.toString());
                    // listEntity.getPosition() was set from photoIndex, the same index the
                    // matching bean has in listPhoto, so the pager opens on the clicked photo.
                    ImagePagerLookActivity.start(esContext,listPhoto,listEntity.getPosition());
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // All three are cleared together so positions restart at 0 and stay in step with
                // listPhoto indices when page 1 arrives again.
                photoIndex=0;
                listPhoto.clear();
                listData.clear();
                photosListAdatper.notifyDataSetChanged();
                ESHelper.getInstance().getPhotosForAlbums(esContext,1,REQUEST_PHOTOS,albumId,PhotosListActivity.this);
            }
        });
        photosListAdatper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        // setOnScrollListener keeps this listener for paging, and addOnScrollListener below adds a
        // second one, so both run on every scroll.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 当RecyclerView被点击没有滑动时或者手指拖着RecyclerView滑动之后松开手指或者调用addOnScrollListener方法导致RecyclerView滑动，
             * 这四种情况都会调用到此方法，除了第一种情况，剩下的三种情况，RecyclerView滑动之后都会停止滑动，newState都会变成SCROLL_STATE_IDLE。
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastVisibleItem comes from onScrolled, so this fires only after the list has
                // been scrolled to its last adapter item and has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == photosListAdatper.getItemCount()) {
                    // LOADING_MORE is shown first and switched to NO_MOERE_DATA at once when there
                    // is no next page, so the footer never stays in the loading state after the
                    // last page.
                    photosListAdatper.changeMoreStatus(PhotosListAdatper.LOADING_MORE);
                    if (lastPage) {
                        photosListAdatper.changeMoreStatus(PhotosListAdatper.NO_MOERE_DATA);
                    } else {
                        // nextPage from the last response is the page asked for (the helper takes
                        // the page before the request code); onPhotosListCallBack cannot tell a
                        // refresh from a page load and just appends.
                        ESHelper.getInstance().getPhotosForAlbums(esContext, nextPage,REQUEST_PHOTOS,albumId, PhotosListActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached here because onScrollStateChanged has no position of its own to compare
                // with getItemCount.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
    }

    @Override
    protected void initData() {
        // Page 1 is the first page this screen requests; refresh asks for it again.
        ESHelper.getInstance().getPhotosForAlbums(esContext, 1,REQUEST_PHOTOS,albumId, this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 看图界面带回的点赞状态和评论数，下次打开看图时用
        if (requestCode == 114 && resultCode == RESULT_OK) {
            // The returned list replaces listPhoto, so later pages append to it and later clicks
            // open the pager with the state it sent back.
            listPhoto = data.getParcelableArrayListExtra("dataList");
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // The empty view is shown on any failed request, including a failed page load after rows
        // are already shown.
        swipeRefreshLayout.setRefreshing(false);
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotosListCallBack(GetPhotosForAlbumBean.ResultEntity resultEntity) {
        swipeRefreshLayout.setRefreshing(false);
        // The row of the last group so far, so the scroll target is counted from the list start
        // on later pages too.
        listPosition=Math.max(listData.size()-1,0);
        L.i("获取到的相册内的图片==", resultEntity.toString());
        // These two values drive the next scroll-to-end check, since lastPage stops further
        // requests.
        nextPage = resultEntity.getNextPage();
        lastPage = resultEntity.isLastPage();
        photosListAdatper.changeMoreStatus(lastPage ? PhotosListAdatper.NO_MOERE_DATA : PhotosListAdatper.PULLUP_LOAD_MORE);
        list=resultEntity.getList();
        // Null entries are skipped and get no photoIndex, so indices stay dense in listPhoto.
        for (GetPhotosForAlbumBean.ResultEntity.ListEntity grl:list){
            if (grl!=null){
                // The same photoIndex goes on the entry and on the bean, which ties a clicked
                // thumbnail to its bean in listPhoto.
                grl.setPosition(photoIndex);
                PhotosInfoBean infoBean=new PhotosInfoBean(grl.getImgUrl());
                infoBean.setAlbumId(grl.getAlbumId());
                infoBean.setAlbumName(albumName);
                infoBean.setPhotoId(grl.getId());
                infoBean.setCommentCount(grl.getCommentCount());
                infoBean.setPraiseCount(grl.getPraiseCount());
                infoBean.setImageName(grl.getImageName());
                infoBean.setCreatedTime(grl.getCreatedTime());
                infoBean.setCreatedUname(grl.getCreatedUname());
                // Only a praise state of 1 counts as liked; any other value shows as not liked.
                infoBean.setClickZan(grl.getPraiseState()==1?true:false);
                infoBean.setPosition(photoIndex);
                listPhoto.add(infoBean);
                long createdTime = grl.getCreatedTime();
                L.i("获取到的日期==",ESDateUtil.getDateWord(createdTime));
                // With no rows yet, listPosition is 0, so a matching first photo targets row 0.
                if (listData.size()==0){
                    if (photoId==grl.getId()){
                        moveToPosition(listPosition);
                        L.i("移动到的位置==",""+listPosition);
                        grl.setSelected(true);
                    }
                    PhotosListInfoBean bean=new PhotosListInfoBean();
                    bean.setTimeName(ESDateUtil.getDateWord(createdTime));
                    bean.getListData().add(grl);
                    listData.add(bean);
                    photosListAdatper.notifyDataSetChanged();
                }else {
                    PhotosListInfoBean photosListInfoBean = listData.get(listData.size() - 1);//获取集合数据中的最后一个
                    // Only the last row is compared, so a date merges only when it follows a photo
                    // with the same date word. Example: dates A, A, B give rows 0 and 1, and a
                    // later A makes row 2.
                    if (photosListInfoBean.getTimeName().equals(ESDateUtil.getDateWord(createdTime))){

                        if (photoId==grl.getId()){
                            moveToPosition(listPosition);
                            L.i("移动到的位置==",""+listPosition);
                            grl.setSelected(true);
                        }
                        photosListInfoBean.getListData().add(grl);
                    }else {
                        // A new date row is about to be added, so the target index moves with it.
                        // Example: with rows 0 to 2 already present, listPosition starts at 2 and
                        // becomes 3 here.
                        listPosition++;
                        if (photoId==grl.getId()){
                            moveToPosition(listPosition);
                            L.i("移动到的位置==",""+listPosition);
                            grl.setSelected(true);
                        }
                        PhotosListInfoBean bean=new PhotosListInfoBean();
                        bean.setTimeName(ESDateUtil.getDateWord(createdTime));
                        bean.getListData().add(grl);
                        listData.add(bean);
                        photosListAdatper.notifyDataSetChanged();
                    }
                }
                photoIndex++;
            }
        }
        L.i("整理后的集合==",listData.toString());
        // The empty view follows listData after every response, so a page that adds rows hides it
        // again.
        if (listData.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * 移动
     * @param index
     */
    private void moveToPosition(int index) {
        // Both positions are read before scrolling to decide which of three cases applies.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem= manager.findLastVisibleItemPosition();
        // A row at or above the first visible one is placed at the top by scrollToPosition.
        if (index <= firstItem ){
           mRecyclerView.scrollToPosition(index);
        }else if ( index <= lastItem ){
            int top = mRecyclerView.getChildAt(index - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else {
            // For a row below the screen, scrollToPosition only brings it into view at the bottom,
            // so move and mIndex ask RecyclerViewListener to finish the jump after layout.
            mRecyclerView.scrollToPosition(index);
            move = true;
            mIndex = index;
        }
    }
    /**
     * Completes the jump from moveToPosition once scrolling has laid out the target row.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(move){
                // Cleared before scrollBy, because scrollBy triggers onScrolled again and would
                // otherwise correct a second time.
                move = false;
                int n = mIndex - manager.findFirstVisibleItemPosition();
                // Example: mIndex 12 with first visible 7 gives child 5; if the row is not among
                // the laid-out children, no correction is made.
                if( 0 <= n && n < mRecyclerView.getChildCount()){
                    int top = mRecyclerView.getChildAt(n).getTop();
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }


}
