/*
 * Inflates the contacts-row layout into itself, fills it through setters, and turns a tap on the
 * phone text into a callPhone call on the listener. setPhone stores the number in a field that the
 * click handler reads, so the number shown and the number passed on come from the same call. The
 * avatar is loaded through GlideUtls with the context kept at init.
 */
package cn.com.talrenor.esplatformparent.weight.itemlayoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;

/**
 * Teacher row of the contacts tab: avatar, name, head-teacher mark, course and the phone number,
 * which dials when tapped.
 */
public class TXLItemLayoutView extends RelativeLayout {
    /**
     * Kept for setFace, which needs a context for the image load.
     */
    private Context context;
    private ImageView ivFace;
    private TextView tvName;
    private TextView tvHeadTeacher;
    private TextView tvCourse;
    private TextView tvPhone;
    private String phone;
    private CallPhoneListener listener;

    public TXLItemLayoutView(Context context) {
        super(context);
        init(context);
    }

    public TXLItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.txl_item_layout_view, this);
        ivFace = (ImageView) view.findViewById(R.id.iv_txl_face);
        tvName = (TextView) view.findViewById(R.id.tv_txl_name);
        tvHeadTeacher = (TextView) view.findViewById(R.id.tv_txl_head_teacher);
        tvCourse = (TextView) view.findViewById(R.id.tv_txl_course);
        tvPhone = (TextView) view.findViewById(R.id.tv_txl_phone);
        // The handler reads phone and listener when the tap happens, so either may be set before
        // or after the other. A tap does nothing until both are non-null; an empty string still
        // passes the check.
        tvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && phone != null) listener.callPhone(phone);
            }
        });
    }

    public void setFace(String url) {
        // How the picture is loaded, and what shows for a missing URL, is left to
        // GlideUtls.glideDefaultHead.
        GlideUtls.glideDefaultHead(context, url, ivFace);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setHeadTeacher(boolean isHeadTeacher) {
        // GONE, so the mark takes no space for teachers who are not head teachers.
        tvHeadTeacher.setVisibility(isHeadTeacher ? VISIBLE : GONE);
    }

    public void setCourseName(String courseName) {
        tvCourse.setText(courseName);
    }

    public void setPhone(String phone) {
        // The field must be set along with the text, because the click handler reads the field and
        // not the TextView.
        this.phone = phone;
        tvPhone.setText(phone);
    }

    public void setCallPhoneListener(CallPhoneListener listener) {
        this.listener = listener;
    }

    public interface CallPhoneListener {
        void callPhone(String phone);
    }
}
