/*
 * Loads and uploads the user's profile picture for the account id returned by Uuid.getUUid3. Both
 * public methods check that id, get a RouteApi, run the request on the io scheduler and report
 * back to a DataCallBack on the Android main thread. A download is read as text and turned into a
 * Bitmap by getImage. An upload sends the file as one multipart part. Both requests write to the
 * same dataCallBack and disposable fields, so a later call replaces what an earlier one stored.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.activation.MimetypesFileTypeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 设置用户头像管理类
 */
public class PicManager {
    Context mContext;
    String api_uuid;
    UserInfoForApp userInfo;
    /**
     * Holds the subscription of the latest request only. Each observer disposes it itself in
     * onError and onComplete.
     */
    Disposable disposable;

    /**
     * Replaced on every getUserPic or setUserPic call, so it always points at the callback of the
     * most recent request.
     */
    DataCallBack dataCallBack;

    public PicManager(Context mContext) {
        this.mContext = mContext;
    }

    public PicManager(DataCallBack dataCallBack, Context mContext) {
        this.dataCallBack = dataCallBack;
        this.mContext = mContext;
    }

    /**
     * 获取头像
     *
     * @param dataCallBack 回调
     */
    public void getUserPic(final DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
        //获取账号
        api_uuid = Uuid.getUUid3(mContext);
        // With no account id, no request is built and the callback gets an error string at once.
        if (TextUtils.isEmpty(api_uuid)) {
            dataCallBack.onError("user id is null");
            return;
        }
        LogUtil.e("发送json", api_uuid);

        RouteApi api = RetrofitUtils.getInstance().getApi(mContext);
        // When checkRouteApi returns false the method returns without subscribing, so no observer
        // callback runs.
        if (!ActivityUtil.checkRouteApi(api, dataCallBack)) return;

        // The network call runs on the io scheduler, and results are delivered on the main thread,
        // so the callback may touch views.
        api.getPic(api_uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        try {
                            // The whole body is read as text and decoded in getImage. Any
                            // exception from either step goes to onError instead of onSuccess.
                            String s = data.string();
                            Bitmap bitmap = getImage(s);
                            // BitmapFactory.decodeByteArray returns null for bytes it cannot
                            // decode, so onSuccess may receive null.
                            dataCallBack.onSuccess(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This null check is the only place in this class that guards the
                        // callback.
                        if (dataCallBack != null) dataCallBack.onError(e.getMessage());
                        e.printStackTrace();
                        if (disposable != null) disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) disposable.dispose();
                    }
                });

    }

    /**
     * 设置头像
     *
     * @param file         图片路径
     * @param dataCallBack 回调
     */
    public void setUserPic(File file, final DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
        //获取账号
        api_uuid = Uuid.getUUid3(mContext);
        if (TextUtils.isEmpty(api_uuid)) {
            dataCallBack.onError("user id is null");
            return;
        }
        LogUtil.e("发送json", api_uuid);
        try {
            // The content type is guessed from the file name by MimetypesFileTypeMap. Any
            // exception while building the body or the request is caught by the outer catch.
            RequestBody photo = RequestBody.create(MediaType.parse(new MimetypesFileTypeMap().getContentType(file)), file);
            // The server receives the image under the form field name "app_user_header", with the
            // local file name.
            MultipartBody.Part filePart = MultipartBody.Part
                    .createFormData("app_user_header", file.getName(), photo);
            RouteApi api = RetrofitUtils.getInstance().getApi(mContext);
            if (!ActivityUtil.checkRouteApi(api, dataCallBack)) return;

            api.setPic(api_uuid, filePart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String s = responseBody.string();
                                // The body text is read here only to log it.
                                LogUtil.e("getPic", s);
                                // The callback gets the ResponseBody object, not the text read on
                                // the line above.
                                dataCallBack.onSuccess(responseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dataCallBack.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (dataCallBack != null) dataCallBack.onError(e.getMessage());
                            e.printStackTrace();
                            if (disposable != null) disposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            if (disposable != null) disposable.dispose();
                        }
                    });
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
        }

    }

    /**
     * 解码
     *
     * @param imgStr 源文
     * @return 图片
     */
    private Bitmap getImage(String imgStr) {
        // Only the second comma-separated segment is decoded. For "head,payload,tail" only
        // "payload" is used. Text with no comma throws ArrayIndexOutOfBoundsException, which
        // getUserPic's onNext catches and reports as an error.
        String[] split = imgStr.split(",");
        // A flag of 0 is Base64.DEFAULT.
        byte[] b = Base64.decode(split[1], 0);//Base64解码时用
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
