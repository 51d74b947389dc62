/*
 * Listens to Kong window events to persist window state per application type through
 * WindowStateManager and to release a closed window's session lock. On close it saves the state,
 * unlocks the application and passes a null menu bar to updateMenuBar. It then exits when the
 * session manager says so. Activation caches the current bounds and records whether a full window
 * is present, while closing asks the application to quit.
 */
package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.KongWindowListener;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.PlatformUtil;

import java.awt.Frame;
import java.awt.Rectangle;

public class WindowEventHandler implements KongWindowListener {

	@Override
	public void kongWindowClosed(KongWindow window) {
		saveWindowState(window);
		
		// 세션에서 Kong 의 잠금을 해제한다.
		Kong kong = window.getKong();
		SessionManager manager = SessionManager.getManager();
		manager.unLock((ApplicationApi)kong);
		
		ManagerBase managerBase = ManagerBase.getInstance();
		managerBase.updateMenuBar(kong, null);
		
		if (manager.shouldExit()) {
			ThinkfreeOffice.exitApp();
		}
	}
	
	
	@Override
	public void kongWindowOpened(KongWindow window) {
		
	}
	

	/* (non-Javadoc)
	 * @see com.tf.common.kong.KongWindowListener#kongWindowActivated(com.tf.common.kong.KongWindow)
	 */
	@Override
	public void kongWindowActivated(final KongWindow window) {
		Kong kong = window.getKong();
		// 현재 Bounds 를 캐시한다.
		ApplicationApi api = (ApplicationApi)kong;
		WindowStateManager.getInstance().cacheBounds(api.getType(), kong.getKongWindow().getBounds());
		
		boolean isFullWindow = kong.getFullWindow() != null;
		// 지금 상태는 무조건 model 에 기록한다.
		WindowStateManager.getInstance().setValue(api.getType(), String.valueOf(isFullWindow));
	}
	

	/* (non-Javadoc)
	 * @see com.tf.common.kong.KongWindowListener#kongWindowDeactivated(com.tf.common.kong.KongWindow)
	 */
	@Override
	public void kongWindowDeactivated(KongWindow window) {
		
	}

	/* (non-Javadoc)
	 * @see com.tf.common.kong.KongWindowListener#kongWindowClosing(com.tf.common.kong.KongWindow)
	 */
	@Override
	public boolean kongWindowClosing(KongWindow window) {
		// TODO 3를 밖으로 끄집어내야 한다.
		boolean result = ((ApplicationApi)window.getKong()).quit(3);
		// State is also saved during closing, but only when the default close operation equals 11;
		// the quit result is returned either way.
		if (window.getDefaultCloseOperation() == 11) {
			saveWindowState(window);
		}
		return result;
	}
	
	private void saveWindowState(KongWindow window) {
		if (PlatformUtil.isStateSavingDisabled()) {
			return;
		}
		int type = ((ApplicationApi)window.getKong()).getType();
		
		// FIXME getKongApp 을 사용하는 것은 의미상 맞지 않음. getFullWindow 로 대체하도록 수정한다.
		boolean isFullWindow = Boolean.valueOf((String)window.getWindowSystem().getKongApp().getParameter("isFullWindowMode")).booleanValue();
		boolean maximized = window.getExtendedState() == Frame.MAXIMIZED_BOTH;
		WindowStateManager.getInstance().setFullWindow(type, isFullWindow);
		
		// Bounds are saved only for a normal window. Full-window mode saves nothing more, and a
		// maximized window keeps its earlier bounds and records only the maximized flag.
		if (!isFullWindow) {
			// 전체화면 모드가 아닌 경우만 저장한다.
			if (!maximized) {
				Rectangle bounds = window.getBounds();
				WindowStateManager.getInstance().setBounds(type, bounds);
			}
			WindowStateManager.getInstance().setMaximized(type, maximized);
		}
	}
}
