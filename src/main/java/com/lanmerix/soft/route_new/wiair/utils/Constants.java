/*
 * Defines the fixed values that the rest of the app reads from one place. These are relative
 * request paths for the router's protocol.csp interface with a parallel set of integer indices,
 * and short command and response codes for a framed binary protocol with its field sizes. Also
 * here are keys and names for preferences, intents and handler messages. Other groups hold
 * timeouts in milliseconds, small status enumerations and two tables of evenly spaced fractions of
 * a circle. No state changes and no methods exist, so callers simply read the static fields in any
 * order.
 */
package com.lanmerix.soft.route_new.wiair.utils;

/**
 * Every field is static final and set from a literal or a constant expression, so javac copies
 * each primitive and String value into every class that reads it. After changing a value here, all
 * users must be recompiled or they keep the old one. The nested enum is the only member that is
 * not such a constant.
 */
public class Constants {

    /**
     * These three are absolute web addresses that carry their own scheme, unlike the protocol.csp
     * paths further down, so they can be opened as written without HTTP_PREFIX.
     */
    public static final String SHARE_WIFI_URL = "http://static.router-vendor.example/app/share.html";
    public static final String ARGREEMENT_URL    = "http://static.router-vendor.example/client/service.html";
    public static final String BLINK_ARGREEMENT_URL =  "http://www.partner-vendor.example/index.php/news/view?id=1633";

    /**
     * As a compile-time constant false, this lets javac drop any if block guarded by it from the
     * compiled users, so switching it on needs those classes rebuilt too.
     */
    public static final boolean DEVELOPER_MODE = false;

    public static final String DESCRIPTOR = "com.umeng.login";

    public static final String APK_NAME     = "WiAir.apk";
    public static final String APP_ID       = "app_id";
    public static final String NAME         = "app_name";
    public static final String DOT_JSON     = ".json";
    public static final String HTTP_PREFIX  = "http://";

    public static final String RULE_OBJECT = "rule_object";
    public static final String IS_APP      = "is_app_rule";

    public static final String IS_LOCAL_TERMINAL = "is_local_terminal";

    /**
     * Online is 1 and offline is 2, so a zero status, such as an int field never assigned, matches
     * neither constant.
     */
    public static final int DEVICE_STATUS_ONLINE       = 1;
    public static final int DEVICE_STATUS_OFFLINE      = 2;

    /**
     * Success is 0 and failure is -1; any other value matches neither, so a test against only one
     * of them sorts the remaining values into the opposite branch.
     */
    public static final int SUCCEED_TO_GET_RESPONSE    = 0;
    public static final int FAILED_TO_GET_RESPONSE     = -1;

    public static final String HTTP_SEPERATOR = "/";

    /**Http Option Definitions Start*/

    /**Option like http://http_server/appinfo.json*/
    public static final String HTTP_OPT_APP_INF      = "AppInf";
    public static final String HTTP_OPT_APP_ICON     = "AppIcon";
    public static final String HTTP_OPT_APP_DESC     = "AppDesc";
    public static final String HTTP_OPT_APP_IMG      = "AppImg";
    public static final String HTTP_OPT_APP_VER      = "AppVer";
    public static final String HTTP_OPT_STUDYS       = "Studys";
    /**
     * MODELS ("ModelName") and MODEL ("model") differ in both case and text, so they are two
     * separate keys and cannot stand in for each other.
     */
    public static final String HTTP_OPT_MODELS       = "ModelName";
    public static final String HTTP_OPT_MODEL        = "model";
    public static final String HTTP_OPT_ROUTER_VER   = "RouterVer";
    public static final String HTTP_OPT_ROUTER_DESC  = "RouterDesc";

    /**Option definitions end*/

    /**IOOS API Index Start*/
    public static final int  INDEX_IOOS_SYSTEM_REBOOT                    = 1;
    /**
     * Several pairs in this table share one index: reboot and reset are both 1, and the same holds
     * for the time-rule add and delete pair, QoS get and set, and others below. A switch or lookup
     * keyed only on the index treats both members of such a pair alike, so the request string has
     * to be picked by other means.
     */
    public static final int  INDEX_IOOS_SYSTEM_RESET                     = 1;

    public static final int  INDEX_IOOS_SYSTEM_MAIN_PAGE                 = 12;

    /**
     * Values are not in declaration order; get-status is 14 while download, declared before it, is
     * 15. Nothing here can be walked by position.
     */
    public static final int  INDEX_IOOS_SYSTEM_DOWNLOAD_FIRMWARE         = 15;
    public static final int  INDEX_IOOS_SYSTEM_GET_FIRMSTATUS            = 14;
    public static final int  INDEX_IOOS_SYSTEM_UPDATE_FIRMWARE           = 16;
    public static final int  INDEX_IOOS_SYSTEM_CHECK_DEVICE              = 17;
    public static final int  INDEX_IOOS_SYSTEM_GET_DEVICE_ID             = 18;
    public static final int  INDEX_IOOS_SYSTEM_SET_TERMINAL_NAME         = 19;

    /**
     * Enable and disable variants of restrict speed (23), shield (26) and selfish (29) share one
     * index each. Their request strings differ only in the last parameter: restrictflag=0 or 1,
     * sercurity=0 or 1, act=off or on.
     */
    public static final int  INDEX_IOOS_NET_ADD_TIME_RULE                = 21;
    public static final int  INDEX_IOOS_NET_DEL_TIME_RULE                = 21;
    public static final int  INDEX_IOOS_NET_DISABLE_RESTRICT_SPEED       = 23;
    public static final int  INDEX_IOOS_NET_ENABLE_RESTRICT_SPEED        = 23;
    public static final int  INDEX_IOOS_NET_DISABLE_SHIELD               = 26;
    public static final int  INDEX_IOOS_NET_ENABLE_SHIELD                = 26;
    public static final int  INDEX_IOOS_NET_DISABLE_SELFISH              = 29;
    public static final int  INDEX_IOOS_NET_ENABLE_SELFISH               = 29;

    public static final int  INDEX_IOOS_NET_GET_AP_LIST                  = 33;
    /**
     * Some indices are formed by appending a digit to a base index. Examples are 33 to 331 for the
     * 5G list, 50 to 501 for set VAP, 51 to 511 for set VAP list, and 52 to 521, 522 and 523 for
     * the Wi-Fi on/off family.
     */
    public static final int  INDEX_IOOS_NET_GET_AP_LIST_5G               = 331;
    public static final int  INDEX_IOOS_NET_GET_QOS                      = 34;
    public static final int  INDEX_IOOS_NET_SET_QOS                      = 34;
    public static final int  INDEX_IOOS_NET_GET_TX_RATE                  = 35;
    public static final int  INDEX_IOOS_NET_GET_WAN_CONFIG               = 36;
    public static final int  INDEX_IOOS_NET_CONFIG_WAN                   = 37;
    public static final int  INDEX_IOOS_NET_GET_SELFISH                  = 28;
    public static final int  INDEX_IOOS_NET_GET_VAP                      = 50;
    public static final int  INDEX_IOOS_NET_SET_VAP                      = 501;
    public static final int  INDEX_IOOS_NET_GET_VAP_LIST                 = 51;
    public static final int  INDEX_IOOS_NET_SET_VAP_LIST                 = 511;

