/*
 * Runs the login screen, which signs a user in with a phone number or email plus a password, or
 * through a third-party platform authorization, and then opens the main screen. initData builds
 * the helpers, the platform list adapter and its grid layout, and initView then fills in the
 * stored account and wires the views, so initView relies on initData having run first. Every edit
 * of either input goes through afterTextChanged, which revalidates the account through checkUser
 * and keeps accountType, account_id and country_id in step with the text. The login button hashes
 * the password, clears the stored user info and dispatches to the phone or email login. A platform
 * tap starts authorization, whose callback either refreshes the token or logs in directly.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.PickCountryCallback;
import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.LoginPlatBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.UpdateToken;
import com.lanmerix.soft.route_new.my.AccountManager;
import com.lanmerix.soft.route_new.my.FindBackPwdActivity;
import com.lanmerix.soft.route_new.my.RegisterActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.adpater.OnItemClickListener;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements PlatformActionListener, TextWatcher {
	/**
	 * Request code for the registration screen, whether it is opened from the title bar or from
	 * the quick-register link; onActivityResult only reads the returned phone for this code.
	 */
	public static final int REQUEST_CODE = 10000;
	@BindView(R.id.logo_iv) ImageView logo_iv;
	@BindView(R.id.account_et) EditText account_et;
	@BindView(R.id.delete_account_iv) ImageView delete_account_iv;
	@BindView(R.id.pwd_et) EditText pwd_et;
	@BindView(R.id.delete_Pwd_iv) ImageView delete_Pwd_iv;
	@BindView(R.id.disPwd_iv) ImageView disPwd_iv;
	@BindView(R.id.forget_tv) TextView forgetTv;
	@BindView(R.id.round_text) RoundTextView roundText;
	@BindView(R.id.user_regist_tv) TextView userRegistTv;

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.county_tv) TextView countyTv;
	@BindView(R.id.ll_userPsw) LinearLayout ll_userPsw;

	JumpUtils jumpUtils;
	AccountManager accountOperating;
	Activity mActivity;
	private WeakReference<Context> mContext;

	/**
	 * Read from the "jumpTo" intent extra, with a default of 0; gotoMainActivity only finishes
	 * without opening the main screen when it is -1.
	 */
	int jumpTo = 0;
	private Class jumpToClass = LoginActivity.class;
	RecyclerCommonAdapter<LoginPlatBean> adapter;
	private List<LoginPlatBean> datas = new ArrayList<>();
	GridLayoutManager gridLayoutManager;

	/**
	 * Holds "mobile" or "email" after checkUser accepts the account, or the tapped platform's code
	 * after a platform tap; submitLogin only acts on the first two.
	 */
	String accountType = "mobile";
	String mPhone;
	String account_id = "";
	/**
	 * Country code with its leading plus sign, used until a stored or returned account supplies
	 * one.
	 */
	String country_id = "+86";
	String mPwd;
	Handler handler = new Handler();
	/**
	 * True while the password is masked; the eye icon flips it.
	 */
	boolean isHide = true;
	/**
	 * Set when a platform authorization completes, so that the next failed account check clears it
	 * instead of showing a toast.
	 */
	boolean idLoginByAuth = false;
	/**
	 * Static flag that is set in initView, onNewIntent and onResume and cleared only in onDestroy,
	 * so it stays true while the activity is paused.
	 */
	public static boolean isOnResume;

	UserInfoForApp userInfo;

	@Override
	public int initLayout() {
		return R.layout.fragment_login;
	}

	/**
	 * Prefers a "phone" extra over the stored account id, then splits it into the local number
	 * shown in the input and the country code shown beside it.
	 */
	@Override
	public void initView() {
		ButterKnife.bind(this);
		setTitle(R.string.login);
		isOnResume = true;

		account_id = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(account_id)) {
			account_id = userInfo.getAccountId();
		}
		mPhone = userInfo.getAccountId_notCountry(account_id);
		account_et.setText(mPhone);
		country_id = userInfo.getCountryId(account_id);
		countyTv.setText(country_id);

		// The layout manager and adapter already exist at this point because initData creates
		// them.
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);

		setRight(R.string.regitst);
		setRightColor(R.color.red);
		setRightClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				jumpUtils.startActivityForResult(mActivity, RegisterActivity.class, REQUEST_CODE);
			}
		});

		account_et.addTextChangedListener(this);
		pwd_et.addTextChangedListener(this);

		ActivityUtil.setShadow(this, ll_userPsw);
		// Called with null only to set the initial icon, country label and button state from the
		// prefilled text; the argument is never read.
		afterTextChanged(null);
	}

	/**
	 * Handles a reuse of this activity with a new "phone" extra by refilling the number and
	 * country code; an empty or missing extra leaves the fields unchanged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		isOnResume = true;

		String phoneFull=intent.getStringExtra("phone");
		if (phoneFull == null || phoneFull.length() == 0) return;
		mPhone = userInfo.getAccountId_notCountry(phoneFull);
		account_et.setText(mPhone);

		country_id = userInfo.getCountryId(phoneFull);
		countyTv.setText(country_id);

		super.onNewIntent(intent);
	}

	/**
	 * Keeps only the application context behind a weak reference for the phone login and its saved
	 * flags, while mActivity is used for dialogs.
	 */
	@Override
	public void initData() {
		mContext = new WeakReference<Context>(getApplicationContext());
		mActivity = this;
		jumpTo = getIntent().getIntExtra("jumpTo", 0);
		accountOperating = new AccountManager(this);
		jumpUtils = new JumpUtils(this);
		userInfo = new UserInfoForApp(this);

		datas.add(new LoginPlatBean("sinaweibo", SinaWeibo.NAME, getResources().getString(R.string.loginPlat_SinaWeibo)));
		datas.add(new LoginPlatBean("wechat", Wechat.NAME, getResources().getString(R.string.loginPlat_WECHAT)));
		datas.add(new LoginPlatBean("QQ", QQ.NAME, getResources().getString(R.string.loginPlat_QQ)));

		// Each platform is shown as a plain one-line item holding its title; the grid below lays
		// out two per row.
		adapter = new RecyclerCommonAdapter<LoginPlatBean>(this, android.R.layout.simple_list_item_1, datas) {
			@Override
			public void convert(RecyclerViewHolder holder, LoginPlatBean loginPlatBean) {
				holder.setText(android.R.id.text1, loginPlatBean.getPlatTile());
			}
		};
		gridLayoutManager = new GridLayoutManager(this, 2);

		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {
				// Records the platform code as accountType before authorization, so onComplete
				// saves and sends that type.
				accountType = datas.get(position).getPlatCode();
				String plat_Name = datas.get(position).getPlatName();
				showShare(plat_Name);
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, int position) {
				return false;
			}
		});
	}

	/**
	 * One handler for every clickable view: the country views open a picker, the delete icons
	 * empty their input, the eye icon toggles masking, and the rest navigate or log in.
	 */
	@OnClick({R.id.county_tv, R.id.more_iv, R.id.forget_tv, R.id.round_text, R.id.disPwd_iv, R.id.user_regist_tv,
						R.id.delete_account_iv, R.id.delete_Pwd_iv, R.id.phone_iv})
	public void onclick(android.view.View view) {
		switch (view.getId()) {
			case R.id.county_tv:
			case R.id.more_iv:
			case R.id.phone_iv:
				//弹窗展示国家列表
				MCountryPager.showCountryPicker(LoginActivity.this, new PickCountryCallback() {
					@Override
					public void onPick(Country country) {
						// Only the label changes here; checkUser later rebuilds account_id and
						// country_id from this text.
						countyTv.setText("+" + country.code);
					}
				});
				break;

			case R.id.delete_Pwd_iv:
				pwd_et.setText("");
				break;

			case R.id.delete_account_iv:
				account_et.setText("");
				break;

			// Switches between the password and visible-password input types, with a matching icon
			// for each state.
			case R.id.disPwd_iv:
				isHide = !isHide;
				if (isHide) {
					disPwd_iv.setImageResource(R.mipmap.undisplay);
					pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					disPwd_iv.setImageResource(R.mipmap.display);
					pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				ActivityUtil.getInstance(this).setCursorPosition(pwd_et, 0);
				break;

			case R.id.forget_tv:
				jumpUtils.startActivity(FindBackPwdActivity.class);
				break;

			case R.id.round_text:// 登录
				// checkNamePwd also refreshes accountType, so a platform code left by an earlier
				// tap is replaced by "mobile" or "email" before the dispatch.
				if (!checkNamePwd()) {
					return;
				}
				UserInfoForApp.saveParam(mActivity, "country_id", country_id);// 保存当前手机号的国家编码
				// The user info is cleared before the account type is saved, so the new type
				// survives the clear.
				userInfo.clear();
				userInfo.saveAccountType(accountType);

				submitLogin(accountType);
				break;

			case R.id.user_regist_tv:// 快速注册
				jumpUtils.startActivityForResult(this, RegisterActivity.class, REQUEST_CODE);
				break;
			default:
				break;
		}
	}

	/**
	 * 提交登录请求
	 */
	private void submitLogin(String accountType) {
		// Matches by prefix; any other type, such as a platform code, starts no request.
		if (accountType.startsWith("mobile")) {
			loginByMobile();
		} else if (accountType.startsWith("email")) {
			loginByEmail();
		}
	}

	/**
	 * 校验用户
	 */
	private boolean checkUser(boolean isShowToast) {
		// Tries the phone format before the email format, so text that passes both is treated as a
		// phone number.
		mPhone = account_et.getText().toString();
		boolean isAcountValidate = false;

		if (FieldCheckUtils.getInstance().checkPhone(mPhone)) {
			isAcountValidate = true;
			// Builds the full id from the picker's code plus the local number. For example, a
			// picked "+86" and a typed number give the country id that ActivityUtil derives from
			// "+86", followed by the number.
			account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + mPhone;
			accountType = "mobile";
			country_id = userInfo.getCountryId(account_id);
		} else if (FieldCheckUtils.getInstance().checkEmail(mPhone)) {
			isAcountValidate = true;
			account_id = mPhone;
			accountType = "email";
		}

		// The toast is suppressed during the edit-driven checks from afterTextChanged, and once
		// after an authorization, which resets the flag.
		if (!isAcountValidate) {
			if (idLoginByAuth) {
				idLoginByAuth = false;
			} else if (isShowToast) {
				ToastUtil.showShort(this, R.string.input_account_number, false);
			}
		}
		return isAcountValidate;
	}

	/**
	 * 校验用户名密码
	 */
	private boolean checkNamePwd() {
		if (!checkUser(true)) return false;
		mPwd = pwd_et.getText().toString();
		if (TextUtils.isEmpty(mPwd)) {
			ToastUtil.showShort(this, R.string.input_pwd, false);
			return false;
		}
		// The password is kept only as an HMAC-MD5 digest under a fixed key, and that digest is
		// what the login requests send.
		mPwd = AuthUtils.HMAC_MD5(mPwd, "service_tag");
		return true;
	}

	/**
	 * For the registration result, the returned "phone" is written to account_id before the empty
	 * check, then split into number and country code for display.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			if(data==null)return;
			account_id = data.getStringExtra("phone");

			String phoneFull=data.getStringExtra("phone");
			if (phoneFull == null || phoneFull.length() == 0) return;
			String phone = userInfo.getAccountId_notCountry(phoneFull);
			account_et.setText(phone);
			country_id = userInfo.getCountryId(phoneFull);
			countyTv.setText(country_id);
		}
		// Called for every request code, after the registration branch when it applies.
		onPickCountryCallback(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 使用手机号进行登录
	 */
	private void loginByMobile() {
		showLoading();
		// A reply containing "401" is shown as a password prompt and one containing "404" as a
		// missing account; any other message is shown with the generic failure title.
		new LoginByPhone(mContext.get(), accountType, account_id, mPwd).login(new Login.LoginState() {
			@Override
			public void loginSuccess(long userId) {
				dismissLoading();
				UserInfoForApp.saveParam(mContext.get(), "loginOnce", true);
				gotoMainActivity();
			}

			@Override
			public void loginFail(String message) {
				dismissLoading();
				if (message.contains("401")) {
					ActivityUtil.showMsg(mActivity, R.string.input_password, true);
				} else if (message.contains("404")) {
					ActivityUtil.showMsg(mActivity, R.string.account_notexist, true);
				} else {
					ActivityUtil.showMsg(mActivity, message, true, R.string.prompt_login_fail);
				}
			}
		});
	}

	/**
	 * 使用邮箱进行登录
	 */
	private void loginByEmail() {
		showLoading();
		// Same flow as the phone login, but the request is built with this activity rather than
		// the weakly held application context.
		new LoginByEmail(this, accountType, account_id, mPwd).login(new Login.LoginState() {
			@Override
			public void loginSuccess(long userId) {
				dismissLoading();
				UserInfoForApp.saveParam(mContext.get(), "loginOnce", true);
				gotoMainActivity();
			}

			@Override
			public void loginFail(String message) {
				dismissLoading();
				if (message.contains("401")) {
					ActivityUtil.showMsg(mActivity, R.string.input_password, true);
				} else if (message.contains("404")) {
					ActivityUtil.showMsg(mActivity, R.string.account_notexist, true);
				} else {
					ActivityUtil.showMsg(mActivity, message, true, R.string.prompt_login_fail);
				}
			}
		});
	}

	/**
	 * 使用第三方授权进行登录
	 */
	private void loginByAuth(String accesStoken, String accessTokenExpireTime) {
		// On success it opens the main screen directly and finishes, without the "loginOnce" flag
		// or the events that gotoMainActivity posts.
		new LoginByAuth(this, accountType, account_id, accesStoken, accessTokenExpireTime).login(new Login.LoginState() {
			@Override
			public void loginSuccess(long userId) {
				dismissLoading();
				new JumpUtils(LoginActivity.this).startActivity(MainActivity.class);
				finish();
			}

			@Override
			public void loginFail(String message) {
				dismissLoading();
				ActivityUtil.showMsg(mActivity, message, true, R.string.prompt_login_fail);
			}
		});
	}

	/**
	 * 更新第三方授权令牌，成功后再登录
	 */
	private void updateAccessToken(final String accesToken, final String accessTokenExpireTime) {
		// The refreshed token is not read from the response; on success the same token and expiry
		// are passed to loginByAuth.
		new UpdateToken(this, accountType, account_id, accesToken, accessTokenExpireTime).loadData(new DataCallBack<RegisterBean>() {
			@Override
			public void onError(String msg) {
				dismissLoading();
				ActivityUtil.showMsg(mActivity, msg, true, R.string.prompt_login_fail);
			}

			@Override
			public void onSuccess(RegisterBean registerBean) {
				loginByAuth(accesToken, accessTokenExpireTime);
			}
		});
	}

	// 发起第三方平台授权
	private void showShare(String platName) {
		// Removes any saved authorization first, so the later validity check normally fails and
		// showUser starts a new authorization. Its outcome arrives at onComplete, onError or
		// onCancel because this activity is the listener.
		Platform platform = ShareSDK.getPlatform(platName);
		platform.removeAccount(false);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(LoginActivity.this);
		platform.isClientValid();
		if (platform.isAuthValid()) {
			Toast.makeText(LoginActivity.this, "已经授权过了", Toast.LENGTH_LONG).show();
			return;
		}
		platform.showUser(null);
	}

	@Override
	public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
		// The handler was created on the main thread with the activity, so this runnable updates
		// fields and views there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				idLoginByAuth = true;
				account_id = platform.getDb().getUserId();
				userInfo.saveAccountId(account_id);
				userInfo.saveAccountType(accountType);
				String accessToken = platform.getDb().getToken();
				// The expiry in milliseconds becomes year-through-second digits followed by a zone
				// offset such as +0800.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssZ");
				String accessTokenExpireTime = df.format(new Date(platform.getDb().getExpiresTime()));//权限过期时间
				LogUtil.e("第三方返回的数据", accessTokenExpireTime);
				showLoading();
				// The application decides whether the token must first be sent through UpdateToken
				// before the authorized login.
				if (BaseApplication.getInstance().isNeedUpdateAccessToken()) {
					updateAccessToken(accessToken, accessTokenExpireTime);
				} else {
					loginByAuth(accessToken, accessTokenExpireTime);
				}
			}
		});
	}

	/**
	 * Logs the throwable's message and shows its full text in a long toast.
	 */
	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		LogUtil.e("onError", throwable.getMessage());
		ToastUtil.showLong(this, throwable.toString(), false);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		ToastUtil.showLong(this, "onCancel", false);
	}

	/**
	 * Posts the GOTOMAIN and RELOAD events after choosing the navigation. Every path ends in
	 * finish, whether or not the main screen was opened.
	 */
	private void gotoMainActivity() {
		JumpUtils jumpUtils = new JumpUtils(LoginActivity.this);
		Bundle bundle = new Bundle();
		if (jumpTo == 0) {
			jumpUtils.startActivity(MainActivity.class, bundle);
		} else if (jumpTo == -1) {
			finish();
		} else {
			jumpUtils.startActivity(MainActivity.class, bundle);
		}
		EventBus.getDefault().post(new MessageEvent(MessageEvent.GOTOMAIN));
		EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
		finish();
	}

	/**
	 * Empties the password each time the screen returns to the front, and marks this class as the
	 * jump target until onPause resets it to null.
	 */
	@Override
	protected void onResume() {
		isOnResume = true;
		ActivityUtil.setJumpToClass(LoginActivity.class);
		pwd_et.setText("");
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		isOnResume = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		ActivityUtil.setJumpToClass(null);
		super.onPause();
	}

	/**
	 * Neither this nor onTextChanged changes state; afterTextChanged does all the work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		s.toString();
	}

	/**
	 * Reads both inputs directly rather than the edited text, so one method serves both watchers
	 * and the call from initView.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String account = account_et.getText().toString();
		String psw = pwd_et.getText().toString();
		boolean isAcountValidate = checkUser(false);
		boolean canLogin = false;

		if (TextUtils.isEmpty(account)) {
			delete_account_iv.setVisibility(android.view.View.INVISIBLE);
			countyTv.setVisibility(android.view.View.VISIBLE);
		} else {
			delete_account_iv.setVisibility(android.view.View.VISIBLE);
			// Email input hides the country code, while empty or phone-like input keeps it
			// visible.
			if (FieldCheckUtils.getInstance().checkEmail(account)) {
				countyTv.setVisibility(android.view.View.GONE);
			} else {
				countyTv.setVisibility(android.view.View.VISIBLE);
			}
		}

		if (TextUtils.isEmpty(psw)) {
			canLogin = false;
			delete_Pwd_iv.setVisibility(android.view.View.INVISIBLE);
			disPwd_iv.setVisibility(android.view.View.INVISIBLE);
		} else {
			// Login is enabled only when the password is non-empty and checkUser accepted the
			// account; in that case the logo and the button color switch to their ready state.
			canLogin = isAcountValidate;
			delete_Pwd_iv.setVisibility(android.view.View.VISIBLE);
			disPwd_iv.setVisibility(android.view.View.VISIBLE);
		}

		if (canLogin) {
			logo_iv.setImageResource(R.mipmap.icon_login_yes);
			roundText.setBgColor(getResources().getColor(R.color.colorPrimary2));
		} else {
			logo_iv.setImageResource(R.mipmap.icon_login_no);
			roundText.setBgColor(getResources().getColor(R.color.colorPrimary3));
		}
	}

}
