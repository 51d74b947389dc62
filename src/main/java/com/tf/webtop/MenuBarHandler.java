package com.tf.webtop;

import com.tf.common.kong.Kong;

import javax.swing.JMenuBar;

/**
 * Kong 의 MenuBar 설정과 About 이미지 표시를 담당한다.
 */
interface MenuBarHandler {

	/**
	 * A null bar means the kong is releasing its menu bar.
	 */
	void setMenuBar(Kong kong, JMenuBar m);
	
	void showAboutImage();

}
