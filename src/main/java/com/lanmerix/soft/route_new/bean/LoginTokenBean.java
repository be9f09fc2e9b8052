package com.lanmerix.soft.route_new.bean;

/**
 * Held by BaseApplication; nothing fills or reads it.
 */
public class LoginTokenBean {
}