    /**
     * Unlike QoS and channel, DHCP uses separate indices for get (10) and set (11).
     */
    public static final int  INDEX_IOOS_NET_SET_STATUS                   = 20;
    public static final int  INDEX_IOOS_NET_GET_DHCP                     = 10;
    public static final int  INDEX_IOOS_NET_SET_DHCP                     = 11;
    public static final int  INDEX_IOOS_NET_GET_RULE                     = 13;
    public static final int  INDEX_IOOS_NET_GET_HOST_APP                 = 38;

    /**
     * Here getters and setters use different indices: the on/off getters are 522 and 523 while the
     * setters are 52 and 521.
     */
    public static final int  INDEX_IOOS_NET_GET_WIFI_ONOFF               = 522;
    public static final int  INDEX_IOOS_NET_GET_WIFI_ONOFF5G             = 523;
    public static final int  INDEX_IOOS_NET_SET_WIFI_ONOFF               = 52;
    public static final int  INDEX_IOOS_NET_SET_WIFI_ONOFF5G             = 521;
    public static final int  INDEX_IOOS_NET_GET_SHIELD_STATUS            = 25;
    /**
     * Get speed and test speed are both 31, and get and set channel are both 30, like the
     * allowed-website pair at 46.
     */
    public static final int  INDEX_IOOS_NET_GET_SPEED                    = 31;
    public static final int  INDEX_IOOS_NET_TEST_SPEED                   = 31;
    public static final int  INDEX_IOOS_NET_GET_CHANNEL                  = 30;
    public static final int  INDEX_IOOS_NET_GET_MANNUAL_WEBSITE          = 47;
    public static final int  INDEX_IOOS_NET_SET_CHANNEL                  = 30;
    public static final int  INDEX_IOOS_NET_SET_HOST_MODE                = 39;
    public static final int  INDEX_IOOS_NET_SET_TERMINAL_SPEED           = 40;
    public static final int  INDEX_IOOS_NET_SET_TERMINAL_TIME            = 42;
    public static final int  INDEX_IOOS_NET_SET_APP_TIME                 = 41;
    public static final int  INDEX_IOOS_NET_SET_TERMINAL_LIMIT           = 44;
    public static final int  INDEX_IOOS_NET_SET_APP_WHITE                = 45;
    public static final int  INDEX_IOOS_NET_SET_APP_STATUS               = 43;
    public static final int  INDEX_IOOS_NET_GET_ALLOWED_WEBSITE          = 46;
    public static final int  INDEX_IOOS_NET_SET_ALLOWED_WEBSITE          = 46;
    public static final int  INDEX_IOOS_NET_SET_TERMINAL_STATUS          = 48;
    public static final int  INDEX_IOOS_NET_DEL_HOST_HISTORY             = 49;
    public static final int  INDEX_IOOS_NET_SET_USERICON                 = 53;
    public static final int  INDEX_IOOS_NET_SET_NEWPUSH                  = 54;
    public static final int  INDEX_IOOS_NET_SET_HOSTPUSH                 = 55;
    public static final int  INDEX_IOOS_NET_SET_STOPTESTSPEED            = 56;
    public static final int  INDEX_IOOS_NET_SET_LED                      = 57;
    public static final int  INDEX_IOOS_NET_SET_PORT                     = 58;

    /**
     * The WAN account and AP indices 3 to 9 sit below the rest of the table, while their 5G AP
     * counterparts use 70 and 71 rather than a digit-appended form.
     */
    public static final int  INDEX_IOOS_NET_WAN_INFO                     = 3;
    public static final int  INDEX_IOOS_NET_WAN_GET_ACCOUNT              = 4;
    public static final int  INDEX_IOOS_NET_WAN_SET_ACCOUNT              = 5;
    public static final int  INDEX_IOOS_NET_WAN_GET_ACTIVE               = 6;
    public static final int  INDEX_IOOS_NET_WAN_SET_ACTIVE               = 7;
    public static final int  INDEX_IOOS_NET_WIFI_GET_AP                  = 8;
    public static final int  INDEX_IOOS_NET_WIFI_GET_AP5G		 	    = 70;
    public static final int  INDEX_IOOS_NET_WIFI_SET_AP                  = 9;
    public static final int  INDEX_IOOS_NET_WIFI_SET_AP5G		        = 71;

    public static final int  INDEX_IOOS_NET_GET_WAN_STATUS               = 32;

    public static final int IOOS_API_COUNTS = 512;

    /**IOOS API Index End*/

    /**IOOS API Definitions Start*/
    public static final String IOOS_SYSTEM_MAIN                = "protocol.csp?fname=system&opt=main&login=1&function=get&token=";
    /**
     * Each path in this block is relative, begins with protocol.csp and no slash, and carries
     * fname, opt and function parameters. Strings that end in "=" (token=, usrid=, enable=,
     * channel=, act=, txrate=) expect the caller to append the value directly. If nothing is
     * appended, the parameter goes out with an empty value.
     */
    public static final String IOOS_SYSTEM_MAIN_PAGE           = "protocol.csp?fname=system&opt=main_page&function=get";
    /**
     * Reset and reboot share fname, opt and function=set and differ only in action=default versus
     * action=reboot.
     */
    public static final String IOOS_SYSTEM_RESET               = "protocol.csp?fname=system&opt=setting&action=default&function=set";
    public static final String IOOS_SYSTEM_REBOOT              = "protocol.csp?fname=system&opt=setting&action=reboot&function=set";

    /**
     * Download and get-status share opt=firmstatus; download is the function=set form with
     * flag=get, and status is the function=get form.
     */
    public static final String IOOS_SYSTEM_DOWNLOAD_FIRMWARE   = "protocol.csp?fname=system&opt=firmstatus&function=set&flag=get";
    public static final String IOOS_SYSTEM_GET_FIRMSTATUS      = "protocol.csp?fname=system&opt=firmstatus&function=get";
    public static final String IOOS_SYSTEM_UPDATE_FIRMWARE     = "protocol.csp?fname=system&opt=firmup&function=set";
    public static final String IOOS_SYSTEM_CHECK_DEVICE        = "protocol.csp?fname=system&opt=device_check&function=get&token=";
    public static final String IOOS_SYSTEM_GET_DEVICE_ID       = "protocol.csp?fname=system&opt=deviceid&function=get&token=";
    /**
     * Although declared among the system paths, setting a terminal name uses fname=net and
     * opt=host_nick.
     */
    public static final String IOOS_SYSTEM_SET_TERMINAL_NAME   = "protocol.csp?fname=net&opt=host_nick&function=set";

