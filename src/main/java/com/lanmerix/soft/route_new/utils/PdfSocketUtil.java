/*
 * Manages a single Socket.IO client socket on the "/wlink" namespace and tracks its lifecycle in
 * mState. The socket is built lazily from the service code and session keys held by
 * BaseApplication, through intiData, setSocket and setSecureManagement. The getMSocket variants
 * detach and reattach the shared connect, error, timeout and disconnect listeners before
 * connecting. On connect, onEVENT_CONNECT emits "callService" with logJsonObject, and a later
 * incoming "callService" event moves the state to LOGIN. getNotLoginSocket connects with a handler
 * that only reaches CONNECT, and all listeners write mState asynchronously from socket callbacks.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.Activity;
import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;

import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class PdfSocketUtil {
    private WeakReference<Context> mContext;

    /**
     * Created on the first getInstance call; every later call returns this same object and ignores
     * its arguments.
     */
    private static PdfSocketUtil pdfSocketUtil;

    private ServiceCodeBean serviceCodeBean;
    private SessionKeyBean sessionKeyBean;
    private SSLContext sc = null;
    private Emitter.Listener listener;
    private String logTag = "PdfSocketUtil";
    /**
     * Built in setSocket; its query string carries the service code, client key and session key,
     * inserted as they are.
     */
    private String PETIOT_SERVER_URL;
    public Socket mSocket;

    static IO.Options socketOpts;
    /**
     * Written by getMSocket and by every socket listener; it becomes LOGIN only after the server
     * sends a "callService" event.
     */
    public SocketState mState = SocketState.UNKNOWN;

    /**
     * Sent as a string in the "callService" emit on every connect; it stays an empty object when
     * the constructor receives null.
     */
    protected JSONObject logJsonObject = new JSONObject();

    public PdfSocketUtil(Context context, JSONObject jsonObject) {
        this.mContext = new WeakReference<>(context);
        if (jsonObject != null) {
            this.logJsonObject = jsonObject;
        }
    }

    /**
     * Lazy singleton with no synchronization, so it assumes calls come from one thread.
     */
    public static PdfSocketUtil getInstance(Activity context, JSONObject jsonObject) {
        if (pdfSocketUtil == null) {
            pdfSocketUtil = new PdfSocketUtil(context, jsonObject);

        }
        return pdfSocketUtil;
    }

    /**
     * Replaces the shared static options with a new instance that has reconnection turned off.
     */
    protected void setSocketOpts() {
        socketOpts = new IO.Options();
        socketOpts.reconnection = false;
    }

    /**
     * Needs serviceCodeBean and sessionKeyBean set first by intiData. If the URI or TLS setup
     * throws, the exception is printed and mSocket keeps its previous value, which is null on a
     * first build.
     */
    protected void setSocket() {
        PETIOT_SERVER_URL = "https://socket-test.example:8088?service_code=" + serviceCodeBean.getService_code() + "&" + "clientkey" + "=" + sessionKeyBean.getKey() + "&" + "sessionkey" + "=" + sessionKeyBean.getSession_key();
        setSocketOpts();
        try {
            setSecureManagement();
            Manager.Options opts = new Manager.Options();
            opts.reconnection = true;
            opts.timeout = 0;
            opts.reconnectionAttempts = 2;
            opts.reconnectionDelay = 10;
            // The Manager is built from the URI alone, and the socket is taken for the "/wlink"
            // namespace on it.
            Manager maneger = new Manager(new URI(PETIOT_SERVER_URL));
            mSocket = maneger.socket("/wlink");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: setSocket reads both beans while it builds the URL, so they are fetched
     * first.
     */
    protected void intiData() {
        serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        setSocket();
    }

    /**
     * Returns the current socket untouched when it is LOGIN and forceReconnect is false. Otherwise
     * it disconnects, re-registers the listeners and reconnects. The socket is returned before the
     * connection completes, so callers must watch mState. If the build failed, mSocket.disconnect
     * throws, the exception is caught, and null is returned.
     */
    public Socket getMSocket(final boolean forceReconnect) {
        if (mSocket == null) {
            mState = SocketState.UNKNOWN;
            intiData();
        } else {
            LogUtil.i(logTag, mState.getKey());
            if (mState == SocketState.LOGIN && !forceReconnect) {
                return mSocket;
            }
        }
        try {
            // Cleared before disconnecting so that a stale LOGIN is not reported while the new
            // connection is in progress.
            mState = SocketState.UNKNOWN;
            mSocket.disconnect();
            // Removing each shared listener before adding it again keeps exactly one copy per
            // event; repeated calls would otherwise emit "callService" several times on each
            // connect.
            mSocket.off(Socket.EVENT_CONNECT, onEVENT_CONNECT)
                    .off(Socket.EVENT_CONNECT_ERROR, Listener_CONNECT_ERROR)
                    .off(Socket.EVENT_CONNECT_TIMEOUT, Listener_CONNECT_TIMEOUT)
                    .off(Socket.EVENT_DISCONNECT, Listener_DISCONNECT);
            // off with no listener removes every "callService" handler, including the anonymous
            // ones left by earlier calls.
            mSocket.off("callService");
            mSocket.on(Socket.EVENT_CONNECT, onEVENT_CONNECT)
                    .on(Socket.EVENT_CONNECT_ERROR, Listener_CONNECT_ERROR)
                    .on(Socket.EVENT_CONNECT_TIMEOUT, Listener_CONNECT_TIMEOUT)
                    .on(Socket.EVENT_DISCONNECT, Listener_DISCONNECT);
            mSocket.on("callService", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    if (forceReconnect) mState = SocketState.LOGIN;
                    mState = SocketState.LOGIN;
                }
            });
            mSocket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSocket;
    }

    /**
     * Behaves like getMSocket(false), except that mState is not reset to UNKNOWN before
     * disconnecting, so it keeps its prior value until a listener fires.
     */
    public Socket getMSocket() {
        if (mSocket == null) {
            mState = SocketState.UNKNOWN;
            intiData();
        } else {
            LogUtil.i(logTag, mState.getKey());
            if (mState == SocketState.LOGIN) {
                return mSocket;
            }
        }
        try {
            mSocket.disconnect();
            mSocket.off(Socket.EVENT_CONNECT, onEVENT_CONNECT)
                    .off(Socket.EVENT_CONNECT_ERROR, Listener_CONNECT_ERROR)
                    .off(Socket.EVENT_CONNECT_TIMEOUT, Listener_CONNECT_TIMEOUT)
                    .off(Socket.EVENT_DISCONNECT, Listener_DISCONNECT);
            mSocket.off("callService");
            mSocket.on(Socket.EVENT_CONNECT, onEVENT_CONNECT)
                    .on(Socket.EVENT_CONNECT_ERROR, Listener_CONNECT_ERROR)
                    .on(Socket.EVENT_CONNECT_TIMEOUT, Listener_CONNECT_TIMEOUT)
                    .on(Socket.EVENT_DISCONNECT, Listener_DISCONNECT);
            mSocket.on("callService", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    mState = PdfSocketUtil.SocketState.LOGIN;
                }
            });
            mSocket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSocket;
    }

    /**
     * Returns the socket as-is when it is already CONNECT. Otherwise it drops the "callService"
     * handlers so the state cannot become LOGIN, then connects with a handler that only sets
     * CONNECT. Listeners added earlier by getMSocket are not removed here, apart from the
     * "callService" ones.
     */
    public Socket getNotLoginSocket() {
        if (mSocket == null) {
            mState = SocketState.UNKNOWN;
            intiData();
        } else {
            LogUtil.i(logTag, mState.getKey());
            if (mState == SocketState.CONNECT) {
                return mSocket;
            }
            mSocket.off("callService");
        }
        try {
            mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    mState = PdfSocketUtil.SocketState.CONNECT;
                }
            }).on(Socket.EVENT_CONNECT_ERROR, Listener_CONNECT_ERROR)
                    .on(Socket.EVENT_CONNECT_TIMEOUT, Listener_CONNECT_TIMEOUT)
                    .on(Socket.EVENT_DISCONNECT, Listener_DISCONNECT);
            mSocket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSocket;
    }

    /**
     * Sets CONNECT, then emits "callService" with logJsonObject; the acknowledgement callback only
     * logs the socket.
     */
    protected io.socket.emitter.Emitter.Listener onEVENT_CONNECT = new io.socket.emitter.Emitter.Listener() {

        @Override
        public void call(Object... args) {
            mState = SocketState.CONNECT;
            mSocket.emit("callService", logJsonObject.toString(), new Ack() {
                @Override
                public void call(Object... args) {
                    LogUtil.e(logTag, mSocket.toString());
                }
            });
        }
    };

    /**
     * Sets ERROR when a connection attempt fails; the timeout and disconnect listeners below set
     * TIMEOUT and DISCONNECT in the same way.
     */
    protected io.socket.emitter.Emitter.Listener Listener_CONNECT_ERROR = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mState = SocketState.ERROR;
            LogUtil.e(logTag, "EVENT_CONNECT_ERROR");
        }
    };

    protected io.socket.emitter.Emitter.Listener Listener_CONNECT_TIMEOUT = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mState = SocketState.TIMEOUT;
            LogUtil.e(logTag, "EVENT_CONNECT_TIMEOUT");
        }
    };
    protected io.socket.emitter.Emitter.Listener Listener_DISCONNECT = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mState = SocketState.DISCONNECT;
            LogUtil.e(logTag, "EVENT_DISCONNECT");
        }
    };

    /**
     * Installs a default OkHttpClient as the process-wide factory for WebSocket and HTTP calls, so
     * it affects every IO socket created after this point.
     */
    protected void setSecureManagement() throws KeyManagementException, NoSuchAlgorithmException {
        sc = SSLContext.getDefault();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
        IO.setDefaultOkHttpCallFactory(okHttpClient);
    }

    public SocketState getmState() {
        return mState;
    }

    public void setmState(SocketState mState) {
        this.mState = mState;
    }

    /**
     * The key is the text that getMSocket logs and that getEnumByKey matches; value is a separate
     * numeric code.
     */
    public enum SocketState {
        UNKNOWN("unknown", -1),
        CONNECT("connect", 0),
        LOGIN("login", 1),
        DISCONNECT("DISCONNECT", 2),
        ERROR("ERROR", 3),
        TIMEOUT("TIMEOUT", 4);

        private final String key;
        private final int value;

        SocketState(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Uses an exact, case-sensitive key match: "login" gives LOGIN, while "LOGIN" gives null.
         * A null or unknown key also returns null.
         */
        public static SocketState getEnumByKey(String key) {
            if (key == null)
                return null;
            for (SocketState e : SocketState.values()) {
                if (e.getKey().equals(key))
                    return e;
            }
            return null;
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }
}
