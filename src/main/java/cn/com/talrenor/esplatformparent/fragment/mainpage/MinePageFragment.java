/*
 * Builds the "mine" page: it shows the current user's name, a masked user name and an avatar, and
 * routes taps on its rows to binding settings, security, QR code, cache clearing, about, user info
 * and logout. initData fills the labels from inherited fields and asks the server whether this
 * account is a main parent, which decides whether the binding row is shown. The avatar is reloaded
 * from preferences on every resume. Cache clearing and logout each go through a confirmation
 * dialog. A confirmed logout calls the server, and only a result code of 1 leads to the login
 * screen and finishes the host activity.
 */
package cn.com.talrenor.esplatformparent.fragment.mainpage;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.ESHttpService;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.ESLoginPasswordActivity;
import cn.com.talrenor.esplatformparent.activity.mine.BindSettingActivity;
import cn.com.talrenor.esplatformparent.activity.mine.MineSafeActivity;
import cn.com.talrenor.esplatformparent.activity.mine.UserSettingInfoActivity;
import cn.com.talrenor.esplatformparent.activity.mine.about.MineAboutAppActivity;
import cn.com.talrenor.esplatformparent.activity.zxing.MineZxingActivity;
import cn.com.talrenor.esplatformparent.base.BaseFragment;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.interfaces.ActivityCallBack;
import cn.com.talrenor.esplatformparent.interfaces.FragmentCallBack;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.FileCacheUtils;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;
import cn.com.talrenor.esplatformparent.weight.image.CircleImageView;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.Retrofit;

public class MinePageFragment extends BaseFragment implements FragmentCallBack {


    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvUsername;

    private View itemBangDing;
    private View itemSafe;
    private View itemZxing;
    private View itemClear;
    private View itemAbout;
    private TextView tvOutLogin;

    private View llUserInfo;

    /**
     * The arguments bundle is left empty; nothing in this fragment reads it.
     */
    public static MinePageFragment newInstance() {

        Bundle args = new Bundle();

        MinePageFragment fragment = new MinePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_mine;
    }


