package com.tf.webtop;

import com.tf.common.swt.SwtManager;
import com.tf.webtop.premium.PremiumModuleLoader;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;
import com.tf.webtop.toolbar.AbstractTray;

/**
 * Lazily created singleton without synchronization, so getInstance is meant for one thread.
 */
public class WebtopSupport {

	private static WebtopSupport instance;
	private PremiumFileManagerFactory premiumModule;

	public static WebtopSupport getInstance() {
		if (instance == null) {
			instance = new WebtopSupport();
		}
		return instance;
	}

	/**
	 * 프리미엄 모듈이 활성화되어 있으면 초기화한다.
	 */
	public void initPremium() {
		// premiumModule stays null when disabled, so getPremium may return null and
		// setPremiumEnabled does nothing then.
		if (PremiumFileManagerFactory.isEnabled()) {
			premiumModule = PremiumModuleLoader.load();
			premiumModule.start();
		}
	}

	/**
	 * 프리미엄 모듈을 반환한다.
	 */
	public PremiumFileManagerFactory getPremium() {
		return premiumModule;
	}

	/**
	 * 프리미엄 기능의 활성화 여부를 설정한다.
	 * @param flag
	 */
	public void setPremiumEnabled(boolean flag) {
		if (premiumModule != null) {
			premiumModule.runRefreshAction(flag);
		}
	}

	/**
	 * 툴바의 아이템을 다시 구성한다.
	 */
	public void refreshPremiumToolbar() {
		AbstractTray.getInstance().rebuild();
	}

	/**
	 * 툴바를 갱신한다.
	 */
	public void refreshToolbars() {
		// refresh runs before onDisplay.
		AbstractTray.getInstance().refresh();
		AbstractTray.getInstance().onDisplay();
	}

	/**
	 * SWT 윈도우를 보이도록 한다.
	 */
	public void showSwtWindow() {
		// SWT windows exist only when either SWT flag is set; otherwise this is a no-op.
		if (ThinkfreeOffice.useSwt || ThinkfreeOffice.useSwtTray) {
			SwtManager.getInstance().showWindows();
		}
	}

	/**
	 * SWT 윈도우를 안보이도록 한다.
	 */
	public void hideSwtWindow() {
		if (ThinkfreeOffice.useSwt || ThinkfreeOffice.useSwtTray) {
			SwtManager.getInstance().hideWindows();
		}
	}

}