    /**
     * Add and delete differ only in flag=add versus flag=del, and both map to index 21, so the
     * string rather than the index decides the action.
     */
    public static final String IOOS_NET_ADD_TIME_RULE          = "protocol.csp?fname=net&opt=rule_table_timer&function=set&flag=add";
    public static final String IOOS_NET_DEL_TIME_RULE          = "protocol.csp?fname=net&opt=rule_table_timer&function=set&flag=del";
    public static final String IOOS_NET_DISABLE_RESTRICT_SPEED = "protocol.csp?fname=net&opt=rule_table_restrict&function=set&restrictflag=0";
    public static final String IOOS_NET_ENABLE_RESTRICT_SPEED  = "protocol.csp?fname=net&opt=rule_table_restrict&function=set&restrictflag=1";
    public static final String IOOS_NET_DISABLE_SHIELD         = "protocol.csp?fname=net&opt=rule_table_security&function=set&sercurity=0";
    public static final String IOOS_NET_ENABLE_SHIELD          = "protocol.csp?fname=net&opt=rule_table_security&function=set&sercurity=1";
    public static final String IOOS_NET_DISABLE_SELFISH        = "protocol.csp?fname=net&opt=host_king&function=set&act=off";
    public static final String IOOS_NET_ENABLE_SELFISH         = "protocol.csp?fname=net&opt=host_king&function=set&act=on";
    public static final String IOOS_NET_CONFIG_WAN             = "protocol.csp?fname=net&opt=wan_conf&function=set";
    /**
     * Reading uses opt=rule_table_priority, while the enable and disable strings above write
     * opt=host_king, so read and write go through different options.
     */
    public static final String IOOS_NET_GET_SELFISH            = "protocol.csp?fname=net&opt=rule_table_priority&function=get";
    public static final String IOOS_NET_GET_VAP                = "protocol.csp?fname=net&opt=wifi_vap&function=get";
    /**
     * The enable value is appended after the trailing "enable=", unlike SET_VAP_LIST, which has no
     * value slot.
     */
    public static final String IOOS_NET_SET_VAP                = "protocol.csp?fname=net&opt=wifi_vap&function=set&enable=";

    public static final String IOOS_NET_SET_STATUS             = "protocol.csp?fname=net&opt=rule_table_blacklist&function=set";
    public static final String IOOS_NET_GET_SHIELD_STATUS      = "protocol.csp?fname=net&opt=rule_table_security&function=get";
    public static final String IOOS_NET_GET_DHCP               = "protocol.csp?fname=net&opt=dhcpd&function=get";
    /**
     * The DHCP set path fixes action=1, so any further settings have to be appended after it with
     * HTTP_AND.
     */
    public static final String IOOS_NET_SET_DHCP               = "protocol.csp?fname=net&opt=dhcpd&function=set&action=1";
    public static final String IOOS_NET_GET_RULE               = "protocol.csp?fname=net&opt=rule_table&function=get";
    public static final String IOOS_NET_GET_HOST_APP           = "protocol.csp?fname=net&opt=host_app&function=get";

    public static final String IOOS_NET_GET_WIFI_LT = "protocol.csp?fname=&opt=wifi_lt&function=get";
    public static final String IOOS_NET_GET_WIFI_LT5G = "protocol.csp?fname=&opt=wifi_lt_5g&function=get";
    /**
     * This format pattern has seven %s slots filled by String.format in the order enable, time_on,
     * week, sh, sm, eh, em. Each slot receives its argument's string form, so passing 8 for the
     * fourth argument yields sh=8. Too few arguments throws MissingFormatArgumentException, and
     * extra ones are ignored. The 5G form below takes the same arguments.
     */
    public static final String IOOS_NET_SET_WIFI_LT = "protocol.csp?fname=net&opt=wifi_lt&function=set&enable=%s&time_on=%s&week=%s&sh=%s&sm=%s&eh=%s&em=%s";
    public static final String IOOS_NET_SET_WIFI_LT5G = "protocol.csp?fname=net&opt=wifi_lt_5g&function=set&enable=%s&time_on=%s&week=%s&sh=%s&sm=%s&eh=%s&em=%s";
    /**
     * All three use opt=testspeed: get reads results, set starts a test, and stop is a
     * function=get call with act=off.
     */
    public static final String IOOS_NET_GET_SPEED              = "protocol.csp?fname=net&opt=testspeed&function=get";
    public static final String IOOS_NET_TEST_SPEED             = "protocol.csp?fname=net&opt=testspeed&function=set";
    public static final String IOOS_NET_SET_STOP_TESTSPEED     = "protocol.csp?fname=net&opt=testspeed&function=get&act=off";
    public static final String IOOS_NET_GET_CHANNEL            = "protocol.csp?fname=net&opt=channel&function=get";
    /**
     * This reads opt=study_url with act=dump, whereas the allowed-website getter below is a
     * function=set call with act=dump that differs from its setter only by that suffix.
     */
    public static final String IOOS_NET_GET_MANNUAL_WEBSITE    = "protocol.csp?fname=net&opt=study_url&function=get&act=dump";
    public static final String IOOS_NET_SET_CHANNEL            = "protocol.csp?fname=net&opt=channel&function=set&channel=";
    /**
     * Setter paths from here to DEL_HOST_HISTORY carry only fname, opt and function, so any target
     * or value must be appended by the caller.
     */
    public static final String IOOS_NET_SET_HOST_MODE          = "protocol.csp?fname=net&opt=host_mode&function=set";
    public static final String IOOS_NET_SET_TERMINAL_SPEED     = "protocol.csp?fname=net&opt=host_ls&function=set";
    public static final String IOOS_NET_SET_TERMINAL_TIME      = "protocol.csp?fname=net&opt=host_lt&function=set";
    public static final String IOOS_NET_SET_APP_TIME           = "protocol.csp?fname=net&opt=app_lt&function=set";
    public static final String IOOS_NET_SET_TERMINAL_LIMIT     = "protocol.csp?fname=net&opt=host_lm&function=set";
    public static final String IOOS_NET_SET_APP_WHITE          = "protocol.csp?fname=net&opt=app_white&function=set";
    public static final String IOOS_NET_SET_APP_STATUS         = "protocol.csp?fname=net&opt=app_black&function=set";
    public static final String IOOS_NET_GET_ALLOWED_WEBSITE    = "protocol.csp?fname=net&opt=host_study_url&function=set&act=dump";
    public static final String IOOS_NET_SET_ALLOWED_WEBSITE    = "protocol.csp?fname=net&opt=host_study_url&function=set";
    public static final String IOOS_NET_SET_TERMINAL_STATUS    = "protocol.csp?fname=net&opt=host_black&function=set";
    public static final String IOOS_NET_DEL_HOST_HISTORY       = "protocol.csp?fname=net&opt=host_del_history&function=set";
    /**
     * Two %s slots are filled in order: the MAC address, then the picture value.
     */
    public static final String IOOS_NET_SET_USERICON           = "protocol.csp?fname=net&opt=host_pic&function=set&mac=%s&pic=%s";
    /**
     * The three new_push paths share opt=new_push and function=set and differ only in act: dump,
     * on or off.
     */
    public static final String IOOS_NET_SET_NEWDEVICEDUMP      = "protocol.csp?fname=net&opt=new_push&function=set&act=dump";
    /**
     * Two %s slots are filled in order: MAC, then act.
     */
    public static final String IOOS_NET_SET_HOST_PUSH          = "protocol.csp?fname=net&opt=host_push&function=set&mac=%s&act=%s";
    public static final String IOOS_NET_SET_NEWDEVICEON        = "protocol.csp?fname=net&opt=new_push&function=set&act=on";
    public static final String IOOS_NET_SET_NEWDEVICEOFF       = "protocol.csp?fname=net&opt=new_push&function=set&act=off";
    /**
     * LED control uses fname=system and ends in "act=", so the setting is appended directly.
     */
    public static final String IOOS_NET_SET_LED                = "protocol.csp?fname=system&opt=led&function=set&act=";
    /**
     * The get form takes one argument (MAC). The set form takes six in the order mac, act,
     * out_port, in_port, proto, enable, and arguments passed in another order land under the wrong
     * names with no error.
     */
    public static final String IOOS_NET_SET_GET_PORT           = "protocol.csp?fname=net&opt=host_nat&function=set&mac=%s&act=dump";
    public static final String IOOS_NET_SET_SET_PORT           = "protocol.csp?fname=net&opt=host_nat&function=set&mac=%s&act=%s&out_port=%s&in_port=%s&proto=%s&enable=%s";

