package com.lanmerix.soft.route_new.check;

/**
 * DataCallBack with an extra init() for callers that reset their state before a step runs.
 */
public interface DataCallBack2<T> {

    void init();

    void onSuccess(T data);

    void onError(String error);
}
