/*
 * Base login manager. Its constructor creates the login action and login model, stores the model
 * in ManagerBase under "login", registers listeners and then calls initLogin. getLoginController
 * creates controllers lazily and swaps them per window. The class also derives login-dependent
 * icons and toggles whether custom file systems appear in file dialogs.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginController;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginListener;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.webtop.SystemProperties;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class PremiumLoginManagerBase implements LoginListener {
    
    protected LoginAction loginAction;
    protected LoginController loginController = null; 
    private KongWindow kongWindow;
    
    protected abstract LoginAction createLoginAction();
    protected abstract LoginModel createLoginModel();
    protected abstract LoginListener createLoginHandler(LoginModel loginModel);
    protected abstract LoginController createLoginController(LoginModel loginModel, KongWindow parent);

    /** Called from the constructor after the login handler has been registered. */
    protected abstract void configureLogin(LoginModel loginModel);

    /**
     * Order matters: the model is published and this object listens first, then the handler.
     * configureLogin runs after the handler is registered, then the extra listener is added, and
     * initLogin runs last. All are subclass hooks called during construction.
     */
    public PremiumLoginManagerBase() {
    	loginAction = createLoginAction();
    	
        LoginModel loginModel = createLoginModel();
        
        ManagerBase.getInstance().putObject("login", loginModel);
        loginModel.addLoginListener(this);
        loginModel.addLoginListener(createLoginHandler(loginModel));
        
        configureLogin(loginModel);
    	loginModel.addLoginListener(createLoginListener());
     	
    	initLogin();
    }
    
    public LoginController getLoginController(KongWindow window) {
        // In quick launch mode, one controller is created with a null window and returned for
        // every later call, whatever window is passed.
        if(SystemProperties.getInstance().supportsQuickLaunch()){
            if(loginController == null){
                loginController = createLoginController(ManagerBase.getInstance().getLoginModel(), null);
            }
        }
        else {
            // Otherwise the controller belongs to one window. Asking with window B after window A
            // closes and disposes A's controller and creates a new one for B. The same window
            // reuses it.
            if(kongWindow != window && loginController != null) { // kong 이전 창에 대한 로그인 컨트롤러는 버린다.
                loginController.close();
                loginController.dispose();
                loginController = null;
            }
            if(loginController == null){
                loginController = createLoginController(ManagerBase.getInstance().getLoginModel(), window);
                this.kongWindow = window;                
            }
        }
        
        return loginController;
    }
    
    protected abstract  void initLogin();
    
	
	protected abstract LoginListener createLoginListener();
	
	public abstract void onLoginAttempt(LoginModel model) throws LoginException;

	public abstract void onLoginResult(LoginEvent event);

	public abstract void onLoginNotice(LoginEvent event);

	public abstract void onLoginRequest(LoginModel model) throws LoginException;
	
	public void updateLogin() {
		// Does nothing until getLoginController has created a controller.
		if (loginController != null) {
			loginController.update();
		}
	}
	
	protected abstract Icon createLoginIcon();

	/**
	 * <p>
	 * 해당 아이콘에 Login 상태에 따라 아이콘을새로 그려준다.
	 * </p>
	 * 
	 * @param defaultIcon 원래 아이콘
	 * @return 로그인 상태에 맞게 그린 아이콘
	 */
	public Icon decorateIcon(Icon defaultIcon) {
        // Login 되어 있을 경우, 로그인아이콘을 넣어주지 않는다.
        if (ManagerBase.getInstance().getLoginModel().isLoggedIn()) {
            return defaultIcon;
        } 
        
        // Draws the original icon, then the login icon on top, both at 0,0 into a new ARGB image
        // the size of the original. Any part of the login icon beyond that size is clipped.
        int iconWidth = defaultIcon.getIconWidth();
        int iconHeight = defaultIcon.getIconHeight();
        BufferedImage bufferedImage = new BufferedImage(iconWidth, iconHeight,
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = bufferedImage.getGraphics();
        // 기존아이콘을 그린다.
        defaultIcon.paintIcon(null, g, 0, 0);
        Icon loginIcon = createLoginIcon();
        // 해당아이콘 위에 login icon를 그린다.
        loginIcon.paintIcon(null, g, 0, 0);
        g.dispose();
        
        return new ImageIcon(bufferedImage);
    }
    
    /**
     * 아이콘의 경로를 리턴한다. 
     * @return 해당아이콘 경로
     */
    public String getIconPath() {
        
        String path;
        
        // Four cases: logged in or offline, each in a 24-pixel or 16-pixel variant chosen by
        // useLargeIcons.
        if(ManagerBase.getInstance().getLoginModel().isLoggedIn()) {
            if(PlatformUtil.useLargeIcons()) {
            path = "com/tf/webtop/images/thinkfree_24.png";
            } else {
                path =  "com/tf/webtop/images/thinkfree_16.png";
            }
        } else {
            if(PlatformUtil.useLargeIcons()) {
                path = "com/tf/webtop/images/thinkfree_24_offline.png";
            } else {
                path = "com/tf/webtop/images/thinkfree_16_offline.png";
            }
        }
    
        return path;
    }
    
    protected abstract void onLoginInit();
    
    protected void hideFileDialog(String protocol) {
        // Unknown protocols are ignored. The flag decides whether
        // CustomProtocolRootFileSystemView.findShowableRoot considers this file system when it
        // picks a root.
        CustomFileSystemInfo info = CustomFileSystemInfo.getCustomFileSystemInfo(protocol);
        if(info != null){
            info.setShowFileDialog(false);
        }
    }

    protected void showFileDialog(String protocol) {
        CustomFileSystemInfo info = CustomFileSystemInfo.getCustomFileSystemInfo(protocol);
        if(info != null){
            info.setShowFileDialog(true);
        }
    }

    public AbstractAction getLoginAction() {
        return loginAction;
    }

    protected abstract void onLoginComplete(LoginModel model);
}