    public static final String IOOS_NET_WAN_INFO               = "protocol.csp?fname=net&opt=wan_info&function=get";
    public static final String IOOS_NET_WAN_GET_ACCOUNT        = "protocol.csp?fname=net&opt=wan_account&function=get";
    public static final String IOOS_NET_WAN_SET_ACCOUNT        = "protocol.csp?fname=net&opt=wan_account&function=set";
    public static final String IOOS_NET_WAN_GET_ACTIVE         = "protocol.csp?fname=net&opt=wan_account_active&function=get";
    /**
     * Activation fixes active=1, so this path can only switch activation on.
     */
    public static final String IOOS_NET_WAN_SET_ACTIVE         = "protocol.csp?fname=net&opt=wan_account_active&function=set&active=1";
    /**
     * The 2.4 GHz-side getter ends in "token=" for an appended token, while the 5G getter below
     * has no token parameter.
     */
    public static final String IOOS_NET_WIFI_GET_AP            = "protocol.csp?fname=net&opt=wifi_ap&function=get&token=";
    public static final String IOOS_NET_WIFI_GET_AP5G            = "protocol.csp?fname=net&opt=wifi_ap_5g&function=get";
    public static final String IOOS_NET_WIFI_SET_AP5G            = "protocol.csp?fname=net&opt=wifi_ap_5g&function=set";

    public static final String IOOS_NET_WIFI_SET_AP            = "protocol.csp?fname=net&opt=wifi_ap&function=set";
    public static final String IOOS_NET_GET_AP_LIST            = "protocol.csp?fname=net&opt=ap_list&function=get";
    public static final String IOOS_NET_GET_AP_LIST5G          = "protocol.csp?fname=net&opt=ap_list_5g&function=get";
    public static final String IOOS_NET_GET_QOS                = "protocol.csp?fname=net&opt=qos&function=get";
    public static final String IOOS_NET_GET_TXRATE             = "protocol.csp?fname=net&opt=txrate&function=get";
    /**
     * The rate is appended after "txrate="; the getter on the line before takes no value.
     */
    public static final String IOOS_NET_SET_TXRATE             = "protocol.csp?fname=net&opt=txrate&function=set&txrate=";
    public static final String IOOS_NET_SET_QOS                = "protocol.csp?fname=net&opt=qos&function=set";
    public static final String IOOS_NET_GET_WAN_STATUS         = "protocol.csp?fname=net&opt=wan_status&function=get";
    public static final String IOOS_NET_GET_WAN_CONFIG         = "protocol.csp?fname=net&opt=wan_conf&function=get";
    /**
     * WAN detection also ends in "token=", so the token is appended the same way as for the device
     * checks.
     */
    public static final String IOOS_NET_CHECK_WAN              = "protocol.csp?fname=net&opt=wan_detect&function=get&token=";

    /**
     * The user id is appended after "usrid="; the path is a function=set call on opt=login.
     */
    public static final String IOOS_LOGIN                      = "protocol.csp?fname=system&opt=login&function=set&usrid=";

    public static final String IOOS_NET_GET_VAP_LIST           = "protocol.csp?fname=net&opt=vap_host&function=get";
    public static final String IOOS_NET_SET_VAP_LIST           = "protocol.csp?fname=net&opt=vap_host&function=set";
    /**IOOS API Definitions end*/

    public static final byte SMS_TYPE_REGISTER                  = 1;
    /**
     * Both SMS types start at 1, so a zero byte matches neither.
     */
    public static final byte SMS_TYPE_RETRIEVE_PSW              = 2;

    /**
     * Login types run 1 to 4 as bytes; zero is not among them.
     */
    public static final byte LOGIN_TYPE_CHUYUN                  = 1;
    public static final byte LOGIN_TYPE_QQ                      = 2;
    public static final byte LOGIN_TYPE_WEIXIN                  = 3;
    public static final byte LOGIN_TYPE_WEIBO                   = 4;

    /**
     * Action types run 0 to 13 without gaps, and NONE is 0, the default of an unset int.
     */
    public static final int SERVICE_ACTION_TYPE_NONE                = 0;
    public static final int SERVICE_ACTION_TYPE_SMS                 = 1;
    public static final int SERVICE_ACTION_TYPE_REGISTER            = 2;
    public static final int SERVICE_ACTION_TYPE_RETRIEVE_PASSWORD   = 3;
    public static final int SERVICE_ACTION_TYPE_LOGIN               = 4;
    public static final int SERVICE_ACTION_TYPE_LOGIN_KEEPSERVER    = 5;
    public static final int SERVICE_ACTION_TYPE_SEND_DATA           = 6;
    public static final int SERVICE_ACTION_TYPE_BIND_DEVICE         = 7;
    public static final int SERVICE_ACTION_TYPE_UNBIND_DATA         = 8;
    public static final int SERVICE_ACTION_TYPE_FEEDBACK            = 9;
    public static final int SERVICE_ACTION_TYPE_CHANGE_PASSOWRD     = 10;
    public static final int SERVICE_ACTION_TYPE_RESET               = 11;
    public static final int SERVICE_ACTION_TYPE_REBOOT              = 12;
    public static final int SERVICE_ACTION_TYPE_OPENLOGIN           = 13;

    /**
     * These are charset names passed as strings; Java looks charset names up case-insensitively,
     * so "utf-8" resolves like "UTF-8".
     */
    public static final String ENCODE_CHARSET_GBK = "GBK";
    public static final String ENCODE_CHARSET_UTF_8 = "utf-8";

    public static final int SMS_CHECK_CODE_LEN = 6;

