/*
 * Shows one parent bound to a student, read from the local LitePal cache, and lets the user cancel
 * that parent's binding. The student, parent and binding ids arrive as intent extras read in
 * beforSetContentView, and initData fills the name, appellation and masked phone rows from the
 * first cached main-parent record, falling back to the other-parent table. Pressing cancel looks
 * up the student's main parent, then confirms through a dialog and calls ESHelper.cancelBindParent
 * with this activity as listener. A successful reply removes the parent from the student's cached
 * parent list before the screen closes.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.helper.DataCallBackListener;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.litepal.BindedMainParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedOtherParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.mineitem.ESCommonItemView;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BindedParentInfoActivity extends BaseActivity implements DataCallBackListener<String> {

    private ESMineTitleView  titleBar;
    private ImageView ivBack;
    private ESCommonItemView itemParentName,itemParentAppellation,itemParentPhone;
    private TextView tvCancel;

    /**
     * Id used both to query the cached parent tables and to compare against the student's main
     * parent and each entry of the parent list.
     */
    private int parentId;
    private int studentId;
    /**
     * Binding id sent to the server when cancelling; distinct from parentId.
     */
    private int bindId;
    private int state;

    private BindedMainParentsInfo info;

    /**
     * Request code passed to cancelBindParent; onError receives it back as requestCode.
     */
    private static  final int REQUEST_CANCEL= 11;

    /**
     * Filled by setData and shown in the confirmation message, so it stays null if no cached
     * record matched parentId.
     */
    private  String  parentName;


    /**
     * The extra keys must match those read in beforSetContentView; any extra left out reads back
     * as 0 there.
     */
    public static void start(Context context, int studentId, int parentId , int bindId,int state) {
        Intent starter = new Intent(context, BindedParentInfoActivity.class);
        starter.putExtra("parentId",parentId);
        starter.putExtra("studentId",studentId);
        starter.putExtra("bindId",bindId);
        starter.putExtra("state",state);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        parentId = getIntent().getIntExtra("parentId",0);
        studentId = getIntent().getIntExtra("studentId",0);
        bindId = getIntent().getIntExtra("bindId",0);
        state = getIntent().getIntExtra("state",0);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_parent_info;
    }
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = (ESMineTitleView) findView(R.id.title_parent);
        itemParentName = (ESCommonItemView) findView(R.id.item_parent_name);
        itemParentAppellation = (ESCommonItemView) findView(R.id.item_parent_appellation);
        itemParentPhone = (ESCommonItemView) findView(R.id.item_parent_phone);
        tvCancel= (TextView) findView(R.id.tv_cancel);
        addClick(tvCancel);
        titleBar.setTextTitle("已绑定家长",1);

        itemParentName.setLeftColor(getResources().getColor(R.color.color_757575));
        itemParentName.setRightColor(getResources().getColor(R.color.mine_person_info_name_222));
        itemParentAppellation.setLeftColor(getResources().getColor(R.color.color_757575));
        itemParentAppellation.setRightColor(getResources().getColor(R.color.mine_person_info_name_222));
        itemParentPhone.setLeftColor(getResources().getColor(R.color.color_757575));
        itemParentPhone.setRightColor(getResources().getColor(R.color.mine_person_info_name_222));
        itemParentPhone.setRightColor(getResources().getColor(R.color.mine_person_info_name_222));

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        // Hides cancel when the shown parent is the current user. Requires userIdMyself to hold a
        // decimal integer, since Integer.parseInt throws NumberFormatException otherwise.
        if (parentId== Integer.parseInt(userIdMyself)){
            tvCancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {


        // The int is turned into a string for the LitePal placeholder. Main-parent records take
        // priority; the other-parent table is used only when no main record matches. If neither
        // matches, the rows keep their layout text.
        List<BindedMainParentsInfo> mainParentsInfos = DataSupport.where("parentId=?", parentId + "").find(BindedMainParentsInfo.class);
        List<BindedOtherParentsInfo> otherParentsInfos = DataSupport.where("parentId=?", parentId + "").find(BindedOtherParentsInfo.class);
        L.i("绑定的家长==",mainParentsInfos.toString());
        L.i("绑定的家长==",otherParentsInfos.toString());
        if (mainParentsInfos.size()>0){
            setData(mainParentsInfos.get(0));
        }else {
            if (otherParentsInfos.size()>0){
                setData(otherParentsInfos.get(0));
            }
        }

    }

    private void setData(BindedOtherParentsInfo bindedOtherParentsInfo) {
        parentName = bindedOtherParentsInfo.getParentUserName();
        itemParentName.setTvRight(bindedOtherParentsInfo.getParentUserName());
        itemParentAppellation.setTvRight(bindedOtherParentsInfo.getAppellation());

        String parentMobile= ""+bindedOtherParentsInfo.getParentMobile();
        if (parentMobile.length()>=11){
            // Masks characters 3..8, e.g. 13812345678 -> 138******78.
            String replace = new StringBuilder(parentMobile).replace(3, 9, "******").toString();
            itemParentPhone.setTvRight(replace);
        }

    }

    /**
     * Mirrors the other-parent overload field for field, including the phone mask. A mobile string
     * shorter than 11 characters leaves the phone row unchanged rather than showing it unmasked.
     */
    private void setData(BindedMainParentsInfo bindedMainParentsInfo) {
        parentName = bindedMainParentsInfo.getParentUserName();
        itemParentName.setTvRight(bindedMainParentsInfo.getParentUserName());
        itemParentAppellation.setTvRight(bindedMainParentsInfo.getAppellation());
        String parentMobile= ""+bindedMainParentsInfo.getParentMobile();
        if (parentMobile.length()>=11){
            String replace = new StringBuilder(parentMobile).replace(3, 9, "******").toString();
            itemParentPhone.setTvRight(replace);

        }

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(tvCancel)){
            //判断改家长是否是主绑定人
            List<BindedStudentsInfo> studentsInfos = DataSupport.where("studentId = ?", "" + studentId).find(BindedStudentsInfo.class, true);
            if (studentsInfos.size() > 0) {
                BindedMainParentsInfo mainParents = studentsInfos.get(0).getMainParents();
                if (mainParents != null) {
                    // The main parent may not be unbound from this screen; only other parents
                    // reach the confirmation dialog.
                    if (mainParents.getParentId() == parentId) {
                        T.showThort(esContext, "不能取消主绑定人");
                    } else {
                        showAlert();
                    }
                }
            }

        }else if (v.equals(ivBack)){
            finish();
        }
    }

    private void showAlert() {
       ESAlertDialog esAlertDialog=new ESAlertDialog(esContext,"提示", "确定取消绑定父亲" + parentName,"好", true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed){
                    // The request runs only after the user confirms. Its outcome arrives in
                    // callBack or onError below, because this activity is passed as the
                    // DataCallBackListener.
                    ESHelper.getInstance().cancelBindParent(esContext, REQUEST_CANCEL, bindId, BindedParentInfoActivity.this);
                }
            }
        });
        esAlertDialog.show();
    }

    @Override
    public void onError(int requestCode, String msg, int code) {
        // Falls back to a fixed failure text when the server sends no message.
        T.showThort(esContext,msg==null?"取消绑定失败":msg);
    }

    @Override
    public void callBack(String s) {
        // Runs before finish so the cached binding list no longer holds this parent when earlier
        // screens read it again.
        deleteLitepal();
        T.showThort(esContext,s);
        finish();
    }

    /**
     * Works on the eagerly loaded student record. The iterator's own remove is used, so entries
     * can be dropped while looping without a ConcurrentModificationException. Each match rewrites
     * the student row selected by studentId.
     */
    private void deleteLitepal() {
        List<BindedStudentsInfo> bindedStudentsInfos = DataSupport.where("studentId = ?", "" + studentId).find(BindedStudentsInfo.class, true);
        if (bindedStudentsInfos.size()>0){
            BindedStudentsInfo info = bindedStudentsInfos.get(0);
            List<BindedOtherParentsInfo> parentList = info.getParentList();
            Iterator<BindedOtherParentsInfo> iterator = parentList.iterator();
            while (iterator.hasNext()){
                BindedOtherParentsInfo next = iterator.next();
                if (next.getParentId()==parentId){
                    iterator.remove();
                    info.updateAll("studentId=?",""+studentId);
                }
            }



        }
    }
}
