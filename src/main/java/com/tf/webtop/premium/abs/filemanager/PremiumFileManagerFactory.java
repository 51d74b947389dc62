package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.manager.ManagedService;
import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginLocation;
import com.tf.common.net.login.LoginModel;
import com.tf.common.util.RuntimeOptions;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * 
 * 로그인과 파일 매니저,파일다이얼로그를 생성하기 위한 공장 클레스.<br>
 * 
 * 
 * @see ManagedService
 * 
 */
public abstract class PremiumFileManagerFactory implements ManagedService {

    private PremiumLoginManagerBase loginManager;
    private PremiumFileManagerBase fileManagerBase;
    
    public static final int MODE_NOS = 0;
    public static final int MODE_SMB = 1;
    
    public static final int[] REFRESH_INTERVALS ;
    
    static {
        // Offered refresh periods, in ascending order.
        REFRESH_INTERVALS = new int[] {5,10,20,30,60};
    }
    
    protected PremiumFileManagerFactory() {
        
        // Registered as a managed service before the login and file managers are built, so
        // subclass factory methods run after registration.
        ManagerBase.getInstance().addService(this);
        
        loginManager = createLoginManager();
        fileManagerBase = createFileManagerBase();
    }
    
    /**
     * 로그인 매니가 생성된다.
     * @return 로그인 매니저
     */
    protected abstract PremiumLoginManagerBase createLoginManager();
    
    /**
     * 파일 매니저가 생성된다.
     * @return 파일 매니저
     */
    protected abstract PremiumFileManagerBase createFileManagerBase();

    protected abstract KotakjiServer createStorage(boolean toLaunch);
    
    /**
     * <p>
     * 등록된 서버의 이름을 리턴한다.
     * </p>
     * 
     * @return 해당서버의 이름
     */
    public abstract String getServerName();
    
    /**
     * <p>
     * 파일 시스템 뷰를 생성한다.
     * </p>
     * 
     * @param defaultView
     *            시스템의 기본 파일시스템 뷰
     * @param loginModel
     *            로그인 모델
     * @return 생성된 파일 시스템 뷰
     */
    public abstract FileSystemView createFileSystemView(
            FileSystemView defaultView, LoginModel loginModel) throws IllegalAccessError, IOException;

    /**
     * <p>
     * ManagedService의 시작 메소의 호출될 때 호출된다.
     * </p>
     */
    public void start() {
        if(RuntimeOptions.isStorageEnabled()){
            KotakjiServer storage = createStorage(true);
            storage.start();
        }
        boolean alreadyLoggedIn = false;
        // Login is refreshed unless the "tfo.web.launch" property is set to "true".
        if(System.getProperty("tfo.web.launch")!=null){
            alreadyLoggedIn = Boolean.getBoolean("tfo.web.launch");
        }
        if(!alreadyLoggedIn){
            loginManager.updateLogin();
        }
    }
    
    /**
     * Starts the module; when the running local bridge asks (true), the bridge is not started
     * again and only the login is brought up to date.
     */
    public void start(boolean byStorage) {
        if (!byStorage) {
            start();
            return;
        }
        loginManager.updateLogin();
    }

    public static boolean isEnabled() {
        return ManagerBase.isPremiumEnabled();
    }

    public static int getMode() {

        int mode;
        // Defaults to "nos"; any value other than "nos" or "smb", ignoring case, throws
        // IllegalArgumentException.
        String modeString = System.getProperty("tfo.premium.mode", "nos");

        if (modeString.equalsIgnoreCase("nos")) {
            mode = MODE_NOS;
        } else if (modeString.equalsIgnoreCase("smb")) {
            mode = MODE_SMB;
        } else {
            throw new IllegalArgumentException("Unknown mode : " + modeString);
        }

        return mode;
    }
    
    public PremiumLoginManagerBase getLoginManager() {
        return loginManager;
    }
    
    public PremiumFileManagerBase getFileManagerBase() {
        return fileManagerBase;
    }
    
    /**
     * <p>
     * ManagedService의 종료 메소의 호출될 때 호출된다.
     * </p>
     */
    public void stop() {
        loginManager.onLoginInit();
    }
    
    /**
     * <p>
     * 이벤트에 대한 처리를 담당한다.(하는일은 없음)
     * </p>
     */
    public void handleEvent(String actionName, Object data) {
    }
    
    
    /**
     * <p>
     * 리플래쉬 액션을 수행한다. 액션이 활성화 되어 있을 경우에만....
     * <p>
     */
    public void runRefreshAction(boolean speedy) {
        FileManagerAction manager = fileManagerBase.getFileManager();
        if(manager.isEnabled()){
            // Runs the refresh with a null event; the speedy flag is not used.
            manager.actionPerformed(null);
        }
    }
    
    public abstract  String getLanguage();
       
    /**
     * <p>
     * 구현 클레스에서 기본 디렉토리를 셋팅한다.
     * </p>
     * 
     * @param defaultDir
     *            셋팅될 기본 디렉토리
     * 
     */
    public abstract void setDefaultDirectory(String defaultDir);
    
    /**
     * <p>
     * 로그인 URL을 리턴한다.
     * </p>
     * 
     * @param location
     *            로그인 위치
     * @return 로그인 URL
     */
    public abstract String getLoginUrl(LoginLocation location);
    
    
    /**
     * <p>
     * 갱신에 대한 시간 주기를 선택할 수 있다.
     * </p>
     * 
     * @return 선택 가능한 갱신 주기 목록
     */
    public static int[] getRefreshIntervals() {
        return REFRESH_INTERVALS;
    }

    /**
     * <p>
     * 현재 오프라인 모드인지에 따라서 true, false를 리턴
     * </p>
     * 
     * @return 현재 오프라인 모드인지 리턴
     */
    public static boolean isOfflineMode() {

        // The offline flag is exactly the auto-sync setting.
        return SystemProperties.getInstance().isAutoSyncEnabled();
    }
    
    /**
     * <p>
     * 자동 동기화 주기를 리턴한다.
     * </p>
     * 
     * @return 자동 동기화 주기
     */
    public static int getOfflineSize() {
        return SystemProperties.getInstance().getAutoSyncTerm();
    }

    /** 
     * 프리미엄 파일 다어얼로그를 만들어 리턴한다. 
     *
     * @param parent    부모 프레임
     * @param fileSystemView 파일 시스템 뷰
     * @param title 다이얼로그 제목
     * @param loadSave 로드/세이브 모드
     * @return the created premium file dialog from factory
     */
    public abstract com.tf.webtop.premium.abs.filedialog.PremiumFileDialog createFileDialog(Frame parent, FileSystemView fileSystemView,
            String title, int loadSave);
	public abstract IDirectoryDialog createDirectoryDialog(Frame parent, FileSystemView fileSystemView, String title);

}