    /**
     * The preference names and keys below are stored on the device. Changing any of these strings
     * makes the app open a fresh, empty store or key, so values saved earlier are no longer found.
     * Their text must stay as written, such as "selcted_device".
     */
    public static final String PREFS_NAME_APPS_INFO             = "apps_info";
    public static final String PREFS_NAME_DEVICE_SELECTED       = "selcted_device";
    public static final String PREFS_NAME_LOGIN_SERVER_IP       = "login_server_ip";
    public static final String PREFS_NAME_LOGIN_SERVER_POST     = "login_server_post";
    public static final String PREFS_NAME_INSTRUCTION           = "instruction";
    public static final String PREFS_NAME_APPS_JSON             = "apps_json";
    public static final String PREFS_NAME_STUDYS_JSON           = "studys_json";
    public static final String PREFS_NAME_MODELS_JSON           = "models_json";
    public static final String PREFS_NAME_APP_MODEL_JSON        = "app_model_json";
    public static final String PREFS_NAME_MSG_REMINDER          = "message_reminder";

    /**
     * PRFES_KEY_PASSWORD has the same text as ACTIVITY_RESULT_PASSWORD ("password"), so the two
     * are interchangeable at runtime though they serve different stores.
     */
    public static final String PREFS_NAME_ACCOUNT_INFO      = "account_info";
    public static final String PRFES_KEY_PASSWORD           = "password";
    public static final String PRFES_KEY_PHONE              = "phone";
    public static final String PRFES_KEY_LOGIN_SUCCEED      = "login_status";
    public static final String PRFES_KEY_JSON               = "json";

    public static final String PREFS_KEY_UMENG_TOKEN        = "umeng_token";

    public static final int APP_LOCK                        = 101089;

    /**
     * These are field sizes in bytes for the binary packets: header 4, short 2, byte 1, int 4,
     * matching Java's short, byte and int widths. A header followed by one short and one int takes
     * 4 + 2 + 4 = 10 bytes.
     */
    public final static int PACKAGE_HEADER_LEN              = 4;
    public final static int PACKAGE_SHORT_LEN               = 2;
    public final static int PACKAGE_BYTE_LEN                = 1;
    public final static int PACKAGE_INT_LEN                 = 4;

    /**
     * Response codes are shorts from 0 to 8; only 0 means success, and 1 to 8 each name a failure
     * case.
     */
    public static final short RSP_CODE_SUCCESS              = 0;
    public static final short RSP_CODE_FAIL                 = 1;
    public static final short RSP_CODE_DEVICE_ID_INVALID    = 2;
    public static final short RSP_CODE_CHECK_SUM_ERROR      = 3;
    public static final short RSP_CODE_ACCOUNT_ERROR        = 4;
    public static final short RSP_CODE_PSW_ERROR            = 5;
    public static final short RSP_CODE_DEVICE_ALREADY_BINDED= 6;
    public static final short RSP_CODE_DEVICE_OVER_BINDED   = 7;
    public static final short RSP_CODE_PHONE_NUMBER_INVALID = 8;

    /**
     * Command codes are shorts, all well under the signed short maximum of 32767. Requests and
     * acknowledgements are mostly consecutive, such as 3006 and 3007, or 3107 and 3108. Exceptions
     * are the mobile-check notice 3005 answered by 3010, and the bind notice 3112 placed after the
     * release trio 3109 to 3111.
     */
    public static final short COMMAND_REQ_APP_REGIST    = 3006;
    public static final short COMMAND_ACK_APP_REGIST    = 3007;

    public static final short COMMAND_REQ_APP_PASSWORD  = 3008;
    public static final short COMMAND_ACK_APP_PASSWORD  = 3009;

    public static final short COMMAND_NTF_MOBILE_CHECK  = 3005;
    public static final short COMMAND_ACK_MOBILE_CHECK  = 3010;
    public static final short COMMAND_REQ_APP_OPENLOGIN = 3011;
    public static final short COMMAND_ACK_APP_OPENLOGIN = 3012;

    /**
     * The key notice, 1000, lies outside the 3000s range used by every other command here.
     */
    public static final short COMMAND_NTF_KEY           = 1000;

    /**
     * Login uses request 3002, acknowledgement 3003 and redirect notice 3004.
     */
    public static final short COMMAND_REQ_APP_LOGIN     = 3002;
    public static final short COMMAND_ACK_APP_LOGIN     = 3003;
    public static final short COMMAND_NTF_APP_REDIRECT  = 3004;

    public static final short COMMAND_REQ_APP_KEEP      = 3101;
    public static final short COMMAND_ACK_APP_KEEP      = 3102;

    /**
     * The codes 3103 to 3106 are notices with no matching request or acknowledgement.
     */
    public static final short COMMAND_NTF_APP_TRANSFER  = 3103;
    public static final short COMMAND_NTF_APP_VERSION   = 3104;
    public static final short COMMAND_NTF_APP_OFFLINE   = 3105;
    public static final short COMMAND_NTF_APP_STATUS    = 3106;

    public static final short COMMAND_REQ_APP_BIND      = 3107;
    public static final short COMMAND_ACK_APP_BIND      = 3108;
    public static final short COMMAND_NTF_APP_BIND      = 3112;

    public static final short COMMAND_REQ_APP_RELEASE   = 3109;
    public static final short COMMAND_ACK_APP_RELEASE   = 3110;
    public static final short COMMAND_NTF_APP_RELEASE   = 3111;

    public static final short COMMAND_REQ_APP_FEEDBACK  = 3113;
    public static final short COMMAND_ACK_APP_FEEDBACK  = 3114;

    public static final short COMMAND_REQ_APP_CHANGE    = 3115;
    public static final short COMMAND_ACK_APP_CHANGE    = 3116;

    public static final short COMMAND_REQ_APP_INTERCEPT = 3117;
    public static final short COMMAND_ACK_APP_INTERCEPT = 3118;

    public static final short COMMAND_REQ_APP_RENAME    = 3120;
    public static final short COMMAND_ACK_APP_RENAME    = 3121;

    public static final short COMMAND_REQ_APP_RENICK    = 3122;

    public static final short COMMAND_REQ_APP_STATUS    = 3124;

    public static final short COMMAND_REQ_APP_PUSH      = 3125;
    public static final short COMMAND_ACK_APP_PUSH      = 3126;

    public static final short COMMAND_REQ_APP_VOICESHAKE= 3127;
    public static final short COMMAND_ACK_APP_VOICESHAKE= 3128;

    public static final short COMMAND_REQ_APP_PUSHTOKEN = 3129;
    public static final short COMMAND_ACK_APP_PUSHTOKEN = 3130;

    public static final short COMMAND_REQ_APP_ADDUSER   = 3131;
    public static final short COMMAND_ACK_APP_ADDUSER   = 3132;

    public static final short COMMAND_REQ_APP_DELUSER   = 3133;
    public static final short COMMAND_ACK_APP_DELUSER   = 3134;

    public static final short COMMAND_REQ_APP_ALLUSER   = 3135;
    public static final short COMMAND_ACK_APP_ALLUSER   = 3136;

    public static final short COMMAND_REQ_APP_FIRST     = 3137;
    public static final short COMMAND_ACK_APP_FIRST     = 3138;

