/*
 * Shows a paged grid of honour images for one class, chosen by the type and classId passed to
 * newInstance. initData asks ESHelper for page 1. Footer pulls ask for nextPage until the server
 * reports the last page, and header pulls clear everything and start again at page 1. Every
 * response lands in onClazzHonorCallBack, which appends entries to listData and builds a matching
 * PhotosInfoBean in listPhoto, numbering both with the running index. Tapping a grid cell opens
 * ImagePagerHonorActivity on the whole listPhoto list at that cell's number.
 */
package cn.com.talrenor.esplatformparent.fragment.clazzhonor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.clazzhonor.ImagePagerHonorActivity;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.clazzhonor.ClazzHonorAdapter;
import cn.com.talrenor.esplatformparent.base.BaseFragment;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzHonorListCallBack;
import cn.com.talrenor.esplatformparent.weight.PullToRefreshView;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ClazzHonorFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, ClazzHonorListCallBack {

    /**
     * Request code sent with every list request; each call site passes this same value.
     */
    private static final int REEUEST_HONOR_LIST = 1;

    private int type;
    private int classId;
    /**
     * Page number to request on the next footer pull, taken from the latest response; it holds the
     * int default 0 until a response arrives.
     */
    private int nextPage;
    private boolean isLastPage;
    private PullToRefreshView pullToRefresh;
    private GridView gvHonor;

    private ClazzHonorAdapter clazzHonorAdapter;

    private List<ClazzHonorBean.ResultEntity.ListEntity> listData;

    private View noData;

    private ImageView ivNoData;
    private TextView tvNodate;

    /**
     * Running count of entries added since the last header refresh; it becomes each entry's
     * position and its index in listPhoto, since both lists grow in the same loop.
     */
    private int index;
    private ArrayList<PhotosInfoBean> listPhoto = new ArrayList<>();


    /**
     * The keys "type" and "classId" must match the ones read back in beforSetContentView.
     */
    public static ClazzHonorFragment newInstance(int type, int classId) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("classId", classId);
        ClazzHonorFragment fragment = new ClazzHonorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance gets
        // type 0 and classId 0.
        type = arguments.getInt("type");
        classId = arguments.getInt("classId");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_honor;
    }

    @Override
    protected void initView(View mContentView) {
        pullToRefresh = (PullToRefreshView) findView(R.id.pull_to_refresh);
        gvHonor = (GridView) findView(R.id.gv_honor);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_ryb_bg);
        tvNodate.setText("还没有荣誉哦");

        pullToRefresh.setOnFooterRefreshListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);

        listData = new ArrayList<>();
        clazzHonorAdapter = new ClazzHonorAdapter(getContext(), listData);
        gvHonor.setAdapter(clazzHonorAdapter);

        initListener();
    }

    private void initListener() {
        gvHonor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's stored position picks the photo in listPhoto; it agrees with the
                // grid position because both count only non-null entries from the same loop.
                ImagePagerHonorActivity.start(getActivity(), listPhoto, listData.get(position).getPosition());
            }
        });
    }

    @Override
    protected void initData() {
        ESHelper.getInstance().getClazzHonorList(getContext(), REEUEST_HONOR_LIST, classId, 1, type, this);
    }

    @Override
    protected void onClick(View v, int id) {

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // On the last page no request goes out, so the footer spinner has to be closed here
        // directly.
        if (!isLastPage) {
            ESHelper.getInstance().getClazzHonorList(getContext(), REEUEST_HONOR_LIST, classId, nextPage, type, this);
        } else {
            pullToRefresh.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting index and clearing both lists together restarts positions at 0 in step with
        // listPhoto; the adapter is told at once so the grid empties before the reload arrives.
        index = 0;
        listPhoto.clear();
        listData.clear();
        clazzHonorAdapter.notifyDataSetChanged();
        ESHelper.getInstance().getClazzHonorList(getContext(), REEUEST_HONOR_LIST, classId, 1, type, this);
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Closes both spinners whichever pull started the request, and shows the empty view
        // whatever listData already holds.
        pullToRefresh.onFooterRefreshComplete();
        pullToRefresh.onHeaderRefreshComplete();
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClazzHonorCallBack(ClazzHonorBean.ResultEntity cr) {
        pullToRefresh.onFooterRefreshComplete();
        pullToRefresh.onHeaderRefreshComplete();
        // Paging state is stored before the null check, so it updates even when the response
        // carries no list.
        nextPage = cr.getNextPage();
        isLastPage = cr.isLastPage();
        List<ClazzHonorBean.ResultEntity.ListEntity> list = cr.getList();
        // When the list is null the adapter is not notified and the empty view keeps its current
        // visibility.
        if (list != null) {
            for (ClazzHonorBean.ResultEntity.ListEntity crl : list) {
                if (crl != null) {
                    // Example: if page 1 gives 10 entries they get positions 0 to 9, and page 2
                    // then starts at 10.
                    crl.setPosition(index);

                    PhotosInfoBean infoBean = new PhotosInfoBean(crl.getImageUrl());
                    infoBean.setAlbumId(crl.getId());
                    // Type 1 selects the first album label; any other type selects the second.
                    infoBean.setAlbumName(type == 1 ? "个人荣誉" : "班级荣誉");
                    infoBean.setImageName(crl.getName());
                    infoBean.setCreatedTime(crl.getCreatedTime());
                    infoBean.setPosition(index);
                    listPhoto.add(infoBean);
                    listData.add(crl);
                    index++;
                }
            }


            clazzHonorAdapter.notifyDataSetChanged();

            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

}
