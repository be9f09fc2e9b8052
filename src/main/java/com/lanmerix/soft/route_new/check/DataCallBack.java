package com.lanmerix.soft.route_new.check;

/**
 * Result of an asynchronous step: the data on success, the error text otherwise.
 */
public interface DataCallBack<T> {

    void onSuccess(T data);

    void onError(String error);
}