    /**
     * The same platform is given twice: as the int 1 for numeric fields and as the text "Android"
     * for string fields.
     */
    public static final int DEVICE_TYPE_ANDROID       = 1;
    public static final String DEVICE_TYPE            = "Android";

    /**
     * This is the Android telephony broadcast action for an incoming SMS, written as a literal
     * string.
     */
    public static final String SMS_RECEIVED                     = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Both prefixes include full-width bracket characters, so a text comparison must use these
     * exact characters, not ASCII brackets.
     */
    public static final String NOCHUYUN_SMS_PREFIX              = "【智能路由】";
    public static final String SMS_PREFIX                       = "【触云路由】";

    public static final String VISITOR_NOTIFICATION_TAG            = "vap";
    public static final String APPUPDATE_NOTIFICATION_TAG          = "up";

    public static final String PREFS_KEY_SHOWN                  = "shown";

    public static final String PREFS_KEY_DEVICE_ID              = "device_id";
    public static final String PREFS_KEY_POPUP_FLAG             = "popup_flag";

    /**
     * All timeouts are in milliseconds: INTERNET_TIMEOUT is 50 s, the read timeout 10 s,
     * SMS_TIME_OUT 90 s and LOADING_TIME_OUT2 20 s.
     */
    public static final int INTERNET_TIMEOUT                    = 50000;
    public static final int INTERNET_READ_TIMEOUT               = 10000;
    public static final int LABLE_SIZE_IN_SP                    = 14;
    public static final int LOADING_TIME_OUT                    = 15000;     //15 seconds time out;
    public static final int LOADING_TIME_OUT2                   = 20000;
    public static final int SMS_TIME_OUT                        = 90000;
    public static final int SOCKET_RECONNECT_INTERVAL           = 3000;      //socket reconnect interval;
    public static final int SPLASH_DELAY                        = 1000;     //1 seconds;
    /**
     * Speed flags run 0 to 2, while the TEST_SPEED_MODE values further down run 1 to 3. They are
     * separate scales, and mixing them shifts every state by one.
     */
    public static final int SPEED_FLAG_UNTESTED                 = 0;
    public static final int SPEED_FLAG_TESTING                  = 1;
    public static final int SPEED_FLAG_COMPLETED                = 2;
    /**
     * TOTAL is 0, set apart from the five categories numbered 1 to 5.
     */
    public static final int INTERCEPTION_TYPE_TOTAL             = 0;
    public static final int INTERCEPTION_TYPE_FROUD             = 1;
    public static final int INTERCEPTION_TYPE_VIRUS             = 2;
    public static final int INTERCEPTION_TYPE_FAKE              = 3;
    public static final int INTERCEPTION_TYPE_PORN              = 4;
    public static final int INTERCEPTION_TYPE_ILLEGAL           = 5;
    /**
     * ONE_SECOND is 1000 ms and is the unit from which IOOS_LOGIN_INTERVAL is built.
     */
    public static final int ONE_SECOND                          = 1000;
    /**
     * Firmware states run 0 to 4, with 0 meaning already latest.
     */
    public static final int FIRMWARE_STATUS_LATEST              = 0;
    public static final int FIRMWARE_STATUS_NEED_TO_UPDATE      = 1;
    public static final int FIRMWARE_STATUS_DOWNLOADING         = 2;
    public static final int FIRMWARE_STATUS_DOWNLOAD_COMPLETED  = 3;
    public static final int FIRMWARE_STATUS_DOWNLOAD_FAILED     = 4;

    public static final int BACK_KEY_PRESSED_INTERVAL           = 2000;     //in millsecond

    /**
     * Terminal modes run 0 to 2, with free mode at 0.
     */
    public static final int TERMINAL_MODE_FREE                  = 0;
    public static final int TERMINAL_MODE_STUDY                 = 1;
    public static final int TERMINAL_MODE_TIME                  = 2;

    public static final int OFF                                 = 0;
    public static final int ON                                  = 1;

    /**
     * Each CIRCLE_RANGE_k is k/18 as a float: 1/18 ≈ 0.0555556, 9/18 = 0.5 and 17/18 ≈ 0.944444.
     * The table stops at 17 with no RANGE_18, so the last piece runs from 17/18 up to 1.
     */
    public static final float CIRCLE_RANGE_1                    = 0.055555556f;
    public static final float CIRCLE_RANGE_2                    = 0.11111111f;
    public static final float CIRCLE_RANGE_3                    = 0.16666667f;
    public static final float CIRCLE_RANGE_4                    = 0.22222222f;
    public static final float CIRCLE_RANGE_5                    = 0.2777778f;
    public static final float CIRCLE_RANGE_6                    = 0.33333334f;
    public static final float CIRCLE_RANGE_7                    = 0.3888889f;
    public static final float CIRCLE_RANGE_8                    = 0.44444445f;
    public static final float CIRCLE_RANGE_9                    = 0.5f;
    public static final float CIRCLE_RANGE_10                   = 0.5555556f;
    public static final float CIRCLE_RANGE_11                   = 0.6111111f;
    public static final float CIRCLE_RANGE_12                   = 0.6666667f;
    public static final float CIRCLE_RANGE_13                   = 0.7222222f;
    public static final float CIRCLE_RANGE_14                   = 0.7777778f;
    public static final float CIRCLE_RANGE_15                   = 0.8333333f;
    public static final float CIRCLE_RANGE_16                   = 0.8888889f;
    public static final float CIRCLE_RANGE_17                   = 0.9444444f;
    /**
     * The piece count is a float, so dividing by it keeps the fraction: 1 / CIRCLE_PIECE_NUM is
     * about 0.0555556, while 1 / 18 in int arithmetic is 0.
     */
    public static final float CIRCLE_PIECE_NUM                  = 18f;      //18 pieces of circle;

    /**
     * Each WAN_CIRCLE_RANGE_k is k/24: 1/24 ≈ 0.0416667, 3/24 = 0.125 and 12/24 = 0.5. Unlike the
     * 18-piece table, this one includes its end value, RANGE_24 = 1. Some entries equal entries
     * there exactly, for example 4/24 and 3/18 are both 0.16666667.
     */
    public static final float WAN_CIRCLE_RANGE_1                    = 0.041666668f;
    public static final float WAN_CIRCLE_RANGE_2                    = 0.083333336f;
    public static final float WAN_CIRCLE_RANGE_3                    = 0.125f;
    public static final float WAN_CIRCLE_RANGE_4                    = 0.16666667f;
    public static final float WAN_CIRCLE_RANGE_5                    = 0.20833333f;
    public static final float WAN_CIRCLE_RANGE_6                    = 0.25f;
    public static final float WAN_CIRCLE_RANGE_7                    = 0.29166666f;
    public static final float WAN_CIRCLE_RANGE_8                    = 0.33333334f;
    public static final float WAN_CIRCLE_RANGE_9                    = 0.375f;
    public static final float WAN_CIRCLE_RANGE_10                   = 0.41666666f;
    public static final float WAN_CIRCLE_RANGE_11                   = 0.45833334f;
    public static final float WAN_CIRCLE_RANGE_12                   = 0.5f;
    public static final float WAN_CIRCLE_RANGE_13                   = 0.5416667f;
    public static final float WAN_CIRCLE_RANGE_14                   = 0.5833333f;
    public static final float WAN_CIRCLE_RANGE_15                   = 0.625f;
    public static final float WAN_CIRCLE_RANGE_16                   = 0.6666667f;
    public static final float WAN_CIRCLE_RANGE_17                   = 0.7083333f;
    public static final float WAN_CIRCLE_RANGE_18                   = 0.75f;
    public static final float WAN_CIRCLE_RANGE_19                   = 0.7916667f;
    public static final float WAN_CIRCLE_RANGE_20                   = 0.8333333f;
    public static final float WAN_CIRCLE_RANGE_21                   = 0.875f;
    public static final float WAN_CIRCLE_RANGE_22                   = 0.9166667f;
    public static final float WAN_CIRCLE_RANGE_23                   = 0.9583333f;
    public static final float WAN_CIRCLE_RANGE_24                   = 1f;
    public static final float WAN_CIRCLE_PIECE_NUM                  = 24f;      //24 pieces of circle;

