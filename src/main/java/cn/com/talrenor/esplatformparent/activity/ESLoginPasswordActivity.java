/*
 * Password login screen for a mobile number. It checks the number and a 6 to 20 character password
 * locally, sends them through ESHttpService, and opens MainActivity once it has stored the
 * returned account fields in preferences. Before the layout is set, it reads the is_first_open
 * preference; after a successful login has cleared it, the screen forwards straight to
 * MainActivity and closes. Input goes from the two EditTexts into login(), which checks
 * connectivity and format before loginApp() sends the request, and results come back on the main
 * thread to update tvUserNameState. A link switches to the SMS screen, and Back must be pressed
 * twice within two seconds to exit.
 */
package cn.com.talrenor.esplatformparent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.MySystemUtils;
import cn.com.talrenor.esplatformparent.utils.MyUtils;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;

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
public class ESLoginPasswordActivity extends BaseActivity {
	private static final String TAG = ESLoginPasswordActivity.class.getSimpleName();
	public static final int REQUEST_CODE_SETNICK = 1;
	private EditText usernameEditText;
	private EditText passwordEditText;

	private TextView tvUserNameState;
    private boolean progressShow;

	/**
	 * Static, so one double-Back window is shared by every instance of this activity; a Timer
	 * resets it to false two seconds after the first press.
	 */
	private static Boolean isExit=false;
	/**
	 * Set when beforSetContentView forwards straight to MainActivity without showing this screen.
	 */
	private boolean autoLogin;
	private String currentUsername;
	private String currentPassword;
	private View tvUseSms;

	public static void start(Context context) {
		Intent starter = new Intent(context, ESLoginPasswordActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		// is_first_open defaults to true when absent, so a fresh install stays on this screen; the
		// shown code sets it to false only after a successful login on either login screen.
		boolean isFirstOpen = PreferenceUtils.getPrefBoolean(esContext, "is_first_open",true);

		if (!isFirstOpen) {
			autoLogin = true;
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.em_activity_login;
	}

	@Override
	protected void initView(View mContentView, Bundle savedInstanceState) {
		isShowNetWorkState=false;
		canAddManage=false;
		usernameEditText = (EditText) findView(R.id.username);
		passwordEditText = (EditText) findView(R.id.password);
		tvUserNameState = (TextView) findView(R.id.tv_username_state);
		tvUseSms = findView(R.id.tv_use_sms);

		addClick(tvUseSms);
		String number = PreferenceUtils.getPrefString(esContext, "person_username", "");
		usernameEditText.setText(number);
		// Registered after the prefill, so setText(number) above does not clear the password, but
		// any later edit of the number does.
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入的字与之前有改变时
				passwordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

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
		currentPassword = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(currentUsername)) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("请输入手机号");
			return;
		}
		if (!MyUtils.isMobileNO(currentUsername)) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("请检查手机号是否有误");
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("请输入密码");
			return;
		}
		// Checked on the trimmed text and inclusive at both ends: 6 and 20 characters pass, 5 or
		// 21 fail.
		if (currentPassword.length() < 6 || currentPassword.length() > 20) {
			tvUserNameState.setVisibility(View.VISIBLE);
			tvUserNameState.setText("密码输入有误");
			return;
		}
		progressShow = true;
		showLoading(getString(R.string.Is_landing));
		// Saved before the request, so the number is prefilled next time whether the login
		// succeeds or fails.
		PreferenceUtils.setPrefString(esContext, "person_username", "" + currentUsername);

		loginApp(currentUsername, currentPassword);
	}

	private void loginApp(String currentUsername, String currentPassword) {
		// The service is created inside the callback from the Retrofit it receives;
		// subscribeOn(io) runs the request off the UI thread and observeOn(mainThread) delivers
		// the results where views can be touched.
		RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
			@Override
			public void callBack(Retrofit retrofit) {
				retrofit.create(ESHttpService.class)
						.login(currentUsername, currentPassword)
						.map(new ApiFunction<SmsLoginBean.ResultEntity>())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ApiSubscriber<SmsLoginBean.ResultEntity>() {
							@Override
							protected void onError(String msg, int code) {
								disMissLoading();
								tvUserNameState.setVisibility(View.VISIBLE);
								// Falls back to a generic failure text when the server gives no
								// message.
								tvUserNameState.setText(msg==null?"登录失败":msg);
								L.i("登录失败");
							}

							@Override
							protected void onSuceess(SmsLoginBean.ResultEntity resultEntity) {
								disMissLoading();
								// A successful response is still rejected unless the user type is
								// 3, and in that case nothing is stored and the screen stays open.
								if (resultEntity.getUserType()!=3) {
									tvUserNameState.setVisibility(View.VISIBLE);
									tvUserNameState.setText("您的帐号不存在");
									return;
								}

								PreferenceUtils.setPrefString(esContext, "accessToken", resultEntity.getAccessToken());
								// "" + value turns a null id, name or company field into the
								// string "null"; only the user face is mapped to an empty string
								// instead.
								PreferenceUtils.setPrefString(esContext, "person_userId", "" + resultEntity.getId());
								PreferenceUtils.setPrefString(esContext, "person_name", "" + resultEntity.getName());
								PreferenceUtils.setPrefString(esContext, "person_companyname", "" + resultEntity.getCompanyName());
								PreferenceUtils.setPrefString(esContext, "person_companyid", "" + resultEntity.getCompanyId());
								PreferenceUtils.setPrefString(esContext, "person_userface", resultEntity.getUserFace() == null ? "" : resultEntity.getUserFace());

								// Password login always clears the must-set-password flag, while
								// the SMS screen sets it from the returned state.
								PreferenceUtils.setPrefBoolean(esContext, "person_need_setpas", false);
								PreferenceUtils.setPrefBoolean(esContext, "is_can_intent_login", true);
								//进入主页面
								Intent intent = new Intent(ESLoginPasswordActivity.this, MainActivity.class);
								startActivity(intent);
								// With is_first_open false, both login screens skip straight to
								// MainActivity on their next launch.
								PreferenceUtils.setPrefBoolean(esContext, "is_first_open", false);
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
		// Switching to SMS login finishes this screen, so the two login screens replace each other
		// instead of stacking.
		if (v.equals(tvUseSms)) {
			ESLoginSmsActivity.start(esContext);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoLogin) {
			return;
		}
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


}
