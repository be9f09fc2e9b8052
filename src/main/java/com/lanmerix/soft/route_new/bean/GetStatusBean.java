package com.lanmerix.soft.route_new.bean;

/**
 * Target type of the responseBodyToBean helpers of the secure-proxy calls. Nothing reads its
 * content, so it maps no key.
 */
public class GetStatusBean {
}