    /**
     * 60 × 1000 × 60 = 3,600,000 ms, well within int range (maximum 2,147,483,647). The cast
     * changes nothing, since the product is already int.
     */
    public static final int IOOS_LOGIN_INTERVAL                 = (int)(60 * ONE_SECOND * 60);      //60 minutes;

    public static final int WAN_MODE_CHECKING                   = 3;
    public static final int WAN_MODE_UNKONWN                    = 0;
    public static final int WAN_MODE_DYNAMIC                    = 1;
    public static final int WAN_MODE_PPPOE                      = 2;
    public static final int WAN_MODE_STATIC                     = 3;

    /**
     * The WAN error codes 19 and 20 sit well above the mode numbers, so they cannot be confused
     * with a mode value.
     */
    public static final int WAN_MODE_ERROR_ACCOUNT              = 19;
    public static final int WAN_MODE_ERROR_SERVER               = 20;

    /**
     * The three transmit-rate levels rise from 30 through 65 to 100.
     */
    public static final int WIFI_TX_RATE_PRANANCY               = 30;
    public static final int WIFI_TX_RATE_BALANCE                = 65;
    public static final int WIFI_TX_RATE_THROUGH                = 100;

    /**
     * The BSSID prefix is three lowercase, colon-separated octets, and a startsWith test is
     * case-sensitive, so a BSSID reported in upper case would need lowering first. The SSID prefix
     * includes its trailing hyphen.
     */
    public static final String ROUTER_BSSID_PREFIX              = "94:8b:03";
    public static final String ROUTER_SSID_PREFIX               = "CYWiFi-";

    public static final int TEST_SPEED_MODE_NEVER               = 1;
    public static final int TEST_SPEED_MODE_RUNNING             = 2;
    public static final int TEST_SPEED_MODE_DONE                = 3;

    public static final String MD5_SALT                         = "MD5_SALT_PLACEHOLDER";

    /**
     * Every protocol.csp path already contains its "?" query part, so further parameters are
     * joined with this "&", never a second "?".
     */
    public static final String HTTP_AND                         = "&";

    /**
     * The WAN timeouts are 30 s for fetching info and 60 s for loading.
     */
    public static final int WAN_INFO_GET_TIMEOUT                = 30000;
    public static final int WAN_LOADING_TIME_OUT                = 60000;
    /**
     * Site types run 1 to 4, with 4 covering all others.
     */
    public static final int SITE_TYPE_PRIMARY_SCHOOL            = 1;
    public static final int SITE_TYPE_MIDDLE_SCHOOL             = 2;
    public static final int SITE_TYPE_HIGH_SCHOOL               = 3;
    public static final int SITE_TYPE_OTHERS                    = 4;

    /**
     * This holds the same text, "terminal_mac", as INTENT_EXTRA_TERMINAL_MAC, so either constant
     * reads the other's entry.
     */
    public static final String TERMINAL_MAC                     = "terminal_mac";

    /**
     * This is an absolute address of a JSON resource that includes its own scheme.
     */
    public static final String HTTP_SERVER                      = "http://app.cdn.device-vendor.example/android.json";

    /**
     * Together these form the HTTP header pair "Accept-Encoding: gzip". A server that honours it
     * may compress the body, which then has to be read through a gzip stream such as
     * GZIPInputStream.
     */
    public static final String GZIP                             = "gzip";
    public static final String ACCEPT_ENCODING                  = "Accept-Encoding";
    /**
     * This is the start of an HTTP/1.x request line: method, space and slash. A relative
     * protocol.csp path can follow directly, giving "POST /protocol.csp?...".
     */
    public static final String POST_PREFIX                      = "POST /";

    public static final String SERVER_TYPE_LOGIN                = "login";

    /**
     * The two request codes are distinct, 1 and 2, so one result callback can tell the
     * registration and password-retrieval screens apart.
     */
    public static final int REQUEST_CODE_REGISTER               = 1;
    public static final int REQUEST_CODE_RETREIVE_PASSWORD      = 2;

    public static final String ACTIVITY_RESULT_ACCOUNT          = "account";
    public static final String ACTIVITY_RESULT_PASSWORD         = "password";

    //intent & extras
    public static final String INTENT_EXTRA_EH = "eh";
    /**
     * The extra keys sh, sm, eh, em and week have the same text as the matching parameter names in
     * IOOS_NET_SET_WIFI_LT.
     */
    public static final String INTENT_EXTRA_EM = "em";
    public static final String INTENT_EXTRA_SH = "sh";
    public static final String INTENT_EXTRA_SM = "sm";
    public static final String INTENT_EXTRA_WEEK = "week";

