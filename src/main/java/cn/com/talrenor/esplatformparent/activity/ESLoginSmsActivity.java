/*
 * SMS-code login screen. The user requests a code for a mobile number and confirms the number in a
 * dialog, then submits the number with a 4-character code through ESHttpService. A 60-second
 * CountDownTimer drives the send button's label and re-enables the button when it ends; onDestroy
 * cancels it. On a successful response with user type 3, the account fields go into preferences,
 * person_need_setpas is set from the returned state, and MainActivity opens. Like the password
 * screen, it forwards straight to MainActivity when is_first_open is false, can switch to the
 * password screen, and needs two Back presses within two seconds to exit.
 */
package cn.com.talrenor.esplatformparent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.bean.httpbean.SmsLoginBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.MySystemUtils;
import cn.com.talrenor.esplatformparent.utils.MyUtils;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;

/**
 * 登录页面
 */
public class ESLoginSmsActivity extends BaseActivity {
	private static final String TAG = ESLoginPasswordActivity.class.getSimpleName();
	public static final int REQUEST_CODE_SETNICK = 1;
	private EditText usernameEditText;
	private EditText codeEditText;

	private TextView tvUserNameState;
	private TextView tvSendSms;
	private View tvUsePassword;

	/**
	 * Static, so one double-Back window is shared by every instance of this activity; a Timer
	 * resets it to false two seconds after the first press.
	 */
	private static Boolean isExit=false;
	private boolean autoLogin;
	private String currentUsername;
	private String currentCode;
    private boolean progressShow;

