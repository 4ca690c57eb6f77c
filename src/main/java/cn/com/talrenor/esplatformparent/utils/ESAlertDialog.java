/*
 * A configurable confirm dialog built on Dialog: constructors only store text, flags and a
 * callback, and onCreate inflates the layout, binds the views and applies that stored state. In
 * plain mode OK and Cancel report through AlertDialogUser with the stored Bundle. In edit mode an
 * input field replaces the message, and results go through AlertDialogResult as text after onOk
 * validates it. Methods that touch views, such as setCancel, setConfirm and getEdInput, need
 * onCreate to have run, which happens when the dialog is first shown.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;

public class ESAlertDialog extends Dialog {

	private String title;
	private String msg;
	private String remark;
	private String secondMsg;
	private String okName;
	private String hindStr;
	private LinearLayout llButtons;
	private TextView onlyButton;
	private TextView tvRemark;
	private TextView tvInputRemark;
	private TextView cancelButton;
	private TextView okButton;
	private TextView tvTitle;
	private LinearLayout llLin;
	private TextView secondMessage;
	private EditText edInputMsg;

	/**
	 * Callback for non-edit dialogs; onOk and onCancel pass it the stored bundle, which stays null
	 * unless the bundle constructor was used.
	 */
	private AlertDialogUser user;
	boolean isEdit;


	/**
	 * Callback for edit dialogs; it gets the trimmed input on OK and an empty string on cancel.
	 */
	private AlertDialogResult result;
	/**
	 * Set only by the edit-mode constructors; onOk needs it for the toast shown on blank input.
	 */
	private Context context;

	public ESAlertDialog(Context context, int msgId) {
		super(context);
		this.title = context.getResources().getString(R.string.prompt);
		msg = context.getResources().getString(msgId);
		// Touching outside cancels through Dialog itself, which bypasses onCancel(View), so
		// neither callback fires in that case.
		this.setCanceledOnTouchOutside(true);
	}

	public ESAlertDialog(Context context, int titleId, int msgId) {
		super(context);
		this.title = context.getResources().getString(titleId);
		msg = context.getResources().getString(msgId);
		this.setCanceledOnTouchOutside(true);
	}

	private Bundle bundle;
	private boolean isOnlyButton;

	public ESAlertDialog(Context context,int titleId, int msgId, Bundle bundle, AlertDialogUser user, boolean showCancel) {
		super(context);
		this.title = context.getResources().getString(titleId);
		msg = context.getResources().getString(msgId);
		this.user = user;
		this.bundle = bundle;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * onCreate only ever turns the cancel button visible; when this is false the button keeps the
	 * visibility it has in the layout.
	 */
	private boolean showCancel = false;
	public ESAlertDialog(Context context, String msg) {
		super(context);
		this.title = context.getResources().getString(R.string.prompt);
		this.msg = msg;
		this.setCanceledOnTouchOutside(true);
	}

	public ESAlertDialog(Context context,String title, String msg) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Leaves title null, so onCreate hides both tvTitle and llLin.
	 */
	public ESAlertDialog(Context context, String msg, String okName, AlertDialogUser user) {
		super(context);
		this.msg = msg;
		this.user = user;
		this.okName = okName;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * The only plain-mode constructor that turns the cancel button on regardless of arguments;
	 * remark goes into tvRemark.
	 */
	public ESAlertDialog(Context context,String title, String msg, String remark, String okName, AlertDialogUser user) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.user = user;
		this.remark = remark;
		this.okName = okName;
		this.showCancel = true;
		this.setCanceledOnTouchOutside(true);
	}

	public ESAlertDialog(Context context,String title, String msg, String secondMsg,
					 String okName, boolean showCancel, AlertDialogUser user) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.user = user;
		this.secondMsg = secondMsg;
		this.okName = okName;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	public ESAlertDialog(Context context, String title, String msg,
						 String okName, boolean showCancel, AlertDialogUser user) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.user = user;
		this.secondMsg = secondMsg;
		this.okName = okName;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	public ESAlertDialog(Context context,String title, String msg, boolean showCancel, AlertDialogUser user) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.user = user;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Edit mode with the two-button row; onOk then requires non-blank input of at most 40
	 * characters.
	 */
	public ESAlertDialog(Context context,String title, boolean isEdit, String hindeStr,boolean showCancel, AlertDialogResult result) {
		super(context);
		this.context = context;
		this.title = title;
		this.hindStr = hindeStr;
		this.isEdit = isEdit;
		this.result = result;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * With isOnlyButton and isEdit both true, onOk applies the 6 to 20 character password check
	 * instead.
	 */
	public ESAlertDialog(Context context,String title, boolean isEdit, String hindeStr,boolean isOnlyButton, boolean showCancel, AlertDialogResult result) {
		super(context);
		this.isOnlyButton =isOnlyButton;
		this.context = context;
		this.title = title;
		this.hindStr = hindeStr;
		this.isEdit = isEdit;
		this.result = result;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局
		this.setContentView(R.layout.ease_alert_dialog);

		// Every view lookup happens here, after setContentView, so the view fields stay null until
		// the dialog is created.
		llButtons = ((LinearLayout) findViewById(R.id.ll_button));
		onlyButton = ((TextView) findViewById(R.id.only_button));
		tvRemark = ((TextView) findViewById(R.id.tv_remark));
		tvInputRemark = ((TextView) findViewById(R.id.tv_input_remark));
		cancelButton = ((TextView) findViewById(R.id.btn_cancel));
		okButton = ((TextView) findViewById(R.id.btn_ok));
		tvTitle = ((TextView) findViewById(R.id.title));
		llLin = (LinearLayout)findViewById(R.id.ll_lin);
		secondMessage = ((TextView) findViewById(R.id.second_message));
		edInputMsg = (EditText)findViewById(R.id.ed_input_msg);

		// Exactly one of the single button and the two-button row is shown.
		if (isOnlyButton){
			onlyButton.setVisibility(View.VISIBLE);
			llButtons.setVisibility(View.GONE);
		}else {
			onlyButton.setVisibility(View.GONE);
			llButtons.setVisibility(View.VISIBLE);

		}

		this.setTitle(title);

		if (okName != null) {
			okButton.setText(okName);
		}

		// One listener routes by view id; only_button maps to onOk like btn_ok, so both button
		// layouts share the same validation.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.btn_ok){
					onOk(v);
				}else if(v.getId()==R.id.btn_cancel){
					onCancel(v);
				}else if (v.getId() == R.id.only_button){
					onOk(v);
				}
			}
		};

		cancelButton.setOnClickListener(onClickListener);
		okButton.setOnClickListener(onClickListener);
		onlyButton.setOnClickListener(onClickListener);


		if (title != null) {
			tvTitle.setText(title);
		}else {
			tvTitle.setVisibility(View.GONE);
			llLin.setVisibility(View.GONE);
		}

		if (showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		}

		if (remark != null) {
			tvRemark.setText(remark);
		}

		if (msg != null) {
			((TextView) findViewById(R.id.alert_message)).setText(msg);
		}
		if (secondMsg != null) {
			secondMessage.setVisibility(View.VISIBLE);
			secondMessage.setText(secondMsg);
		}else {
			secondMessage.setVisibility(View.GONE);
		}

		// Edit mode swaps the message text for the input field, so msg is never visible there; the
		// hint is applied only when given.
		if (isEdit){
			edInputMsg.setVisibility(View.VISIBLE);
			if (hindStr!=null){
				edInputMsg.setHint(hindStr);
			}
			((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
		}else {
			edInputMsg.setVisibility(View.GONE);
			((TextView) findViewById(R.id.alert_message)).setVisibility(View.VISIBLE);

		}
		// Must follow the lookups above, since the watcher is attached to edInputMsg and updates
		// tvInputRemark.
		initListener();

	}
	/**
	 * Works only after onCreate has bound cancelButton; a null label keeps the current text.
	 */
	public void setCancel (String cancel){
		if (cancel != null){
			cancelButton.setText(cancel);
		}
	}
	public void setConfirm (String confirm){
		if (confirm != null){
			okButton.setText(confirm);
		}
	}

	/**
	 * Shows tvInputRemark while the raw text is over 40 characters: 41 shows it and 40 hides it.
	 * It shows whatever text tvInputRemark currently holds, which onOk may have replaced.
	 */
	private void initListener (){
		edInputMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 超过40个字符时显示提示
				if (s.length()>40){
					tvInputRemark.setVisibility(View.VISIBLE);
				}else {
					tvInputRemark.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public EditText getEdInput(){
		return edInputMsg;
	}

	/**
	 * In edit mode the dialog stays open on invalid input. Only-button mode accepts a trimmed
	 * length of 6–20, then closes and reports the entered text through result.
	 */
	public void onOk(View v) {
		if (isEdit){
			if (isOnlyButton){
				tvInputRemark.setVisibility(View.GONE);
				if (edInputMsg.getText().toString().trim().isEmpty()){
					tvInputRemark.setVisibility(View.VISIBLE);
					tvInputRemark.setText("设置密码不能为空");
				}else if (edInputMsg.getText().toString().trim().length() < 6 || edInputMsg.getText().toString().trim().length() > 20){
					tvInputRemark.setVisibility(View.VISIBLE);
					tvInputRemark.setText("密码输入有误");
				}else{
					dismiss();
					if (this.result != null) {
						this.result.onResult(true, edInputMsg.getText().toString().trim());
					}
				}
			}else {
				tvInputRemark.setVisibility(View.GONE);
				if (edInputMsg.getText().toString().trim().isEmpty()){
					T.showThort(context,"输入内容不能为空");
				}else if (edInputMsg.getText().length()>40){
					tvInputRemark.setVisibility(View.VISIBLE);
				}else {
					dismiss();
					if (this.result != null) {
						this.result.onResult(true, edInputMsg.getText().toString().trim());
					}
				}

			}

		}else {
			// Plain mode has no validation: OK always closes and reports true with the bundle.
			dismiss();
			if (user != null) {
				user.onResult(true, bundle);
			}
		}

	}

	/**
	 * Cancel never validates and always closes before reporting false.
	 */
	public void onCancel(View v) {
		dismiss();
		if (isEdit){
			if (this.result!=null){
				this.result.onResult(false, "");
			}
		}else {
			if (user != null) {
				user.onResult(false, bundle);
			}
		}
	}

	public interface AlertDialogUser {
		void onResult(boolean confirm, Bundle bundle);
	}

	public interface AlertDialogResult {
		void onResult(boolean confirm, String result);
	}
}