    /**
     * Extra keys only need to be unique within one Intent, and several share text with preference
     * keys here, such as "terminal_mac".
     */
    public static final String INTENT_EXTRA_TERMINAL_MAC                = "terminal_mac";
    public static final String INTENT_EXTRA_MODE_ID                     = "mode_id";
    public static final String INTENT_EXTRA_DEVICE_STATUS_CHANGED       = "device_status_changed";
    public static final String INTENT_EXTRA_NET_CHANGE                  = "net_change";
    public static final String INTENT_EXTRA_CONNECTION_LOST             = "connection_lost";
    public static final String INTENT_EXTRA_CONNECTION_RESUMED          = "connection_resumed";
    public static final String INTENT_EXTRA_WAN_ACCOUNT                 = "wan_account";
    public static final String INTENT_EXTRA_WAN_PASSWORD                = "wan_password";
    public static final String INTENT_EXTRA_WAN_MODE                    = "wan_mode";
    public static final String INTENT_EXTRA_WAN_SPEED                   = "wan_speed";
    public static final String INTENT_EXTRA_SUCCEDD_GET_WAN_INFO        = "succeed_to_get_wan_info";
    public static final String INTENT_EXTRA_ROUTER_DATA_REFRESHED       = "refresh_router_data";
    public static final String INTENT_EXTRA_DEVICE_ID_REFRESHED         = "refresh_device_id";
    public static final String INTENT_EXTRA_STUDY_PERCENTAGE            = "study_percentage";
    public static final String INTENT_EXTRA_ALREADY_LOGIN               = "already_login";
    public static final String INTENT_EXTRA_NEED_TO_BIND_DEVICE         = "need_to_bind_device";
    public static final String INTENT_EXTRA_REFRESH                     = "refresh_all";
    public static final String INTENT_EXTRA_REFRESH_AC                  = "refresh";
    public static final String INTENT_EXTRA_REFRESH_BINDED_DEVICE       = "refresh_binded_device";
    public static final String INTENT_EXTRA_REFRESH_TERMINAL            = "refresh_terminal";
    public static final String INTENT_EXTRA_STOP_REFRESH_TERMINAL       = "stop_refresh_terminal";
    public static final String INTENT_EXTRA_REFRESH_SHIELD_PAGE         = "refresh_shield_page";
    public static final String INTENT_EXTRA_REFRESH_REMINDER            = "refresh_reminder";
    public static final String INTENT_EXTRA_FROM_SETTING                = "from_setting";
    public static final String INTENT_EXTRA_LIMIT_MODES                 = "limit_modes";
    public static final String INTENT_EXTRA_LIMIT_MODE_TITLE            = "limit_mode_title";
    public static final String INTENT_EXTRA_ALLOWED_SITE_IDS            = "allowed_site_ids";
    public static final String INTENT_EXTRA_CHECK_ROUTE                 = "check_route";
    public static final String INTENT_EXTRA_BIND_DEVICE_ONLY            = "bind_device_only";
    public static final String INTENT_EXTRA_FINISH_MAIN_ACTIVITY        = "finish_main_activity";
    public static final String INTENT_EXTRA_FINISH_SEARCH_ACTIVITY      = "finish_search_activity";
    public static final String INTENT_EXTRA_RETRIEVE_PSW                = "retieve_password";
    public static final String INTENT_EXTRA_KICK_OFFLINE                 = "kick_offline";

    /**
     * EXTRA_KEY_DEVICE_ID has the same text as PREFS_KEY_DEVICE_ID. The update keys are used as
     * written, including "update_nate", so sender and receiver must both go through these
     * constants.
     */
    public static final String EXTRA_KEY_DEVICE_ID                      = "device_id";
    public static final String EXTRA_KEY_DEVICE_STATUS                  = "device_status";
    public static final String EXTRA_KEY_NEED_LOGIN                     = "need_login";
    public static final String EXTRA_KEY_ROUTER_UNBIND                  = "router_unbind";
    public static final String EXTRA_KEY_UPDATE_DATE                    = "update_date";
    public static final String EXTRA_KEY_UPDATE_DESCRIPTION             = "update_description";
    public static final String EXTRA_KEY_UPDATE_NAME                    = "update_nate";
    public static final String EXTRA_KEY_UPDATE_VERSION                 = "update_version";

    /**
     * Receivers match this broadcast action by exact string, and UPDATE_PROGRESS is the extra key
     * carried with it.
     */
    public static final String UPDATE_BROACAST                           = "com.wiair.app.android.update.broacast";
    public static final String UPDATE_PROGRESS                           = "update_progress";

    /**
     * Connection results run 0 to 2, with failure at 0.
     */
    public static final int CONNECT_WIFI_FAILED = 0;
    public static final int CONNECT_WIFI_PROGRESS = 1;
    public static final int CONNECT_WIFI_DIRECT = 2;

    /**
     * Ordinals follow declaration order: WEP 0, WPA 1, NOPASS 2, INVALID 3. Reordering the
     * constants changes ordinal() and values() for any code relying on them.
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    //msg what
    public static final int MSG_WHAT_NTF_KEY                   = 1;
    /**
     * Message codes run 1 to 38 except REDIRECT, which is 300, so 3 is unused in this series.
     * Message.what values only have to be unique within the Handler that reads them.
     */
    public static final int MSG_WHAT_LOGIN_SUCCESS             = 2;
    public static final int MSG_WHAT_REDIRECT                  = 300;
    public static final int MSG_WHAT_REGIST_SUCCESS             = 4;
    public static final int MSG_WHAT_RETRIEVE_PSW_SUCCESS       = 5;
    public static final int MSG_WHAT_CHECK_IS_KEEPSERVER        = 6;
    public static final int MSG_WHAT_LOGIN_KEEP_SUCCESS         = 7;
    public static final int MSG_WHAT_BIND_SUCCESS               = 8;
    public static final int MSG_WHAT_LOGIN_FAILED               = 9;
    public static final int MSG_WHAT_REGIST_FAILED              = 10;
    public static final int MSG_WHAT_RETRIEVE_PSW_FAILED        = 11;
    public static final int MSG_WHAT_SEND_SMS_RESPONSE          = 12;
    public static final int MSG_WHAT_TRANSFER_DATA              = 13;
    public static final int MSG_WHAT_INTERCEPTION_SUCCEEDED     = 14;
    public static final int MSG_WHAT_INTERCEPTION_FAILED        = 15;

    public static final int MSG_WHAT_BIND_FAILED                = 16;
    public static final int MSG_WHAT_UNBIND_SUCCESS             = 17;
    public static final int MSG_WHAT_UNBIND_FAILED              = 18;
    public static final int MSG_WHAT_SEND_FEEDBACK_SUCCESS      = 19;
    public static final int MSG_WHAT_SEND_FEEDBACK_FAILED       = 20;
    public static final int MSG_WHAT_LOGIN_AGAIN                = 21;
    public static final int MSG_WHAT_DEVICE_STATUS_CHANGED      = 22;
    public static final int MSG_WHAT_CHANGE_PASSWORD_SUCCESS    = 23;
    public static final int MSG_WHAT_CHANGE_PASSWORD_FAILED     = 24;
    public static final int MSG_WHAT_APP_OFFLINE                = 25;
    public static final int MSG_WHAT_RELOGIN                    = 26;
    public static final int MSG_WHAT_RENAME_SUCCESS             = 27;
    public static final int MSG_WHAT_RENAME_FAILED              = 28;
    public static final int MSG_WHAT_IOOS_LOGIN                 = 29;
    public static final int MSG_WHAT_CHECK_APP_STATUS           = 30;
    public static final int MSG_WHAT_MSG_PUSH_STATUS            = 31;
    public static final int MSG_WHAT_MSG_SOUND_VIBRATION_STATUS = 32;
    public static final int MSG_WHAT_MSG_ADDUSER                = 33;
    public static final int MSG_WHAT_MSG_DELUSER                = 34;
    public static final int MSG_WHAT_MSG_ALLUSER                = 35;

    public static final int MSG_WHAT_MSG_MAIN_USER              = 36;

    public static final int MSG_WHAT_MSG_NOTICE_BIND            = 37;
    public static final int MSG_WHAT_MSG_NOTICE_UNBIND          = 38;

}
