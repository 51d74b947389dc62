package com.tf.webtop;

/**
 * 어플리케이션 클래스 키값과 밸류값을 관리한다
 */
class AppInfo {
	/**
	 * key names the application class to load; value may be null.
	 */
	String key, value;

	/**
	 * AppInfo 생성자
	 * 
	 * @param key
	 *            클래스 키
	 * @param value
	 *            밸류값
	 */
	AppInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
