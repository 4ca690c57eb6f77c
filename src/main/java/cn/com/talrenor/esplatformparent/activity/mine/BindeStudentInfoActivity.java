/*
 * Shows the stored profile of one bound student: avatar, name, user name, company and class. It
 * reads the student id from the launching Intent and looks the student up only in the local
 * LitePal BindedStudentsInfo table, with no network call. The screen therefore shows whatever an
 * earlier step saved there. The only interaction is the back icon.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.mineitem.ESCommonItemView;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 已绑定的学生信息
 */

public class BindeStudentInfoActivity extends BaseActivity{

    private ESMineTitleView titleBar;
    private RelativeLayout rlFace;
    private ImageView ivHead;
    private ESCommonItemView itemName, itemUserName, itemCompany, itemClass;
    private int studentId;
    private ImageView ivBack;

    public static void start(Context context, int studentId) {
        Intent starter = new Intent(context, BindeStudentInfoActivity.class);
        starter.putExtra("studentId", studentId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra gives 0, which matches a stored row only if one was saved with studentId
        // 0.
        studentId = getIntent().getIntExtra("studentId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_student_info;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_student_info);
        rlFace = findView(R.id.rl_face);
        ivHead = findView(R.id.iv_head);
        itemName = findView(R.id.item_name);
        itemUserName = findView(R.id.item_username);
        itemCompany = findView(R.id.item_company);
        itemClass = findView(R.id.item_class);

        titleBar.setTextTitle("已绑定学生", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        // Queries by the string form of the id, because LitePal's where clause binds its arguments
        // as strings.
        List<BindedStudentsInfo> studentsInfos = DataSupport.where("studentId=?", studentId + "").find(BindedStudentsInfo.class);
        // Exactly one row is required. Zero rows and duplicate rows both show the same toast and
        // leave every item unset.
        if (studentsInfos.size() != 1) {
            T.showThort(esContext, "暂无学生信息");
        } else {
            BindedStudentsInfo bindedStudentsInfo = studentsInfos.get(0);
            // The avatar is requested as a circle even when the stored face value is null.
            GlideUtls.glideCircle(esContext,studentsInfos.get(0).getUserFace(),ivHead);
            // Each item is set only when its value is non-null; otherwise it keeps the text from
            // the layout.
            if (bindedStudentsInfo.getStudentName() != null) {
                itemName.setTvRight(bindedStudentsInfo.getStudentName());
            }
            if (bindedStudentsInfo.getStudentUserName() != null) {
                itemUserName.setTvRight(bindedStudentsInfo.getStudentUserName());
            }
            if (bindedStudentsInfo.getCompanyName() != null) {
                itemCompany.setTvRight(bindedStudentsInfo.getCompanyName());
            }
            // Section and class names are joined with no separator, so "Grade 3" and "Class 2"
            // become "Grade 3Class 2". If either value is null, the item is left unset.
            if (bindedStudentsInfo.getSectionName() != null && bindedStudentsInfo.getStudentClassName() != null) {
                itemClass.setTvRight(bindedStudentsInfo.getSectionName() + bindedStudentsInfo.getStudentClassName());
            }
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // The back icon is the only view registered with addClick, so it is the only view that
        // reaches this method.
        if (v.equals(ivBack)){
            finish();
        }
    }
}
