package com.tf.webtop;

/** 
 * class key, exit 시 필요한 정보등을 관리한다
 */
class ExitAppInfo extends AppInfo {
    static final ExitAppInfo EXIT_INFO = new ExitAppInfo("EXIT_DATA",
         "EXIT_DATA", "EXIT_DATA");
    
    String exitDescription;

    /**
     * ExitAppInfo 생성자
     * 
     * @param key class key
     * @param value class value 
     * @param exitDescription exit 시 가진 정보
     */
    ExitAppInfo(String key, String value, String exitDescription) {
        super(key, value);
        this.exitDescription = exitDescription;
    }
}
