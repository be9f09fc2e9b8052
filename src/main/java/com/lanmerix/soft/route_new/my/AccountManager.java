/*
 * Sends signed account requests for deleting the user, editing profile fields and changing the
 * account id. Each public method first checks the handshake; if it isn't done, it shows a "401"
 * message and returns without calling back. Otherwise it stamps formatTime, computes an HMAC-MD5
 * auth value over that time and fixed request fields, builds a JSON body and posts it through the
 * Retrofit API with the device UUID. Requests run on the IO scheduler and results reach the stored
 * DataCallBack on the main thread. dataCallBack, disposable and formatTime are shared fields, so a
 * second request on one instance replaces the callback the first will report to.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    /**
     * Used for the handshake check, messages, the device UUID and obtaining the API.
     */
    Context mContext;
    /**
     * getInstance builds a new manager on every call and stores it here, so it never hands back an
     * earlier instance. Separate callers get separate callback and time fields.
     */
    static AccountManager Instance;
    DataCallBack dataCallBack;
    Disposable disposable;
    /**
     * Must be set before an auth helper runs. The helper signs this value and the same value goes
     * into the "time" field, so the two match only when both read it within one request.
     */
    String formatTime;
    /**
     * Source of account type, account id, user key, login token and phone for every request body
     * and signature.
     */
    UserInfoForApp userInfo;

    public AccountManager(Context ctt) {
        this.mContext = ctt;
        userInfo = new UserInfoForApp( ctt );
    }

    public static AccountManager getInstance(Context ctt) {
        Instance = new AccountManager( ctt );
        return Instance;
    }


    /**
     * 注销用户
     */
    public void unregister(DataCallBack callBack) {
        // Without a completed handshake the request is never built, and the callback passed in is
        // not called.
        if (!CheckHandshake.isbHandshake( mContext )) {
            ActivityUtil.showMsg( mContext, "401", true, 0 );
            return;
        }
        dataCallBack = callBack;
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Set before getAuth_unregister, which reads formatTime; swapping the two lines would sign
        // an older or null time while the body sends the new one.
        formatTime = TimeUtils.formatTime();
        String auth_string = getAuth_unregister( serviceCodeBean, sessionKeyBean );
        JSONObject jobj = new JSONObject();
        try {
            jobj.put( "service_code", serviceCodeBean.getService_code() );
            jobj.put( "api_key", sessionKeyBean.getKey() );
            jobj.put( "time", formatTime );
            jobj.put( "command", "unreg_user" );
            jobj.put( "account_type", userInfo.getAccountType() );
            jobj.put( "account_id", userInfo.getAccountId() );
            jobj.put( "user_key", userInfo.getUserKey() );
            jobj.put( "login_token", userInfo.getLoginToken() );
            jobj.put( "auth", auth_string );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uUid = Uuid.getUUid( mContext );
        // The JSON text is the whole request body; the device UUID is passed to the API
        // separately.
        RequestBody body = RequestBody.create( MediaType.parse( "Content-Type, application/json" ), jobj.toString() );
        RetrofitUtils.getInstance().getApi( mContext ).unregister( uUid, body )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        // The raw response body goes straight to the caller; nothing here checks
                        // its content for a server-side error.
                        dataCallBack.onSuccess( s );
                    }

                    @Override
                    public void onError(Throwable e) {
                        String str = e.getMessage();
                        // The error message is passed on unchanged and may be null.
                        dataCallBack.onError( str );
                        e.printStackTrace();
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }
                } );

    }

    /**
     * Signs time, session key, service code, the "unreg_user" command, account type and account id
     * concatenated in that order with no separators. For example, with time T, key K, code C, type
     * 1 and id u42 the input is "TKCunreg_user1u42", keyed with the service secret.
     */
    private String getAuth_unregister(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        StringBuilder builder = new StringBuilder();
        builder.append( formatTime );
        builder.append( sessionKeyBean.getKey() );
        builder.append( serviceCodeBean.getService_code() );
        builder.append( "unreg_user" );
        builder.append( userInfo.getAccountType() );
        builder.append( userInfo.getAccountId() );
        return AuthUtils.HMAC_MD5( builder.toString(), serviceCodeBean.getSecret() );
    }

    /**
     * 用户账号修改个人资料
     * 修改名
     */
    public void updateUser(DataCallBack callBack, String nikeName) {

        if (!CheckHandshake.isbHandshake( mContext )) {
            ActivityUtil.showMsg( mContext, "401", true, 0 );
            return;
        }
        dataCallBack = callBack;
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        BaseApplication.getInstance().getLoginTokenBean();
        formatTime = TimeUtils.formatTime();
        String auth_string = getAuth_update_user( serviceCodeBean, sessionKeyBean, userInfo.getAccountId() );
        JSONObject jobj = new JSONObject();
        // The cached profile supplies every field except the first name, so the body carries the
        // full profile with only the nickname changed.
        LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
        try {
            jobj.put( "service_code", serviceCodeBean.getService_code() );
            jobj.put( "api_key", sessionKeyBean.getKey() );
            jobj.put( "time", formatTime );
            jobj.put( "command", "update_user" );
            jobj.put( "account_type", userInfo.getAccountType() );
            jobj.put( "account_id", userInfo.getAccountId() );
            jobj.put( "user_key", userInfo.getUserKey() );
            jobj.put( "login_token", userInfo.getLoginToken() );
            jobj.put( "first_name", nikeName );
            // checkNull turns empty strings into null, and org.json's put with a null value
            // removes the key, so empty profile fields are left out of the body rather than sent
            // as "".
            jobj.put( "last_name", checkNull( loginBean.getLast_name() ) );
            jobj.put( "gender", checkNull( loginBean.getGender() ) );
            jobj.put( "timezone", checkNull( loginBean.getTimezone() ) );
            jobj.put( "email", checkNull( loginBean.getEmail() ) );
            // Here the mobile number comes from userInfo, whereas updateData takes it from the
            // cached profile.
            jobj.put( "mobile", checkNull( userInfo.getPhone() ) );
            jobj.put( "birthday", checkNull( loginBean.getBirthday() ) );
            jobj.put( "auth", auth_string );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uUid = Uuid.getUUid( mContext );
        RequestBody body = RequestBody.create( MediaType.parse( "Content-Type, application/json" ), jobj.toString() );
        RetrofitUtils.getInstance().getApi( mContext ).updateUser( uUid, body )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        LogUtil.e( "Update Account", s.toString() );
                        // The cached profile is changed only after the server answers, so a failed
                        // request leaves the app's copy as it was.
                        loginBean.setFirst_name( nikeName );
                        BaseApplication.getInstance().setLoginBean( loginBean );
                        dataCallBack.onSuccess( s );
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String str = e.getMessage();
                        // A "402" in the message is rewritten to "401" so callers handle both the
                        // same way; a null message stays null.
                        str = str == null ? null : str.replace( "402", "401" );
                        dataCallBack.onError( str );
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }
                } );
    }

    /**
     * 用户账号修改个人资料
     * 按 dataType 修改名、姓、邮箱、性别、电话、生日或时区
     */
    public void updateData(DataCallBack callBack, int dataType, String dataValue) {
        dataCallBack = callBack;

        if (!CheckHandshake.isbHandshake( mContext )) {
            ActivityUtil.showMsg( mContext, "401", true, 0 );
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        BaseApplication.getInstance().getLoginTokenBean();

        formatTime = TimeUtils.formatTime();
        String auth_string = getAuth_update_user( serviceCodeBean, sessionKeyBean, userInfo.getPhone() );
        JSONObject jobj = new JSONObject();
        LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
        try {
            jobj.put( "service_code", serviceCodeBean.getService_code() );
            jobj.put( "api_key", sessionKeyBean.getKey() );
            jobj.put( "time", formatTime );
            jobj.put( "command", "update_user" );
            jobj.put( "account_type", userInfo.getAccountType() );
            jobj.put( "account_id", userInfo.getAccountId() );
            jobj.put( "user_key", userInfo.getUserKey() );
            jobj.put( "login_token", userInfo.getLoginToken() );
            jobj.put( "first_name", checkNull( loginBean.getFirst_name() ) );
            jobj.put( "last_name", checkNull( loginBean.getLast_name() ) );
            jobj.put( "gender", checkNull( loginBean.getGender() ) );
            jobj.put( "timezone", checkNull( loginBean.getTimezone() ) );
            jobj.put( "email", checkNull( loginBean.getEmail() ) );
            jobj.put( "mobile", checkNull( loginBean.getMobile() ) );
            jobj.put( "birthday", checkNull( loginBean.getBirthday() ) );
            // dataType is a string resource id used only as a field selector. An id matching no
            // case sends the profile unchanged and changes nothing in the cache on success.
            switch (dataType) {
                case R.string.label_userName:
                    // The edited value is not passed through checkNull, so an empty dataValue is
                    // sent as "", while empty cached fields are omitted.
                    jobj.put( "first_name", dataValue );
                    break;
                case R.string.label_userName2:
                    jobj.put( "last_name", dataValue );
                    break;
                case R.string.email:
                    jobj.put( "email", dataValue );
                    break;
                case R.string.sex:
                    jobj.put( "gender", dataValue );
                    break;
                case R.string.phone:
                    jobj.put( "mobile", dataValue );
                    break;
                case R.string.birthday:
                    jobj.put( "birthday", dataValue );
                    break;
                case R.string.timeZone:
                    jobj.put( "timezone", dataValue );
                    break;
            }
            jobj.put( "auth", auth_string );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uUid = Uuid.getUUid( mContext );
        RequestBody body = RequestBody.create( MediaType.parse( "Content-Type, application/json" ), jobj.toString() );
        RetrofitUtils.getInstance().getApi( mContext ).updateUser( uUid, body )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        LogUtil.e( "Update Account", s.toString() );
                        // This mirrors the request switch so the cache gets exactly the field that
                        // was sent; any new case needs adding to both switches.
                        switch (dataType) {
                            case R.string.label_userName:
                                loginBean.setFirst_name( dataValue );
                                break;
                            case R.string.label_userName2:
                                loginBean.setLast_name( dataValue );
                                break;
                            case R.string.email:
                                loginBean.setEmail( dataValue );
                                break;
                            case R.string.sex:
                                loginBean.setGender( dataValue );
                                break;
                            case R.string.phone:
                                loginBean.setMobile( dataValue );
                                break;
                            case R.string.birthday:
                                loginBean.setBirthday( dataValue );
                                break;
                            case R.string.timeZone:
                                loginBean.setTimezone( dataValue );
                                break;
                        }
                        BaseApplication.getInstance().setLoginBean( loginBean );
                        dataCallBack.onSuccess( s );
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String str = e.getMessage();
                        str = str == null ? null : str.replace( "402", "401" );
                        dataCallBack.onError( str );
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }
                } );
    }

    /**
     * Same layout as the unregister signature but with the "update_user" command. Only the time,
     * key, code, command, account type and account id are signed, not the profile fields or the
     * third argument.
     */
    private String getAuth_update_user(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, String userName) {
        StringBuilder builder = new StringBuilder();
        builder.append( formatTime );
        builder.append( sessionKeyBean.getKey() );
        builder.append( serviceCodeBean.getService_code() );
        builder.append( "update_user" );
        builder.append( userInfo.getAccountType() );
        builder.append( userInfo.getAccountId() );
        return AuthUtils.HMAC_MD5( builder.toString(), serviceCodeBean.getSecret() );
    }

    /**
     * Both null and "" give null, which drops the key when put into the JSON body.
     */
    private String checkNull(String str) {
        return TextUtils.isEmpty( str ) ? null : str;
    }


    /**
     * 修改用户账号（手机号或邮箱）
     */
    public void update_account_id(DataCallBack callBack, String phone) {
        dataCallBack = callBack;

        if (!CheckHandshake.isbHandshake( mContext )) {
            ActivityUtil.showMsg( mContext, "401", true, 0 );
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // getAuth_update_account stamps formatTime itself, so it must run before "time" is put
        // below. Otherwise the body would carry the previous request's time, or no time key at all
        // if formatTime is still null.
        String auth_string = getAuth_update_account( serviceCodeBean, sessionKeyBean );
        JSONObject jobj = new JSONObject();
        try {
            jobj.put( "service_code", serviceCodeBean.getService_code() );
            jobj.put( "api_key", sessionKeyBean.getKey() );
            jobj.put( "time", formatTime );
            jobj.put( "command", "update_account_id" );
            jobj.put( "account_type", userInfo.getAccountType() );
            jobj.put( "account_id", userInfo.getAccountId() );
            jobj.put( "user_key", userInfo.getUserKey() );
            jobj.put( "login_token", userInfo.getLoginToken() );
            // The new id is sent in the body but is not part of the signed string.
            jobj.put( "new_account_id", phone );
            jobj.put( "auth", auth_string );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uUid = Uuid.getUUid( mContext );
        RequestBody body = RequestBody.create( MediaType.parse( "Content-Type, application/json" ), jobj.toString() );
        RetrofitUtils.getInstance().getApi( mContext ).updateAccountId( uUid, body )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<RegisterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterBean s) {
                        LogUtil.e( "BindPhone", s.toString() );
                        dataCallBack.onSuccess( s );
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String str = e.getMessage();
                        if (disposable.isDisposed())
                            disposable.dispose();
                        // Unlike the profile updates, the message is passed on without rewriting
                        // "402" to "401".
                        dataCallBack.onError( str );
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed())
                            disposable.dispose();
                    }
                } );

    }

    /**
     * Stamps the time and signs time, session key, service code, "update_account_id", account type
     * and account id in that order, keyed with the service secret.
     */
    private String getAuth_update_account(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        formatTime = TimeUtils.formatTime();
        StringBuilder builder = new StringBuilder();
        builder.append( formatTime );
        builder.append( sessionKeyBean.getKey() );
        builder.append( serviceCodeBean.getService_code() );
        builder.append( "update_account_id" );
        builder.append( userInfo.getAccountType() );
        builder.append( userInfo.getAccountId() );
        return AuthUtils.HMAC_MD5( builder.toString(), serviceCodeBean.getSecret() );
    }
}
