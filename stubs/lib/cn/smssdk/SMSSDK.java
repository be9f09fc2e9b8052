package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Mob's SMS verification service (a service that cannot be had here). A code "sent"
 * to a number is written to the log under the tag "SMSSDK" instead of a text message; it is kept
 * nowhere else readable. A submitted code is right when it is the last one sent to that country
 * code and number ("+86" and "86" are the same country). Each request answers every registered
 * EventHandler, posted to the main thread as a reply from the service would arrive.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** Makes a 6-digit code for the number and "sends" it to the log. */
    public static synchronized void getVerificationCode(String country, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(key(country, phone), code);
        Log.i(TAG, "Verification code for +" + key(country, phone).replace('|', ' ') + ": " + code);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        String sent = sentCodes.get(key(country, phone));
        if (sent != null && sent.equals(code)) {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalArgumentException("wrong verification code"));
        }
    }

    private static String key(String country, String phone) {
        return country.trim().replaceFirst("^\\+", "") + "|" + phone.trim();
    }

    /** Posts the outcome to the handlers still registered when it arrives. */
    private static void answer(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> targets;
                synchronized (SMSSDK.class) {
                    targets = new ArrayList<>(handlers);
                }
                for (EventHandler handler : targets) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
