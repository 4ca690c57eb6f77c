/*
 * Fills a vertical container with one card per bound student, each card listing that student's
 * parents. The cards are built either from locally stored LitePal records or from a server
 * response list. Each setData call clears the container, then inflates a bind_view card per
 * student and a bind_parent row per parent. Taps on the student area, the add icon and each parent
 * row go through small inner listeners. These listeners hold the ids captured while building and
 * read the host's callback field only when tapped, so callbacks can be registered before or after
 * setData.
 */
package cn.com.talrenor.esplatformparent.weight.esmine;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.litepal.BindedMainParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedOtherParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.mineitem.ESItemHeadView;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BindChildrenView extends RelativeLayout {

    /**
     * Holds the student cards; both setData overloads empty it before adding, so each call
     * replaces what was shown.
     */
    private LinearLayout llView;
    private Context context;

    public BindChildrenView(Context context) {
        super(context);
        init(context, null);
    }

    public BindChildrenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Shared by both constructors; attrs is accepted but not read. The context is kept because
     * setData inflates card and row layouts later.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View view = View.inflate(context, R.layout.main_bind_view, null);
        llView = (LinearLayout) view.findViewById(R.id.ll_main_view);
        addView(view);
    }

    /**
     * Builds cards from the local BindedStudentsInfo table; passing true to findAll asks LitePal
     * to load associated records eagerly, which the loop relies on for the main parent and parent
     * list.
     */
    public void setData() {
        llView.removeAllViews();
        List<BindedStudentsInfo> allStudents = DataSupport.findAll(BindedStudentsInfo.class, true);
        L.i("获取学生列表设置数据==", "" + allStudents.toString());

        // With no stored students the container simply stays empty after the clear above.
        if (allStudents.size() != 0) {
            for (BindedStudentsInfo studentsInfo : allStudents) {
                View view = View.inflate(context, R.layout.bind_view, null);
                LinearLayout llStudentInfo = (LinearLayout) view.findViewById(R.id.ll_student_info);
                ImageView ivLeftHead = (ImageView) view.findViewById(R.id.iv_student_face);
                TextView tvStudentName = (TextView) view.findViewById(R.id.tv_student_name);
                TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
                ImageView ivAddBind = (ImageView) view.findViewById(R.id.iv_add_bind);
                LinearLayout llBindedParents = (LinearLayout) view.findViewById(R.id.ll_binded_parents);
                // Each listener captures this student's id, so a tap reports the student whose
                // card was tapped.
                llStudentInfo.setOnClickListener(new StudentInfoClickListener(studentsInfo.getStudentId()));
                ivAddBind.setOnClickListener(new AddClickListener(studentsInfo.getStudentId()));
                String userFace = studentsInfo.getUserFace();
                GlideUtls.glideDefaultHead(context, userFace, ivLeftHead);
                // A null name shows as empty text rather than the string null.
                tvStudentName.setText(studentsInfo.getStudentName() == null ? "" : studentsInfo.getStudentName());
                String companyName = studentsInfo.getCompanyName();
                String sectionName = studentsInfo.getSectionName();
                String gradeName = studentsInfo.getGradeName();
                String studentClassName = studentsInfo.getStudentClassName();

                // The info line is set only when all four parts are non-null, otherwise the
                // layout's own text stays; e.g. company A, section B, grade C, class D gives A
                // BCD.
                if (companyName != null && sectionName != null
                        && studentClassName != null && gradeName != null) {
                    tvInfo.setText(companyName + " " + sectionName+gradeName+studentClassName);
                }
                BindedMainParentsInfo mainParents = studentsInfo.getMainParents();
                List<BindedOtherParentsInfo> parentList = studentsInfo.getParentList();

                // The main parent row is added before the others, so it sits at the top of the
                // card's parent list, and each row's view id is set to its parent id.
                View parentView = View.inflate(context, R.layout.bind_parent, null);
                parentView.setId(mainParents.getParentId());
                ESItemHeadView itemHeadView = (ESItemHeadView) parentView.findViewById(R.id.esItem_head);
                itemHeadView.setIvLeftHead(mainParents.getParentUserFace());
                itemHeadView.setTvLeftText(mainParents.getParentUserName());
                itemHeadView.setTvRightText(mainParents.getAppellation());
                llBindedParents.addView(parentView);
                // Stored parents are reported with a fixed state of 2, whereas the server-built
                // rows pass each entry's own state.
                parentView.setOnClickListener(new ParentClickListener(
                        studentsInfo.getStudentId(),
                        mainParents.getParentId(),
                        mainParents.getBindId(),
                        2));

                // Other parents follow in list order, each in the same bind_parent row layout.
                for (BindedOtherParentsInfo otherParentsInfo : parentList) {
                    View otherParentView = View.inflate(context, R.layout.bind_parent, null);
                    otherParentView.setId(otherParentsInfo.getParentId());
                    ESItemHeadView otherItemHeadView = (ESItemHeadView) otherParentView.findViewById(R.id.esItem_head);
                    otherItemHeadView.setIvLeftHead(otherParentsInfo.getParentUserFace());
                    otherItemHeadView.setTvLeftText(otherParentsInfo.getParentUserName());
                    otherItemHeadView.setTvRightText(otherParentsInfo.getAppellation());
                    llBindedParents.addView(otherParentView);
                    otherParentView.setOnClickListener(new ParentClickListener(
                            studentsInfo.getStudentId(),
                            otherParentsInfo.getParentId(),
                            otherParentsInfo.getBindId(),
                            2));
                }
                // The card is attached only after all its parent rows are in place.
                llView.addView(view);
            }
        }
    }

    /**
     * Builds cards from a server result list instead of the local table; only non-null entries
     * whose state is 1 get a card, the rest are skipped.
     */
    public void setData(List<ParentBindChildrensBean.ResultEntity> list) {
        llView.removeAllViews();
        L.i("获取学生列表设置数据==", "" + list.toString());

        if (list.size() != 0) {
            for (ParentBindChildrensBean.ResultEntity studentsInfo : list) {
                if (studentsInfo!=null && studentsInfo.getState() ==1){
                    View view = View.inflate(context, R.layout.bind_view, null);
                    LinearLayout llStudentInfo = (LinearLayout) view.findViewById(R.id.ll_student_info);
                    ImageView ivLeftHead = (ImageView) view.findViewById(R.id.iv_student_face);
                    TextView tvStudentName = (TextView) view.findViewById(R.id.tv_student_name);
                    TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
                    ImageView ivAddBind = (ImageView) view.findViewById(R.id.iv_add_bind);
                    LinearLayout llBindedParents = (LinearLayout) view.findViewById(R.id.ll_binded_parents);
                    llStudentInfo.setOnClickListener(new StudentInfoClickListener(studentsInfo.getStudentId()));
                    ivAddBind.setOnClickListener(new AddClickListener(studentsInfo.getStudentId()));
                    String userFace = studentsInfo.getUserFace();
                    GlideUtls.glideDefaultHead(context, userFace, ivLeftHead);
                    tvStudentName.setText(studentsInfo.getStudentName() == null ? "" : studentsInfo.getStudentName());
                    String companyName = studentsInfo.getCompanyName();
                    String sectionName = studentsInfo.getSectionName();
                    String studentClassName = studentsInfo.getClassName();
                    String gradeName = studentsInfo.getGradeName();
                    studentsInfo.getGradeYear();
                    // Needs company, section and class non-null; the shown text is company, a
                    // space, then grade and class, e.g. company A, grade C, class D gives A CD.
                    if (companyName != null && sectionName != null && studentClassName != null) {
                        tvInfo.setText(companyName + " " + gradeName+ studentClassName);
                    }
                    List<ParentBindChildrensBean.ResultEntity.ParentListEntity> parentList = studentsInfo.getParentList();
                    // Here there is no separate main parent: every entry becomes a row in list
                    // order, with getName as the right-hand text.
                    for (ParentBindChildrensBean.ResultEntity.ParentListEntity otherParentsInfo : parentList) {
                        View parentView = View.inflate(context, R.layout.bind_parent, null);
                        parentView.setId(otherParentsInfo.getParentId());
                        ESItemHeadView itemHeadView = (ESItemHeadView) parentView.findViewById(R.id.esItem_head);
                        itemHeadView.setIvLeftHead(otherParentsInfo.getUserFace());
                        itemHeadView.setTvLeftText(otherParentsInfo.getUserName());
                        itemHeadView.setTvRightText(otherParentsInfo.getName());
                        llBindedParents.addView(parentView);
                        // The entry's own id goes in as bindId and its own state is forwarded
                        // unchanged.
                        parentView.setOnClickListener(new ParentClickListener(
                                studentsInfo.getStudentId(),
                                otherParentsInfo.getParentId(),
                                otherParentsInfo.getId(),
                                otherParentsInfo.getState()));
                    }
                    llView.addView(view);
                }
            }
        }
    }

    public void addParentItem(int parentId, int bindId, String appellation) {

    }

    /**
     * Read at tap time by AddClickListener; while it is null, taps on the add icon do nothing.
     */
    private AddClickCallBack addCallBack;

    public void setOnAddClickListener(AddClickCallBack callback) {
        this.addCallBack = callback;
    }

    /**
     * Receives the id of the student whose add icon was tapped.
     */
    public interface AddClickCallBack {
        void addClickCallBack(int studentId);
    }

    /**
     * Like the parent and student listeners, it stores only the id and checks the callback on each
     * tap.
     */
    private class AddClickListener implements OnClickListener {
        private int studentId;

        public AddClickListener(int studentId) {
            this.studentId = studentId;
        }

        @Override
        public void onClick(View v) {
            if (addCallBack != null) {
                addCallBack.addClickCallBack(studentId);
            }
        }
    }

    /**
     * Read at tap time by ParentClickListener; when null, parent row taps are ignored.
     */
    private ParentClickCallBack parentCallBack;

    public void setOnParentClickCallBack(ParentClickCallBack callback) {
        this.parentCallBack = callback;
    }

    /**
     * Gets the student, parent, bind id and state captured when the tapped row was built.
     */
    public interface ParentClickCallBack {
        void parentClickCallBack(int studentId, int parentId, int bindId, int state);
    }

    /**
     * One instance per parent row, freezing the four int values at build time; later changes to
     * the data do not reach it unless setData runs again.
     */
    private class ParentClickListener implements OnClickListener {
        private int studentId;
        private int parentId;
        private int bindId;
        private int state;

        public ParentClickListener(int studentId, int parentId, int bindId, int state) {
            this.studentId = studentId;
            this.parentId = parentId;
            this.bindId = bindId;
            this.state = state;
        }

        @Override
        public void onClick(View v) {
            if (parentCallBack != null) {
                parentCallBack.parentClickCallBack(studentId, parentId, bindId, state);
            }
        }
    }

    /**
     * Read at tap time by StudentInfoClickListener; when null, taps on the student area are
     * ignored.
     */
    private StudentInfoClickCallBack studentInfoClickCallBack;

    public void setStudentInfoClickCallBack(StudentInfoClickCallBack studentInfoClickCallBack) {
        this.studentInfoClickCallBack = studentInfoClickCallBack;
    }

    public interface StudentInfoClickCallBack {
        void studentInfoClickCallBack(int studentId);
    }

    /**
     * Holds one student id per card and forwards it on tap to the callback current at that moment.
     */
    private class StudentInfoClickListener implements OnClickListener {
        private int studentId;

        public StudentInfoClickListener(int studentId) {
            this.studentId = studentId;
        }

        @Override
        public void onClick(View v) {
            if (studentInfoClickCallBack != null) {
                studentInfoClickCallBack.studentInfoClickCallBack(studentId);
            }
        }
    }
}
