/*
 * Shows the members of one class in a list. The static start method puts the class id into the
 * intent, and beforSetContentView reads it back. That id, REQUEST_PERSON and this activity as
 * callback go into the member-list request. The reply replaces the contents of listData, the list
 * the adapter holds. The empty view is shown for an empty reply or for an error on that request
 * code, and the back button in the title bar closes the activity.
 */
package cn.com.talrenor.esplatformparent.activity.clazzperson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.bjkjpage.ClazzPersonAdapter;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzPersonBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.interfaces.http.ClazzPersonCallBack;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class BjkjClazzPersonListActivity extends BaseActivity implements ClazzPersonCallBack {

    private int classId;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ListView lvPerson;
    private List<ClazzPersonBean.ResultEntity> listData;
    private ClazzPersonAdapter clazzPersonAdapter;
    private static final int REQUEST_PERSON = 1;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;

    public static void start(Context context, int classId) {
        Intent starter = new Intent(context, BjkjClazzPersonListActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra gives 0, and that 0 is still sent as the class id in the request.
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_person;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.title_person);
        lvPerson = findView(R.id.lv_person);
        noData = findView(R.id.no_data);
        ivNoData = findView(R.id.iv_image);
        tvNodate = findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjcy_bg);
        tvNodate.setText("还没有成员哦");
        titleBar.setTextTitle("班级成员", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        listData = new ArrayList<>();
        // The adapter gets listData itself, so the callback refills that same list and calls
        // notifyDataSetChanged instead of building a new adapter.
        clazzPersonAdapter = new ClazzPersonAdapter(esContext, listData);
        lvPerson.setAdapter(clazzPersonAdapter);
    }

    @Override
    protected void initData() {
        ESHelper.getInstance().getClazzPersonList(esContext, REQUEST_PERSON, classId, this);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // An error only shows the empty view; any rows already in listData stay on screen.
        if (requestCode == REQUEST_PERSON) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzPersonCallBack(List<ClazzPersonBean.ResultEntity> listPerson) {
        if (listData != null) {
            listData.clear();
        }
        // Visibility follows the new reply alone: an empty reply shows the empty view, while a
        // reply of 3 members hides it and the list then holds just those 3 rows.
        if (listPerson.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        listData.addAll(listPerson);
        clazzPersonAdapter.notifyDataSetChanged();
    }
}
