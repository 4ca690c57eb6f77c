/*
 * Shows the teacher contact list for the parent's currently selected child, lets the parent switch
 * child through a pop-up, and opens the dialer for a tapped number. The bound-children list
 * arrives in callBackChildren, which rebuilds studentList, picks studentBean and calls
 * setShowStudentInfo. That method requests contacts through ESHelper with REQUEST_TXL, and the
 * answer reaches onTXLCallBack and then manageShowData. studentList, studentBean and txlList are
 * shared across these methods: the pop-up adapter and the contact adapter read the same list
 * objects that the callbacks mutate.
 */
package cn.com.talrenor.esplatformparent.fragment.mainpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.adapter.mainpage.SelectStudentAdapter;
import cn.com.talrenor.esplatformparent.adapter.txl.TXLAdapter;
import cn.com.talrenor.esplatformparent.base.BaseFragment;
import cn.com.talrenor.esplatformparent.bean.bjkj.CommonPersonInfoBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.bean.httpbean.TXLBean;
import cn.com.talrenor.esplatformparent.helper.ESHelper;
import cn.com.talrenor.esplatformparent.helper.ESHttpHelper;
import cn.com.talrenor.esplatformparent.helper.ESLitePalHelper;
import cn.com.talrenor.esplatformparent.interfaces.ActivityCallBack;
import cn.com.talrenor.esplatformparent.interfaces.FragmentCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.GetChildrensCallBack;
import cn.com.talrenor.esplatformparent.interfaces.http.TXLCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.itemlayoutview.TXLItemLayoutView;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Receives page events from the host through FragmentCallBack, children and contact results
 * through the two HTTP callbacks, and taps on a phone number through CallPhoneListener.
 */
