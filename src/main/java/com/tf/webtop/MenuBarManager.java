package com.tf.webtop;

import com.tf.common.api.ApplicationApi;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ProductInfo;
import com.tf.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuBar;

import net.roydesign.app.Application;

/**
 * Kong 으로부터 바인딩된 MenuBar 를 가져와서 대상 애플리케이션과 맞추어 frameless MenuBar 로 설정한다.
 */
class MenuBarManager implements MenuBarHandler {

	/**
	 * Default bar: the first non-null bar set by a kong whose type is 12, used when neither map
	 * holds any entry.
	 */
	private JMenuBar menuBar;

	/**
	 * Kong 에서는 Editor 의 여러 인스턴스가 하나의 MenuBar 를 사용하므로 type 을, 그 외 Kong 들은 서로 다른 MenuBar 를 사용하므로 해당 Kong 을 키로 삼는다.
	 * 결국 Map 두개를 돌려쓰면서 JMenuBar 를 관리할 수 있다. 
	 */
	private Map frameMenuBars = new HashMap();
	private Map editorMenuBars = new HashMap();

	public MenuBarManager() {
		
	}
	
	/** {@inheritDoc}
	 * 현재 MenuBar 를 설정한다.
	 */
	public void setMenuBar(Kong kong, JMenuBar m) {
		ApplicationApi appApi = (ApplicationApi) kong;
		if (appApi.getType() == 12
				&& m != null) {
			// 최초로 들어온 MenuBar 를 default 로 기억한다.
			if (menuBar == null) {
				menuBar = m;
			}
		}

		// Editors share one bar per type, so it is dropped only when no window of that type is
		// left.
		if (m == null && kong.isEditor()) {
			// 같은 type 의 Window 가 남아있지 않을 때만 MenuBar 를 제거한다.
			int cnt = 0;
			for (KongWindow w : (List<KongWindow>) kong.getKongWindow().getWindowSystem().getWindows()) {
				if (((ApplicationApi)w.getKong()).getType() == appApi.getType()) {
					cnt++;
				}
			}
			if (cnt == 0) {
				this.editorMenuBars.remove(appApi.getType());
			}
		} else {
		
			if (m == null) {
				// 이 경우는 해제의 개념으로 수행이 된다.
				this.frameMenuBars.remove(kong);
			} else {
		
				// The first bar registered per key wins; later bars for the same type or kong are
				// swapped for it.
				if (kong.isEditor()) {
					if (this.editorMenuBars.containsKey(appApi.getType())) {
						// 이미 등록된 MenuBar 로 맞바꾼다.
						m = (JMenuBar) this.editorMenuBars.get(appApi.getType());
					} else {
						this.editorMenuBars.put(appApi.getType(), m);
					}
				} else {
					if (this.frameMenuBars.containsKey(kong)) {
						m = (JMenuBar) this.frameMenuBars.get(kong);
					} else {
						this.frameMenuBars.put(kong, m);
					}
				}
			}
		}
		
		if (this.frameMenuBars.size() == 0 && this.editorMenuBars.size() == 0) {
			// Editor 건 Frame 이건 남아있지 않으면 default MenuBar 를 사용한다.
			m = this.menuBar;
		}
		
		// 이미 설정된 MenuBar 와 같으면 다시 설정하지 않는다.
		JMenuBar p = Application.getInstance().getFramelessJMenuBar();
		// Skips the call when the same instance is already installed; a null m still gets passed
		// on.
		if (p != null && p == m) {
			return;
		} else {
			Application.getInstance().setFramelessJMenuBar(m);
		}
	}

	/**
	 * 제품 이름과 함께 About 이미지를 보여준다.
	 */
	public void showAboutImage() {
		// No window is shown when the image cannot be loaded.
		String productName = ProductInfo.expand("@@PRODUCT@@");
		Image img = ResourceManager.getInstance().loadImage("com/tf/common/images/about_mobile.jpg");
		
		if (img != null) {
			ImageUtil.showImageWindow(null, 
					img, Color.BLACK, productName);
		}
	}
}
