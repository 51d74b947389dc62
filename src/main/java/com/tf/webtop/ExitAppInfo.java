package com.tf.webtop;

/** 
 * class key, exit 시 필요한 정보등을 관리한다
 */
class ExitAppInfo extends AppInfo {
    /**
     * Shared instance whose key, value and appId are all EXIT_DATA.
     */
    static final ExitAppInfo EXIT_INFO = new ExitAppInfo("EXIT_DATA",
         "EXIT_DATA", "EXIT_DATA");
    
    String appId;

    /**
     * ExitAppInfo 생성자
     * 
     * @param key class key
     * @param value class value 
     * @param appId application id
     */
    ExitAppInfo(String key, String value, String appId) {
        super(key, value);
        this.appId = appId;
    }
}
