package cn.smssdk;

/**
 * Stand-in for Mob's SMS SDK (a service that cannot be had here): told the outcome of each SMSSDK
 * request on the main thread. result is SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; on an error
 * data is the Throwable that says why.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