    /**
     * Counts down 60 seconds in one-second ticks, and the label shows whole seconds by integer
     * division: 59999 ms gives 59. It is a field so that onDestroy can cancel it.
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000){
		@Override
		public void onTick(long millisUntilFinished) {
			tvSendSms.setText(millisUntilFinished/1000+"秒后重新发送");
		}

		@Override
		public void onFinish() {
			// The button is disabled when the dialog is confirmed and re-enabled only here, so a
			// new code can be requested at most once per countdown.
			tvSendSms.setEnabled(true);
			tvSendSms.setText("重新获取");
		}
    };

	public static void start(Context context) {
		Intent starter = new Intent(context, ESLoginSmsActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		// is_first_open defaults to true when absent; once a login has set it to false, this
		// screen forwards to MainActivity and finishes before showing anything.
		boolean isFirstOpen = PreferenceUtils.getPrefBoolean(esContext, "is_first_open",true);

		if (!isFirstOpen) {
			autoLogin = true;
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login_sms;
	}

	@Override
	protected void initView(View mContentView, Bundle savedInstanceState) {
		isShowNetWorkState=false;
		canAddManage=false;
		usernameEditText = (EditText) findView(R.id.username);
		// The code is read from the view with the layout's password id.
		codeEditText = (EditText) findView(R.id.password);
		tvUserNameState = (TextView) findView(R.id.tv_username_state);
		tvSendSms = (TextView) findView(R.id.tv_send_sms);
		tvUsePassword = findView(R.id.tv_use_password);

		addClick(tvSendSms);
		addClick(tvUsePassword);
		String number = PreferenceUtils.getPrefString(esContext, "person_username", "");
		usernameEditText.setText(number);
		// Registered after the prefill, so setText(number) above does not clear the code, but any
		// later edit of the number does.
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入的字与之前有改变时
				codeEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME Done action or a hardware Enter key-down submits; returning true
				// consumes the event.
				if (actionId == EditorInfo.IME_ACTION_DONE ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					login(null);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
	}

	/**
	 * login
	 *
	 * @param view
	 */
	public void login(View view) {
		// Clear any earlier error first; each failed check below makes it visible again with its
		// own message and stops.
		tvUserNameState.setVisibility(View.INVISIBLE);
		if (!MySystemUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		currentUsername = usernameEditText.getText().toString().trim();
		currentCode = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(currentUsername)) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("请输入手机号");
			return;
		}
		// An empty code is reported before the number's format is checked, the reverse of the
		// password screen's order.
		if (TextUtils.isEmpty(currentCode)) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("请输入验证码");
			return;
		}
		L.i("是否是手机号==",currentUsername);
		if (!MyUtils.isMobileNO(currentUsername)){
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("请检查手机号是否有误");
			return;
		}
		// The code must be exactly 4 characters after trimming, e.g. "123 " fails, since it is
		// "123" once trimmed.
		if (currentCode.length()!=4) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("验证码输入有误");
			return;
		}
		progressShow = true;
		showLoading(getString(R.string.Is_landing));
		// Saved before the request, so the number is prefilled next time whether the login
		// succeeds or fails.
		PreferenceUtils.setPrefString(esContext, "person_username", "" + currentUsername);

		loginApp(currentUsername, currentCode);
	}

	private void loginApp(String currentUsername, String currentCode) {
		RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
			@Override
			public void callBack(Retrofit retrofit) {
				// Same threading as the password login: the request runs on the io scheduler and
				// both callbacks run on the main thread.
				retrofit.create(ESHttpService.class)
						.smsLogin(currentUsername, currentCode)
						.map(new ApiFunction<SmsLoginBean.ResultEntity>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<SmsLoginBean.ResultEntity>() {
							@Override
							protected void onError(String msg, int code) {
								L.i("验证码登录失败==",msg+"\n"+code);
								disMissLoading();
								tvUserNameState.setVisibility(View.VISIBLE);
								tvUserNameState.setText(msg==null?"登录失败":msg);
							}

							@Override
							protected void onSuceess(SmsLoginBean.ResultEntity resultEntity) {
								disMissLoading();
								// A successful response is still rejected unless the user type is
								// 3, and nothing is stored in that case.
								if (resultEntity.getUserType()!=3) {
									tvUserNameState.setVisibility(View.VISIBLE);
									tvUserNameState.setText("您的帐号不存在");
									return;
								}
								// Here is_first_open is cleared before the account fields are
								// written, though still only after the user type check passes.
								PreferenceUtils.setPrefBoolean(esContext, "is_first_open", false);
								PreferenceUtils.setPrefString(esContext, "accessToken", resultEntity.getAccessToken());
								// "" + value turns a null id, name or company field into the
								// string "null"; only the user face is mapped to an empty string
								// instead.
								PreferenceUtils.setPrefString(esContext, "person_userId", "" + resultEntity.getId());
								PreferenceUtils.setPrefString(esContext, "person_name", "" + resultEntity.getName());
								PreferenceUtils.setPrefString(esContext, "person_companyname", "" + resultEntity.getCompanyName());
								PreferenceUtils.setPrefString(esContext, "person_companyid", "" + resultEntity.getCompanyId());
								PreferenceUtils.setPrefString(esContext, "person_userface", resultEntity.getUserFace() == null ? "" : resultEntity.getUserFace());
								// A returned state of 0 sets person_need_setpas to true, and any
								// other value sets it to false.
								if (resultEntity.getState()==0) {
									PreferenceUtils.setPrefBoolean(esContext, "person_need_setpas", true);
								}else {
									PreferenceUtils.setPrefBoolean(esContext, "person_need_setpas", false);
								}
								PreferenceUtils.setPrefBoolean(esContext, "is_can_intent_login", true);
								//进入主页面
								Intent intent = new Intent(ESLoginSmsActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}
						});
			}
		}).start();
	}

	private void getUserInfo(int companyId) {
	}

	/**
	 * register
	 *
	 * @param view
	 */
	public void register(View view) {
	}

	@Override
	protected void onClick(View v, int id) {
		// Requesting a code checks only the number, not the code field, then asks for
		// confirmation; the request is sent only if the dialog returns OK.
		if (v.equals(tvSendSms)) {
			tvUserNameState.setVisibility(View.INVISIBLE);
			// Kept in currentUsername because both the dialog text and startSendSms read it from
			// there.
			currentUsername = usernameEditText.getText().toString().trim();
			if (TextUtils.isEmpty(currentUsername)) {
				tvUserNameState.setVisibility(View.VISIBLE);
				tvUserNameState.setText("请输入手机号");
				return;
			}

			if (!MyUtils.isMobileNO(currentUsername)) {
				tvUserNameState.setVisibility(View.VISIBLE);
				tvUserNameState.setText("手机号输入错误");
				return;
			}

			showConfirmPop();
		} else if (v.equals(tvUsePassword)) {
			ESLoginPasswordActivity.start(esContext);
			finish();
		}
	}

	private void showConfirmPop() {
		// The number is shown with a +86 prefix; the callback acts on isOk alone and ignores the
		// Bundle.
		final ESAlertDialog alertDialog = new ESAlertDialog(esContext, "确认手机号码", "我们将发送验证码短信到这个号码：", "+86  " + currentUsername, "好", true, new ESAlertDialog.AlertDialogUser() {
			@Override
			public void onResult(boolean isOk, Bundle bundle) {
				if (isOk) {
					startSendSms();
					tvSendSms.setEnabled(false);
				}
			}
		});
		alertDialog.show();
	}

	private void startSendSms() {
		// The countdown starts before the request is issued and keeps the button disabled for the
		// full 60 seconds, whatever the request's result.
		timer.start();
		RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class)
						.sendSms(currentUsername)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<BaseReponseResult>() {
							@Override
							protected void onError(String msg, int code) {
							}

							@Override
							protected void onSuceess(BaseReponseResult result) {
								// A response code of 1 counts as sent; any other code shows the
								// server message, or a default text when it is null, in the error
								// line.
								if (result.getCode()==1) {
									T.showThort(esContext, "验证码发送成功");
								}else {
									tvUserNameState.setVisibility(View.VISIBLE);
									tvUserNameState.setText(result.getMsg()==null?"验证码发送失败":result.getMsg());
								}
							}
						});
			}
		}).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	private void exitBy2Click() {
		// The first press arms a two-second window; a second press inside it finishes the activity
		// and ends the process with System.exit(0).
		if (!isExit) {
			isExit = true;
			T.showThort(esContext, "再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
		// tvSendSms after the activity is gone.
		timer.cancel();
	}

}