public class TXLPageFragment extends BaseFragment implements FragmentCallBack,
        GetChildrensCallBack, TXLCallBack, TXLItemLayoutView.CallPhoneListener {


    private View llTitle;
    private TextView tvStudentName;
    private ListView lvTeacherList;
    /**
     * The same instance is handed to each SelectStudentAdapter, so selection flags set on its
     * beans show in the pop-up; it is cleared and rebuilt in callBackChildren.
     */
    private List<SelectStudentBean> studentList = new ArrayList<>();
    private ESPopUpWindowBuilder selectStudentBuilder;
    private ListView lvSelectStudent;
    private SelectStudentAdapter selectStudentAdapter;
    /**
     * Passed to getTXLData and compared in onError, so only contact-list failures dismiss the
     * loading dialog here.
     */
    private static final int REQUEST_TXL = 1;
    /**
     * Child whose contacts are shown; stays null until callBackChildren or onChangeStudent
     * supplies one, and is never reset between calls.
     */
    private SelectStudentBean studentBean;
    private TXLAdapter txlAdapter;
    /**
     * Same instance given to TXLAdapter in initView, so manageShowData must clear and refill it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<CommonPersonInfoBean> txlList;
    private ImageView ivJiantou;
    private ActivityCallBack callBack;
    private TXLBean.ResultEntity.HeadTeacherEntity headTeacherEntity;

    public static TXLPageFragment newInstance() {

        Bundle args = new Bundle();

        TXLPageFragment fragment = new TXLPageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_txl;
    }

    @Override
    protected void initView(View mContentView) {
        // The adapter has to exist before initListener runs, because initListener registers the
        // phone listener on txlAdapter.
        llTitle = findView(R.id.ll_title);
        tvStudentName = findView(R.id.tv_txl_name);
        lvTeacherList = findView(R.id.lv_teacher_list);
        ivJiantou = findView(R.id.jiantou);
        txlList = new ArrayList<>();
        txlAdapter = new TXLAdapter(getContext(), txlList);
        lvTeacherList.setAdapter(txlAdapter);
        initListener();
    }

    private void initListener() {
        txlAdapter.setCallPhoneNumListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onClick(View v, int id) {
        // tvStudentName is only made clickable through addClick when more than one child is bound.
        if (v.equals(tvStudentName)) {
            showSelectStudent();
        }
    }

    @Override
    public void setActivityCallBack(ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onChangePage(int currentPosition, String titleName) {

    }

    @Override
    public void onChangeStudent(SelectStudentBean studentBean) {
        // The field is stored even when null, but a reload only happens for a non-null child.
        this.studentBean = studentBean;
        if (studentBean != null) {
            changeStudent(studentBean.getStudentId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code and event.
        return true;
    }

    @Override
    public void callPhone(String phoneNum) {
        L.i("点击了电话号", phoneNum);
        // ACTION_DIAL opens the dialer with the number filled in from the tel: URI rather than
        // placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onError(int requestCode, String message, int code) {
        // The error code goes to ESHttpHelper for every request code before the REQUEST_TXL check.
        ESHttpHelper.getInstance().setHttpListener(code, this);
        if (requestCode == REQUEST_TXL) {
            L.i("获取通讯录失败==", message + "\n" + code);
            disMissLoading();
            L.i("切换学生失败");
        }
    }

    @Override
    public void onTXLCallBack(TXLBean.ResultEntity tr) {
        // Closes the dialog opened by showLoading in setShowStudentInfo.
        disMissLoading();
        L.i("变换了学生通讯录==", tr.toString());
        // manageShowData iterates both lists directly, so each must be non-null.
        List<TXLBean.ResultEntity.HeadTeacherEntity> headTeacher = tr.getHeadTeacher();
        List<TXLBean.ResultEntity.LessonTeacherEntity> lessonTeacher = tr.getLessonTeacher();
        manageShowData(headTeacher, lessonTeacher);


    }

    @Override
    public void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list) {
        if (list != null) {
            L.i("获取到的绑定孩子列表==", list.toString());
            //获取到了绑定孩子的列表
            //先看一下当前保存的学生id
            studentList.clear();
            // The first stored SelectStudentBean row decides which child starts selected; with no
            // stored row the id stays -1, so no child matches.
            SelectStudentBean first = DataSupport.findFirst(SelectStudentBean.class);
            long studentId = -1;
            if (first != null) {
                studentId = first.getStudentId();
            }
            for (ParentBindChildrensBean.ResultEntity re : list) {
                String userFace = re.getUserFace();
                String name = re.getStudentName();
                SelectStudentBean ssb = new SelectStudentBean(name);
                ssb.setStudentClassName(re.getClassName());
                ssb.setStudentId(re.getStudentId());
                ssb.setCompanyName(re.getCompanyName());
                ssb.setCompanyId(re.getCompanyId());
                // The display text is the section name followed directly by the grade name, with
                // no separator.
                ssb.setSectionName(re.getSectionName() + re.getGradeName());
                ssb.setYear(re.getGradeName());
                ssb.setHead(userFace);
                ssb.setSectionId(re.getSectionId());
                ssb.setGradeId(re.getGradeId());
                ssb.setSemesterId(re.getSemesterId());
                ssb.setClassId(re.getClassId());
                ssb.setClassId(re.getClassId());
                // A match marks that child as selected and makes it the current child before the
                // list is finished.
                if (re.getStudentId() == studentId) {
                    ssb.setSelected(true);
                    studentBean = ssb;
                    tvStudentName.setText(ssb.getName());
                }
                studentList.add(ssb);
            }
            // With one child, the name click and arrow are removed and that child is used even if
            // it did not match. With several, the first child becomes the default only when no
            // stored id matched. An empty list reaches neither branch, so studentBean keeps any
            // earlier value.
            if (studentList.size() == 1) {
                tvStudentName.setOnClickListener(null);
                ivJiantou.setVisibility(View.GONE);
                studentBean = studentList.get(0);
            } else if (studentList.size() > 0) {
                addClick(tvStudentName);
                ivJiantou.setVisibility(View.VISIBLE);
                if (studentBean == null) {
                    studentBean = studentList.get(0);
                    studentBean.setSelected(true);
                }
            }
            // studentBean is non-null here, so setShowStudentInfo skips its lookup branch and
            // loads this child directly.
            if (studentBean != null) {
                setShowStudentInfo(studentBean.getStudentId());
            }
        }
    }

    /**
     * When no current child is set, a stored row takes priority regardless of studentId; only
     * without a stored row is studentList searched for studentId.
     */
    private void setShowStudentInfo(int studentId) {
        if (this.studentBean == null) {
            if (DataSupport.findFirst(SelectStudentBean.class) == null) {
                for (SelectStudentBean ssb : studentList) {
                    if (ssb.getStudentId() == studentId) {
                        // 此孩子是选择的孩子
                        studentBean = ssb;
                        break;
                    }
                }
            } else {
                studentBean = DataSupport.findFirst(SelectStudentBean.class);
            }
        }
        if (studentBean != null) {
            tvStudentName.setText(this.studentBean.getName());
            if (callBack != null) {
                callBack.changeTitleName(this.studentBean.getName());
            }
            // Dismissed in onTXLCallBack, or in onError when the request code is REQUEST_TXL.
            showLoading("正在切换学生...");
            // The company, semester, section, grade and class ids of the current child select the
            // contacts, and this fragment receives the result through onTXLCallBack.
            ESHelper.getInstance().getTXLData(esContext, REQUEST_TXL, this.studentBean.getCompanyId(), this.studentBean.getSemesterId(),
                    this.studentBean.getSectionId(), this.studentBean.getGradeId(), this.studentBean.getClassId(), this);
        }
    }

    private void showSelectStudent() {
        // The pop-up, its list view and its adapter are rebuilt on every click, so initListView
        // must run after these fields are reassigned.
        View contentView = LayoutInflater.from(esContext).inflate(R.layout.pop_select_student, null);
        selectStudentBuilder = new ESPopUpWindowBuilder(getActivity(), contentView);
        selectStudentBuilder
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAsDropDown(llTitle);
        lvSelectStudent = (ListView) contentView.findViewById(R.id.lv_select_student);
        selectStudentAdapter = new SelectStudentAdapter(esContext, studentList);
        lvSelectStudent.setAdapter(selectStudentAdapter);
        initListView();
    }

    private void initListView() {
        lvSelectStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All flags are cleared before the clicked child is flagged, leaving exactly one
                // child selected.
                for (SelectStudentBean bean : studentList) {
                    bean.setSelected(false);
                    selectStudentAdapter.notifyDataSetChanged();
                }
                studentList.get(position).setSelected(true);
                selectStudentAdapter.notifyDataSetChanged();
                studentBean = studentList.get(position);
                if (studentBean != null) {
                    // The choice is saved through ESLitePalHelper before the window closes and the
                    // host is told.
                    ESLitePalHelper.getInstance().saveCurrentStudent(studentBean);
                }
                selectStudentBuilder.dissMiss();
                if (callBack != null && studentBean != null) {
                    // The click itself requests no new contacts here; setShowStudentInfo runs only
                    // through callBackChildren or onChangeStudent.
                    callBack.changeStudent(studentBean);
                }
            }
        });

    }

    private void changeStudent(int studentId) {
        L.i("更换了孩子==");
        // Contacts are requested before the flags are synced. selectStudentAdapter stays null
        // until the pop-up has been opened once, hence the check.
        setShowStudentInfo(studentId);
        if (studentList != null) {
            for (SelectStudentBean ssb : studentList) {
                if (ssb.getStudentId() == studentId) {
                    ssb.setSelected(true);
                } else {
                    ssb.setSelected(false);
                }
                if (selectStudentAdapter != null) {
                    selectStudentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Head teachers become type 3 rows with an empty course name and are added first. Lesson
     * teachers become type 2 rows, unless one is also a head teacher; then its course name is
     * copied onto that head teacher's row. Example: head teacher 7, plus lesson teachers 7 (Math)
     * and 9 gives two rows: teacher 7 as type 3 with Math, and teacher 9 as type 2.
     */
    private void manageShowData(List<TXLBean.ResultEntity.HeadTeacherEntity> headTeacher,
                                List<TXLBean.ResultEntity.LessonTeacherEntity> lessonTeacher) {
        txlList.clear();
        for (TXLBean.ResultEntity.HeadTeacherEntity trh : headTeacher) {
            CommonPersonInfoBean cpi = new CommonPersonInfoBean();
            cpi.setMobile(trh.getMobole());
            cpi.setName(trh.getTeacherName());
            cpi.setPersonId(trh.getTeacherId());
            cpi.setCourseName("");
            cpi.setType(3);
            cpi.setUserFace(trh.getTeacherFace());
            txlList.add(cpi);
                txlAdapter.notifyDataSetChanged();
        }
        for (TXLBean.ResultEntity.LessonTeacherEntity trl : lessonTeacher) {
            CommonPersonInfoBean cpi = new CommonPersonInfoBean();
            cpi.setMobile(trl.getMobole());
            cpi.setName(trl.getTeacherName());
            cpi.setPersonId(trl.getTeacherId());
            cpi.setCourseName(trl.getCurriculumChooiceName());
            cpi.setType(2);
            cpi.setUserFace(trl.getTeacherFace());
            if (!isConTainTeacher(headTeacher, trl)) {
                txlList.add(cpi);
                txlAdapter.notifyDataSetChanged();
            }else {
                //此老师是班主任，特殊处理一下
                int i = 0;
                for (CommonPersonInfoBean cpib : txlList) {
                    if (cpib.getType() == 3) {
                        if (cpib.getPersonId()==trl.getTeacherId()) {
                            txlList.get(i).setCourseName(trl.getCurriculumChooiceName());
                            txlAdapter.notifyDataSetChanged();
                        }
                        i++;
                    }
                }
            }
        }

    }


    /**
     * Returns true when any non-null head teacher has the lesson teacher's id; a null head-teacher
     * list or no match gives false.
     */
    public boolean isConTainTeacher(List<TXLBean.ResultEntity.HeadTeacherEntity> headTeacher,
                                    TXLBean.ResultEntity.LessonTeacherEntity trl) {
        if (headTeacher != null) {
            for (TXLBean.ResultEntity.HeadTeacherEntity trh : headTeacher) {
                if (trh != null) {
                    if (trh.getTeacherId() == trl.getTeacherId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
