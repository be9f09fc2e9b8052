/*
 * Declares the HTTP endpoints that Retrofit turns into RxJava2 Observables; RetrofitUtils creates
 * it for every base URL, so nothing in a method ties it to one host and the caller's choice of
 * client decides where it goes. The first group targets cgi-bin scripts and text files, the MeshGo
 * group sends JSON bodies to v1 user, pushevent, session, proxy and secureproxy paths, and the
 * last group moves user pictures. Methods returning ResponseBody hand back the raw body for the
 * caller to read, while bean return types are parsed by the Gson converter.
 */
package com.lanmerix.soft.route_new.net;

import com.lanmerix.soft.common.utils.wifi.DeviceInfo;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.CheckVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.CountryAreaDto;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.SendVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.bean.UnregisterDeviceBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RouteApi {

    /**
     * The api value is appended to the URL as a query parameter even though this is a POST; no
     * body parameter is declared.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("cgi-bin/api.cgi")
    Observable<ResponseBody> getDeviceMac(@Query("api") String api);
    /**
     * Same script with the api value fixed in the relative URL; the JSON reply is parsed into
     * DeviceBean instead of returned raw.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("cgi-bin/api.cgi?api=base_info")
    Observable<DeviceBean> getDeviceMac1();

    @GET("api.txt")
    Observable<ResponseBody> geApi();

    /**
     * FormUrlEncoded sends api and Password as form fields in the request body rather than in the
     * URL.
     */
    @FormUrlEncoded
    @POST("cgi-bin/api.cgi")
    Observable<ResponseBody> login_bind(@Field("api") String api, @Field("Password") String pwd);

    @FormUrlEncoded
    @POST("cgi-bin/api.cgi")
    Observable<ResponseBody> login2(@Field("api") String api, @Field("UserName") String userName, @Field("Password") String PassWord, @Field("Language") String Language);

    @GET("cgi-bin/api.cgi?api=info")
    Observable<ResponseBody> geInfo();

    @GET("cgi-bin/api.cgi?api=DeviceInfo")
    Observable<DeviceInfo> getDeviceInfo();

    @GET("803F5D.txt")
    Observable<ResponseBody> getData();

    /**
     * A GET, so all four values, the password included, travel in the query string of
     * applogin.cgi.
     */
    @GET("cgi-bin/applogin.cgi")
    Observable<ResponseBody>loginMeshgo(@Query("api") String api, @Query("password") String password,@Query("ipaddr") String ipaddr,@Query("lang") String language);

    /***********************************MeshGo***********************************/

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<RegisterBean> register(@Path("uuid") String uuid, @Body RequestBody params);

    /**
     * Like register and many methods below, this posts to v1/user/{uuid} with the same method and
     * headers, so only the JSON body built by the caller differs between these operations; the
     * Java method merely picks the type Gson parses the reply into.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<RegisterBean> updateAccessToken(@Path("uuid") String uuid, @Body RequestBody params);

    /**
     * The reply is a JSON array, parsed into a list of CountryAreaDto.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/find_area_number/{uuid}")
    Observable<ArrayList<CountryAreaDto>> find_area_number(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<SendVerificationCodeBean> sendVerificationCode(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<CheckVerificationCodeBean> checkVerificationCode(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<LoginBean> login(@Path("uuid") String uuid, @Body RequestBody params);

    /**
     * The leading slash makes this path resolve from the host root, so any path segment in the
     * base URL is dropped, unlike the relative v1/user paths.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/v1/pushevent/{uuid}")
    Observable<RegisterDeviceBean> registerDevice(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/v1/pushevent/{uuid}")
    Observable<RegisterDeviceBean> bindDevice(@Path("uuid") String uuid, @Body RequestBody params);

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody set is used to send params with a DELETE.
     */
    @Headers({"Content-type:application/json"})
    @HTTP(method = "DELETE", path = "/v1/pushevent/{uuid}", hasBody = true)
    Observable<UnregisterDeviceBean> UnregisterDevice(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-type:application/json"})
    @HTTP(method = "DELETE", path = "/v1/pushevent/{uuid}", hasBody = true)
    Observable<UnregisterDeviceBean> UnbindDevice(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<ResponseBody> unregister(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<ArrayList<GetDevicesBean>> GetDevices(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<FindUserBean> findUserId(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<RegisterBean> updateAccountId(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<RegisterBean> updatePwdNoLogin(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<LoginBean> checkLoginToken(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<RegisterBean> updatePwd(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<ResponseBody> updateUser(@Path("uuid") String uuid, @Body RequestBody params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/user/{uuid}")
    Observable<GetUserBean> getUser(@Path("uuid") String uuid, @Body RequestBody params);

    /**
     * The whole relative path comes from the argument and is resolved against the client's base
     * URL.
     */
    @GET("{url}")
    Observable<ResponseBody> getTextFromUrl(@Path("url") String url);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/getKey/{uuid}")
    Observable<ServiceCodeBean> getServiceCode(@Path("uuid") String uuid, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v1/session/{key}")
    Observable<SessionKeyBean> getSessionKey(@Path("key") String key, @Body RequestBody body);

    /**
     * The key argument fills the uuid1 path segment, while service_code, uuid, api_key and auth
     * all go into the query string.
     */
    @GET("v1/shared/{uuid1}")
    Observable<ResponseBody> getShared(@Path("uuid1") String key, @Query("service_code") String servicecode, @Query("uuid") String uuid, @Query("api_key") String apikey, @Query("auth") String auth);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("proxy/session/{uuid}")
    Observable<ResponseBody> GetDeviceToken(@Path("uuid") String key, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("proxy/device/{uuid}")
    Observable<CheckDeviceLiveBean> checkDeviceLive(@Path("uuid") String key, @Body RequestBody body);

    /**
     * cloudSetValue and cloudGetValue share this path and headers, so the body is the only
     * difference between them.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("proxy/storage/{uuid}")
    Observable<ResponseBody> cloudSetValue(@Path("uuid") String key, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("proxy/storage/{uuid}")
    Observable<ResponseBody> cloudGetValue(@Path("uuid") String key, @Body RequestBody body);

    /**
     * getAttr, setAttr, callService and GetStatus send identical requests apart from the body, so
     * the operation must be carried in the JSON the caller builds.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("secureproxy/device/{uuid}")
    Observable<ResponseBody> getAttr(@Path("uuid") String key, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("secureproxy/device/{uuid}")
    Observable<ResponseBody> setAttr(@Path("uuid") String key, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("secureproxy/device/{uuid}")
    Observable<ResponseBody> callService(@Path("uuid") String key, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("secureproxy/device/{uuid}")
    Observable<ResponseBody> GetStatus(@Path("uuid") String key, @Body RequestBody body);

    /**
     * Same shape as getTextFromUrl: the caller supplies the full relative path.
     */
    @GET("{url}")
    Observable<ResponseBody>getDetail(@Path("url") String url);

    // Get image
    @GET("v1/user/pic/{id}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResponseBody> getPic(@Path("id") String userId);


    /**
     * The MultipartBody.Part carries its own form name, filename and media type, so the caller
     * decides how the file field is labelled.
     */
    @Multipart
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic(@Path("id") String userId, @Part MultipartBody.Part file);

    /**
     * The map entries become extra named parts, written before the file part because Retrofit
     * follows parameter order.
     */
    @Multipart
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic4(@Path("id") String userId, @PartMap Map<String, String> params, @Part MultipartBody.Part file);

    /**
     * Declared identically to setPic.
     */
    @Multipart
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic3(@Path("id") String userId, @Part MultipartBody.Part file);

    /**
     * Sends the raw image as the whole body; Retrofit uses the annotation's Content-Type in place
     * of the body's own media type.
     */
    @Headers({"Content-Type: image/jpeg", "Accept: image/jpeg"})
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic2(@Path("id") String userId, @Body RequestBody body);

}