    @Override
    protected void initView(View mContentView) {
        ivHead = (CircleImageView) findView(R.id.iv_head);
        tvName = (TextView) findView(R.id.tv_name);
        tvUsername = (TextView) findView(R.id.tv_username);

        itemBangDing = findView(R.id.es_item_bangding);
        itemSafe = findView(R.id.es_item_safe);
        itemZxing = findView(R.id.es_item_zxing);
        itemClear = findView(R.id.es_item_clear);
        itemAbout = findView(R.id.es_item_about_app);
        tvOutLogin = (TextView) findView(R.id.tv_outlogin);

        llUserInfo = findView(R.id.ll_user_info);

        // Each view registered here has a matching branch in onClick.
        addClick(itemBangDing);
        addClick(itemSafe);
        addClick(itemZxing);
        addClick(itemClear);
        addClick(itemAbout);
        addClick(tvOutLogin);
        addClick(llUserInfo);

        ivHead.setShapeType(CircleImageView.SHAPE_CIRCLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, whatever the event.
        return true;
    }

    @Override
    protected void initData() {
        // When nameMyself is null, the name label keeps its layout text.
        if (nameMyself != null) {
            tvName.setText(nameMyself);
        }
        // Masks characters 3–8 of names of 11 or more characters, e.g. an 11-digit name keeps its
        // first 3 and last 2 characters with six asterisks between. Shorter names leave the label
        // unchanged.
        if (userNameMySelf.length() >= 11) {
            String replace = new StringBuilder(userNameMySelf).replace(3, 9, "******").toString();
            tvUsername.setText("用户名：" + replace);
        }

        // Runs after the labels are set; the binding row's visibility is only decided once the
        // server replies.
        isMainParent();
    }

    private void isMainParent() {
        RJRetrofitHttp.load(getContext(), HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                // ApiFunction maps the wrapped response to its Integer payload. The call runs on
                // the io scheduler and the result is handled on the main thread, where the views
                // can be changed.
                retrofit.create(ESHttpService.class)
                        .isMainParent(accessToken)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String msg, int code) {

                            }

                            @Override
                            protected void onSuceess(Integer mainParent) {
                                // Any positive value shows the binding row; 0 or a negative value
                                // hides it.
                                if (mainParent > 0) {
                                    itemBangDing.setVisibility(View.VISIBLE);
                                } else {
                                    itemBangDing.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }).start();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the avatar follows the URL stored at that moment; a missing key
        // falls back to an empty string.
        String userface = PreferenceUtils.getPrefString(esContext, "person_userface", "");
        GlideUtls.glideCircle(esContext, userface, ivHead);
    }

    @Override
    protected void onClick(View v, int id) {
        // Views are matched with equals in this order and only the first match runs; the id
        // argument is not used.
        if (v.equals(itemBangDing)) {
            BindSettingActivity.start(getContext());
        } else if (v.equals(itemSafe)) {
            MineSafeActivity.start(esContext);
        } else if (v.equals(itemZxing)) {
            // The QR screen receives the stored user id, or an empty string when none is saved.
            MineZxingActivity.start(esContext, PreferenceUtils.getPrefString(esContext, "person_userId", ""));
        } else if (v.equals(itemClear)) {
            initClearApp();
        } else if (v.equals(itemAbout)) {
            MineAboutAppActivity.start(getContext());
        } else if (v.equals(tvOutLogin)) {
            isTrueOutLogin();
        } else if (v.equals(llUserInfo)) {
            UserSettingInfoActivity.start(getContext());
        }
    }

    private void initClearApp() {
        ESAlertDialog dialog = new ESAlertDialog(esContext, "提示", "是否清理缓存", null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    // The external "esPhotos" directory and three AppContent paths are handed to
                    // FileCacheUtils. The success toast follows without checking any result.
                    FileCacheUtils.cleanApplicationData(esContext, Environment.getExternalStorageDirectory() + File.separator + "esPhotos",
                            AppContent.DOWN_FILE, AppContent.ERROR_FILE, AppContent.DOWN_APK);
                    T.showThort(esContext, "清理缓存成功");
                }
            }
        });
        dialog.show();
    }

    private void isTrueOutLogin() {
        ESAlertDialog dialog = new ESAlertDialog(esContext, "提示", "确定退出应用？", null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    // Logout only starts after the user confirms; cancelling does nothing.
                    outLogin();
                }
            }
        });
        dialog.show();
    }

    private void outLogin() {
        // The loading indicator is dismissed first in both the error and the success callback.
        showLoading("退出登录中...");
        RJRetrofitHttp.load(esContext, HttpContent.HTTP_HEAD, new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Unlike isMainParent, no ApiFunction map is applied, so the raw BaseReponseResult
                // arrives and its code is checked here.
                retrofit.create(ESHttpService.class)
                        .outLogin(accessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {
                                disMissLoading();
                                T.showThort(esContext, "退出登录失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // Only code 1 counts as success. Otherwise the server message is
                                // shown, or a fixed failure text when that message is null.
                                if (result.getCode() == 1) {
                                    outLoginData();
                                } else {
                                    T.showThort(esContext, result.getMsg() == null ? "退出登录失败" : result.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }


    private void outLoginData() {
        // Sets "is_first_open" to true before starting the login screen, then finishes the host
        // activity so it leaves the back stack.
        PreferenceUtils.setPrefBoolean(esContext, "is_first_open", true);
        ESLoginPasswordActivity.start(esContext);
        getActivity().finish();
    }

    /**
     * These FragmentCallBack methods have empty bodies, so page switches, window focus and student
     * changes leave this page as it is.
     */
    @Override
    public void setActivityCallBack(ActivityCallBack callBack) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onChangePage(int currentPosition, String titleName) {

    }

    @Override
    public void onChangeStudent(SelectStudentBean studentBean) {

    }
}
