/*
 * Starts the desktop office program. A static initializer first merges launch options, the user's
 * config file and a product resource into the JVM system properties, sets up debug logging, and
 * fixes the UI and application locales. main then initializes the managers and checks, through a
 * standby file, a port-file lock and a loopback UDP probe, whether another instance already owns
 * the command server. If one does, the arguments are forwarded to it and the process exits;
 * otherwise the server starts and the launch mode is chosen by argument count. Exit goes through
 * exitApplication, which guards against reentry with the exiting flag and hands final shutdown to
 * the shared executor.
 */
package com.tf.webtop;

import com.tf.common.ad.WidgetFactory;
import com.tf.common.awt.AntiAliasSupport;
import com.tf.common.control.notifier.NotifierFactories;
import com.tf.common.control.notifier.NotifierFactory;
import com.tf.common.debug.DebugLog;
import com.tf.common.filesystem.SpecialFolders;
import com.tf.common.font.FontListCache;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.kong.KongApp;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.SessionManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.net.login.LoginManager;
import com.tf.common.oem.OEMBroker;
import com.tf.common.security.TFAclManager;
import com.tf.common.swing.TFUIManager;
import com.tf.common.swt.SwtManager;
import com.tf.common.util.DebugHook;
import com.tf.common.util.GcTimer;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.WindowShower;
import com.tf.io.XFUtil;
import com.tf.registration.ActivationNag;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationFactory;
import com.tf.webtop.ad.WebtopWidgetProvider;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.launcher.LauncherPlatform;
import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.LicenseProperties;
import com.tf.webtop.license.Timebomb;
import com.tf.webtop.pkg.AppPackageManager;
import com.tf.webtop.pkg.LocalPackageManager;
import com.tf.webtop.toolbar.PrefsManager;
import com.tf.webtop.util.DataDecoder;
import com.tf.webtop.util.LaunchMarker;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * ThinkFree Office - Webtop Version.
 *
 */

public class ThinkfreeOffice {
	
	/** for Use SWT for SWT Dialog Support */
	public static boolean useSwt;
	/**
	 * Defaults to true, but main narrows it to whether quick launch is supported; together with
	 * useSwt it decides whether main ends by running the SWT event loop.
	 */
	public static boolean useSwtTray;
	
	static {
		// Boolean.parseBoolean accepts only "true", ignoring case, so a value such as "yes" or "1"
		// leaves SWT off.
		useSwt = Boolean.parseBoolean(System.getProperty("tfo.use.swt", "false"));
		useSwtTray = Boolean.parseBoolean(System.getProperty("tfo.use.swttray", "true"));
		
		// 1. initialize environment first.
		initEnvironment();

		// 2. then, apply locale.
		initLocales();
		
		//3. print out some logging messages for debug
		if (DebugLog.enabled) {
		    // These lines print only if debug logging is on, which initEnvironment may have just
		    // switched on; by then initDebugLog may already have redirected System.out to the log
		    // file, so the lines land there.
		    System.out.println("[Webtop::ThinkfreeOffice] >>>> VERSION : 3.6.1219.82");
		    System.out.println("[Webtop::ThinkfreeOffice] >>>> TFOLOCALE(NEW) = "
		        + Locale.getDefault());
		    System.out.println("[Webtop::ThinkfreeOffice] >>>> TFOLOCALE(SYSTEM) = "
		        + System.getProperty("user.language"));
		}
	}
    
    /**
     * Has no initializer on purpose: the static block above runs first and assigns it through
     * initEnvironment, and an explicit initializer here would run afterwards in textual order and
     * overwrite the snapshot.
     */
    private static Properties systemProperties;
    
    /**
     * Set while an exit is in progress; reset to false when session cleanup refuses, so a later
     * exit request can try again.
     */
    private static boolean exiting = false;
    
    /**
     * initialize environment.
     */
    private static void initEnvironment() {
        // strip surrounding quotes from the tfo.home property.
        String tfo_install_dir = System.getProperty("tfo.home");
        
        // For example, a launcher that passes "\"C:\\app\"" leaves C:\app. A quote is removed only
        // where it opens or ends the value, and each end is checked on its own.
        if (tfo_install_dir != null) {
            if (tfo_install_dir.startsWith("\"")) {
                tfo_install_dir = tfo_install_dir.substring(1);
            }
            if (tfo_install_dir.endsWith("\"")) {
                tfo_install_dir = tfo_install_dir.substring(0, tfo_install_dir.length() - 1);
            }
            // Written back so every later reader of tfo.home, including the property loaders
            // below, sees the unquoted path.
            System.setProperty("tfo.home", tfo_install_dir);
        }
        
        // Both loaders run before the snapshot, so anything they put into the system properties is
        // captured in it and survives the merge below.
        SystemProperties.getInstance().loadProperties();
        LicenseProperties.getInstance().loadDefaultFile();
        
        // create system properties.
        systemProperties = snapshotSystemProperties();
        
        // load config.properties file in user folder.
        loadSystemConfigFile();
        
        // Runs after the config file has loaded, so tfo_data_list and the keys it names can come
        // from that file as well as from the command line.
        decodeDataProperties();
        
        loadProductProperties();
        
        // Re-applies the snapshot, so any key that existed at snapshot time gets its launch-time
        // value back, overriding what the config file or product resource set in between.
        mergeSystemProperties(systemProperties);
        
        // set debug log.
        if (SystemProperties.getInstance().isDebugEnabled()){        	
            // Also sets the property form of the flag, for code that reads tfo.debug rather than
            // DebugLog.enabled.
            System.setProperty("tfo.debug", "true");
            DebugLog.enabled = true;
        }
        
        if (ManagerBase.supportsPremium()) {
            // Copies the premium proxy preferences into the standard http.proxy* system properties
            // that Java's HTTP networking reads.
            applyProxySettings();
        }
        // Runs last so the debug decision above is final before output is redirected to the log
        // file.
        initDebugLog();
    }

    /**
     * Does nothing unless premium.use.proxy equals "true", ignoring case. The credential
     * properties are written only when premium.use.auth is also "true".
     */
    private static void applyProxySettings() {
        String use_custom_proxy = SystemProperties.getInstance().getProperty(
            "premium.use.proxy", "false");
        if (use_custom_proxy.equalsIgnoreCase("true")) {
            String proxy_host = SystemProperties.getInstance().getProperty(
                "premium.http.proxyHost");
            // A missing preference becomes an empty string rather than leaving any earlier
            // http.proxyHost value in place; the port and credentials below follow the same rule.
            proxy_host = (proxy_host != null) ? proxy_host : "";
            System.setProperty("http.proxyHost", proxy_host);

            String proxy_port = SystemProperties.getInstance().getProperty(
                "premium.http.proxyPort");
            proxy_port = (proxy_port != null) ? proxy_port : "";
            System.setProperty("http.proxyPort", proxy_port);

            String base_auth = SystemProperties.getInstance().getProperty(
                "premium.use.auth", "false");
            if (base_auth.equalsIgnoreCase("true")) {
                String proxy_username = SystemProperties.getInstance().getProperty(
                    "premium.http.proxyUsername");
                proxy_username = (proxy_username != null) ? proxy_username : "";
                System.setProperty("http.proxyUsername", proxy_username);

                String proxy_password = SystemProperties.getInstance().getProperty(
                    "premium.http.proxyPassword");
                proxy_password = (proxy_password != null) ? proxy_password : "";
                System.setProperty("http.proxyPassword", proxy_password);
            }
        }
    }

    /**
     * tfo_data_list is a comma-separated list of property names. For "a,b", the values of a and b
     * are each replaced by DataDecoder.decode of themselves.
     */
    private static void decodeDataProperties() {
        try {
            String list = System.getProperty("tfo_data_list");
            if (list != null) {
                StringTokenizer key_token = new StringTokenizer(list, ",");

                if (key_token.countTokens() > 0) {
                    while (key_token.hasMoreTokens()) {
                        String key = key_token.nextToken();
                        String value = System.getProperty(key);

                        // Listed names with no property set are skipped silently.
                        if (value != null) {
                            System.setProperty(key, DataDecoder.decode(value));
                        }
                    }
                }
            }
        } catch (java.lang.Exception e) {
            // One catch surrounds the whole loop, so an exception from decode stops the keys after
            // it, and the error is printed only in debug mode.
            if(DebugLog.enabled) e.printStackTrace();
        }
    }
    
    /**
     * Copies the current system properties after making sure tfo.sysfolder has a value.
     */
    private static Properties snapshotSystemProperties() {
        if(System.getProperty("tfo.sysfolder") == null) {
            // The default is applied only when no tfo.sysfolder was given at launch.
            System.getProperties().put("tfo.sysfolder", "3.0");
            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] tfo.sysfolder:"+ System.getProperty("tfo.sysfolder"));
            }
        }
        // The clone gives the merge step a separate table, so later System.setProperty calls do
        // not alter the snapshot.
        return (Properties) System.getProperties().clone();
    }
    
    private static void loadSystemConfigFile(){
        // With no config path from SystemEnv, nothing is loaded and the launch options stand
        // alone.
        String sConfigFileName = SystemEnv.getCurrent().getConfigFilePath();
        if(null == sConfigFileName){
            return;
        }
        loadPropertyFile(sConfigFileName);
    }
    
    /**
     * Reads a UTF-8 file of name=value lines directly into the system properties. A key that
     * appears more than once keeps its last value.
     */
    private static void loadPropertyFile(String fileName) {
        LineNumberReader reader = null;
        
        try{
            // Any exception, including a missing file, is caught below and printed only in debug
            // mode, so startup continues without the file's values.
            reader = new LineNumberReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
            
            while(reader.ready()){
                String sLine = reader.readLine();
                
                if(sLine==null) {
                    continue;
                }
                
                String sData = sLine.trim();
                if(sData.startsWith("#")){
                    continue; //주준 라인임.
                }
                
                // Blank lines also land here, since they contain no '='.
                if(sData.indexOf("=")<=-1){
                    continue; //내용이 없는 라인.
                }
                
                // Splits on the first '=', so "a=b=c" gives name "a" and value "b=c"; both are
                // trimmed, so "a = b" stores the key "a" with the value "b".
                int iPos = sData.indexOf("=");
                
                String sName = sData.substring(0, iPos).trim();
                String sValue = sData.substring(iPos+1).trim();
                
                System.getProperties().setProperty(sName, sValue);
            }
            // Closed and nulled on the normal path so the finally block does not close the reader
            // a second time.
            reader.close();
            reader = null;
            
        } catch(Exception e){
            if(DebugLog.enabled) e.printStackTrace();
        } finally {
            try {
                if(reader != null){
                    reader.close();
                }
            } catch(Exception e){
                
            }
        }
    }
    
    /**
     * Loads the bundled resource through DecryptingInputStream into the system properties.
     */
    private static void loadProductProperties() {
        String resourceName = new String("com/tf/webtop/resources/NagResource_tf.properties");
        InputStream is = ClassLoader.getSystemResourceAsStream(resourceName);
        try {
            DecryptingInputStream dis = new DecryptingInputStream(is, "TFOffice");
            // On failure only a log line is written and the launch continues with whatever
            // properties already exist.
            System.getProperties().load(dis);
        } catch (Exception e) {
            // Can't read properties.  So, give up now.
            DebugLog.log("Webtop::ThinkfreeOffice","Cannot read Product Properties");
        } finally {
            // The decrypting wrapper holds nothing of its own: closing the resource releases both.
            try {
                if (is != null) is.close();
            } catch (IOException ioe) {}
        }
    }
    
    /**
     * Copies the given properties back into the system properties.
     * @param sysProps system properties that is started.
     */
    private static void mergeSystemProperties(Properties sysProps){
        // Each key of the given table is put back into the live system properties, replacing any
        // current value for that key.
        Enumeration e = sysProps.keys();
        while(e.hasMoreElements()){
            String key = (String)e.nextElement();
            System.getProperties().put(key, sysProps.get(key));
        }
        if(DebugLog.enabled){
            DebugLog.log("Webtop::ThinkfreeOffice","sysProps="+System.getProperties());
        }
    }
    
    /**
     * Returns a valid locale.
     * If it is unusable, returns the default according to the product version.
     * @param locales the supported locales.
     * @param configLocale the configured locale, or null / "auto".
     * @param isUI true for the UI locale, false for the application locale.
     */
    private static String resolveLocale(Vector locales, String configLocale, boolean isUI) {
        // Fallback order: the configured locale, or the platform default when it is null or
        // "auto"; then the tfo.locale.ui.default or tfo.locale.app.default property; then the
        // first supported locale.
        String locale = configLocale;
        if (locale == null || locale.equals("auto")) {
            locale = LocaleUtil.getDefaultLocale().toString();
        }
        
        // Locales are compared as strings, so "en_US" does not match an entry of "en".
        boolean contain = (locales != null && locales.contains(locale));
        if (!contain) {
            if (isUI) {
                locale = System.getProperty("tfo.locale.ui.default");
            } else {
                locale = System.getProperty("tfo.locale.app.default");
            }
            
            // For example, with supported locales [ko_KR, en_US], a default locale of "fr_FR" and
            // no default property set, the check fails and ko_KR is returned.
            if (!locales.contains(locale)) {
                locale = (String) locales.elementAt(0);
            }
        }
        return locale;
    }
    
    /**
     * initialize UI Locale and Application Locale.
     */
	private static void initLocales() {
	    //  <LOCALE SPEC FROM COMMAND LINE>
	    String uiLocaleStr = System.getProperty("tfo.ui-locale");
	    // Locales given on the command line are applied first; the resolved values set at the end
	    // of this method are applied afterwards and so decide the final locale.
	    if ( uiLocaleStr != null
	        && !uiLocaleStr.equalsIgnoreCase("auto") ) {
	        LocaleUtil.setUiLocale(LocaleUtil.toLocale(uiLocaleStr));	        
	    }
	    String appLocale = System.getProperty("tfo.application-locale");
	    if ( appLocale != null
	        && !appLocale.equalsIgnoreCase("auto") ) {	  
	        LocaleUtil.setAppLocale(LocaleUtil.toLocale(appLocale));	        
	    }
	    //  <DETERMINE UILOCALE>
	    //	     1. USING UILOCALE IN CONFIG
	    String sysLocale = SystemProperties.getInstance().getUiLocale();
	    // The config value may be null or "auto", in which case resolveLocale starts from the
	    // platform default.
	    sysLocale = resolveLocale(AppRegistry.getInstance().getUiLocales(), sysLocale, true);
	    if (DebugLog.enabled) {
	        System.out.println("[Webtop::ThinkfreeOffice] determine UILocale:"+sysLocale);
	    }
	    Locale l = LocaleUtil.toLocale(sysLocale);
	    // The resolved value is stored in three places, the system property, SystemProperties and
	    // LocaleUtil, so readers of any one of them agree.
	    System.getProperties().put("tfo.ui-locale", sysLocale);
	    SystemProperties.getInstance().setUiLocale(sysLocale);
	    LocaleUtil.setUiLocale(l);
        
	    //  <DETERMINE APPLICATION LOCALE>
	    //     1. Using Application Locale in Config
	    //     2. Using Default Locale
        
	    appLocale = SystemProperties.getInstance().getApplicationLocale();
	    // Resolved against the application locale list, not the UI list, and falls back to
	    // tfo.locale.app.default.
	    appLocale = resolveLocale(AppRegistry.getInstance().getAppLocales(), appLocale, false);
	    if (DebugLog.enabled) {
	        System.out.println("[Webtop::ThinkfreeOffice] determine appLocale:"
	                + appLocale);
	    }
	    System.getProperties().put("tfo.application-locale", appLocale);
	    SystemProperties.getInstance().setApplicationLocale(appLocale);
	    LocaleUtil.setAppLocale(LocaleUtil.toLocale(appLocale));
	}
	
	/**
	 * start application.
	 * @param args application start parameter.
	 */
	private static void startApplication(String[] args){
		
		// Called first, before any manager is created.
		SystemProperties.getInstance().markInitialized();
		
		//initialize application manager.
		WebtopApplicationManager.createManager();
		// The application manager has to exist before initManagers runs.
		ManagerBase.initManagers();
		
		// Create window shower.
		WindowShower shower = null;
		
		// tfo.window.shower may name a WindowShower class to create by reflection; an empty or
		// missing name selects WebtopWindowShower.
		String jdesktop = System.getProperty("tfo.window.shower");
		if(jdesktop!=null && !jdesktop.equalsIgnoreCase("")){
			// use specified jdcsktop.
			try {
				Class desktopClass = Class.forName(jdesktop);
				shower = ((WindowShower)desktopClass.newInstance());
			} catch (Exception e){
			    if(DebugLog.enabled)
			        System.out.println("Class Not Found : "+jdesktop);
				// Any failure, such as an unknown class, a missing no-argument constructor or a
				// class that is not a WindowShower, falls back to the default shower.
				shower = new WebtopWindowShower();
			}
		} else {
			// using default jdesktop.
			shower = new WebtopWindowShower();
		}
		
		WindowShower.setShower(shower);
		
		// session manager configuration.
		String sessionMgrName = System.getProperty("tfo.session.manager");
		// Same pattern as the window shower: a named class is created by reflection, and
		// WebtopSessionManager is used on failure, though here the failure's stack trace is
		// printed even when debug is off.
		if(sessionMgrName!=null && !sessionMgrName.equalsIgnoreCase("")){
		    try{
		    	Class sessionMgrClazz = Class.forName(sessionMgrName);
		    	SessionManager.setManager((SessionManager)sessionMgrClazz.newInstance());
		    }catch(Exception e){
		        e.printStackTrace();
		        SessionManager.setManager(new WebtopSessionManager());
		    }
		}else{
			SessionManager.setManager(new WebtopSessionManager());
		}
		
		// initialize Premium.
        WebtopSupport.getInstance().initPremium();
        // Runs after the session manager is set and after premium initialization.
        LicenseManager.checkApp(new LicenseManager());
		
		// package manager configuration.
		String codeBase = AppRegistry.getInstance().getCodeBase();
		
		// A codebase that begins with "file:" means the packages are local, so LocalPackageManager
		// is chosen; any other codebase, or none, selects AppPackageManager.
		if(codeBase != null && codeBase.startsWith("file:")){
		    ClassLoaderManager.setPackageManager(new LocalPackageManager());
		} else {
			ClassLoaderManager.setPackageManager(new AppPackageManager());
		}
        // Runs once the package manager is set.
        AppRegistry.getInstance().initVersion(); // init version number
		
        // initialize preference manager and registry.
		PrefsManager.getInstance();

        if(DebugLog.enabled){
            if(args.length>0){
                DebugLog.log("Webtop::ThinkfreeOffice","args[0]="+args[0]);
            }
        }

		// Any first argument other than OFFLINE, or none, is taken as an online launch.
		if (args.length > 0 && args[0].equalsIgnoreCase("OFFLINE") ) {
			if (DebugLog.enabled) {
				DebugLog.log("Webtop::ThinkfreeOffice","Offline Launching");
			}
			// Offline mode is chosen only when the first argument is OFFLINE; the unit name is
			// then left unset.
			SystemProperties.setActive(true);
		}
		else {
			if (DebugLog.enabled) {
				DebugLog.log("Webtop::ThinkfreeOffice","Online Launching:args[0]="+(args.length > 0 ? args[0] : ""));
			}
			// For an online launch, the username system property, if present, becomes the unit
			// name.
			String id = System.getProperty("username");
			if (id!=null) {
				SystemProperties.getInstance().setUnitName(id);
			}
		}

		// Mac-only setup receives the raw arguments.
		if (PlatformUtil.isMac()) {
			MacApplication.initMacApplication(args);
			MacMenuBridge.initMenus(args);
		}
		
		// Boolean.getBoolean reads the system property tfo.debug.laf, so everything below runs
		// only when it is "true"; otherwise the method ends here.
		boolean debug = Boolean.getBoolean("tfo.debug.laf");
        if (!debug)
            return;

        JFrame lafChooser = new JFrame("LAF Switcher");
        // Closing the window with its frame control does nothing; only the Close button, whose
        // listener is given the frame, closes it.
        lafChooser.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        ButtonGroup lafs = new ButtonGroup();
        
        LookAndFeelChangeListener listener = new LookAndFeelChangeListener(lafChooser);
        AbstractButton b = new JRadioButton("System LAF");
        // Each button carries its look-and-feel class name as a client property, which the shared
        // listener reads when the button is chosen.
        b.putClientProperty("laf", 
            PlatformUtil.isMac() ? "ch.randelshofer.quaqua.QuaquaLookAndFeel" : UIManager.getSystemLookAndFeelClassName());
        b.addActionListener(listener);
        lafs.add(b);
        
        b = new JRadioButton("Touch LAF");
        b.putClientProperty("laf", "com.tf.plaf.sugarcraft.SugarcraftLookAndFeel");
        b.addActionListener(listener);
        lafs.add(b);
        
        final JPanel lafBox = new JPanel(null);
        lafBox.setLayout(new BoxLayout(lafBox, BoxLayout.Y_AXIS));
        
        Enumeration e = lafs.getElements();
        while (e.hasMoreElements())
            lafBox.add((AbstractButton)e.nextElement());
        
        JButton close = new JButton("Close");
        close.addActionListener(new WindowDisposeListener(lafChooser));
        lafChooser.add(lafBox);
        lafChooser.add(close, BorderLayout.EAST);
        
        lafChooser.setAlwaysOnTop(true);
        lafChooser.pack();
        // Keeps the height that pack computed and fixes the width at 250.
        lafChooser.setSize(250, lafChooser.getHeight());
        
        // The frame is shown later on the Swing event thread rather than from the launching
        // thread.
        SwingUtilities.invokeLater(new FrameShowTask(lafChooser));
	}
	
    /**
     * Builds and initializes one WidgetFactory, registers it under "widget.factory", sets the
     * webtop provider, and gives the same factory to the login manager when one exists.
     */
    private static void initWidgetFactory() {
        WidgetFactory widgetFactory = new WidgetFactory();
        widgetFactory.initialize();
        ManagerBase base = ManagerBase.getInstance();
        base.register("widget.factory", widgetFactory);
        WidgetFactory.setProvider(new WebtopWidgetProvider());

        LoginManager login = base.getLoginManager();
    	if (login != null)
    		login.setWidgetFactory(widgetFactory);
    }
	
	/**
	 * initialize Runtime Options. 
	 */
	private static void initRuntimeOptions(){
	    // A stored preference wins. Without one, anti-aliasing is on only when os.name contains
	    // "mac", and that choice is saved back as the preference.
	    Boolean val = SystemProperties.getInstance().getUseAntiAliasing();
        if (val != null)
            AntiAliasSupport.setAntiAliasing(val.booleanValue());
        else {
            String os = System.getProperty("os.name");
            // Lowercasing with Locale.US keeps the "mac" test independent of the default locale's
            // case rules.
            if (os != null && os.toLowerCase(Locale.US).indexOf("mac") > -1) {
                SystemProperties.getInstance().setUseAntiAliasing(true);
                AntiAliasSupport.setAntiAliasing(true);
            } else {
                SystemProperties.getInstance().setUseAntiAliasing(false);
                AntiAliasSupport.setAntiAliasing(false);
            }
        }
		
		//if using different temp dir then set the property with this.
		String tempDirPath = SystemEnv.getCurrent().getTempDirPath();
		// Publishes a custom temp directory as temp.dir; when SystemEnv returns null the property
		// is left alone.
		if (tempDirPath!=null){
			System.setProperty("temp.dir",tempDirPath);
		}

        // Boolean.getBoolean reads the system property tfo.useVerboseNotifier. A factory is looked
        // up by class name only if tfo.notifierFactory.verbose is set.
        if (Boolean.getBoolean("tfo.useVerboseNotifier")) {
            String className = System.getProperty("tfo.notifierFactory.verbose");
            NotifierFactory factory = null;
            if (className != null)
                factory = NotifierFactories.forName(className);

            // If no factory could be found, NotifierFactories.createDefault supplies the notifier.
            ManagerBase.getInstance().register("verboseNotifier",
                factory != null? factory.create() : NotifierFactories.createDefault());
        }

        String hook = System.getProperty("tfo.debug.hook");
        // Listens only for window focus events.
        if (hook != null && hook.equalsIgnoreCase(DebugHook.ENABLED))
            Toolkit.getDefaultToolkit().addAWTEventListener(new ExitListener(), AWTEvent.WINDOW_FOCUS_EVENT_MASK);
	}
	
	/**
	 * initialize Acl
	 */
	private static void initAcls() {
		// With tfo.common.acl unset, the built-in default string is used; either way the result is
		// added for "DefaultUser".
		String aclProperty = System.getProperty("tfo.common.acl");
		if (aclProperty == null)
			aclProperty = "insert/picture/from flickr:2,insert/hyperlink/delicious:2";
		TFAclManager.addAcl("DefaultUser", aclProperty);
		// Each per-application property is added with the version number shown, and only when that
		// property is set.
		addAclFromProperty(2, "tfo.write.acl");
		addAclFromProperty(1, "tfo.calc.acl");
		addAclFromProperty(3, "tfo.show.acl");
	}
	
	private static void addAclFromProperty(int version, String key) {
		String s = System.getProperty(key);
		if (s != null)
			TFAclManager.addAcl("DefaultUser", version, s);
	}
	
	/**
	 * initialize Debug Log
	 */
	private static void initDebugLog(){
		try {
			if (SystemProperties.getInstance().isDebugEnabled()) { // debug enabled
				// The log file goes to the desktop folder, while an earlier log is moved to the
				// user data directory.
				String debug_filename = System.getProperty("tfo.debug.filename", "tfo.log");

				File logFileBackupDir = new File(SystemEnv.getCurrent().getUserDataDir());
				File logFileDir = new File(SpecialFolders.getInstance().getPath("DESKTOP"));
				logFileDir.mkdirs();
				File logFile = new File(logFileDir, debug_filename);
				
				// An existing log is renamed with its last-modified time, so a log last changed at
				// 14:30:00 becomes "tfo.log.yyyyMMdd.143000.txt" with its date filled in. The
				// result of renameTo is not checked, so a failed move lets the new stream
				// overwrite the old file.
				if (logFile.exists()) {
					// The backup is named after the old log's last change, e.g. "20XX0205.HHmmss"
					// for 5 February.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss");
					logFile.renameTo(new File(logFileBackupDir, debug_filename + "." + sdf.format(new Date(logFile.lastModified())) + ".txt"));
				}
				
				// Both standard streams go to one new file, so output and errors interleave in the
				// order they are written.
				PrintStream ps = new PrintStream(new FileOutputStream(logFile));
				System.setErr(ps);
				System.setOut(ps);
				
				// Set global stream
				DebugLog.setStream(System.out);
			}
		} catch (Throwable t) {
			// Any failure, even an Error, is printed and startup continues with the original
			// streams.
			t.printStackTrace();
		}
	}
	
	/**
	 * clean up session.
	 * @return if can't exit any more, return false and if can exit now, return true
	 */
	public synchronized static boolean cleanupSession(){
		// Synchronized on the class, the same lock as exitApplication. The session manager may
		// refuse cleanup, and that refusal is passed back as false so the caller stays running.
		if(!SessionManager.getManager().cleanup()){
			return false;
		}
		return true;
	}
	
	/** 
	 * Runs the exit task on the shared executor.
	 */
	private static void runExitTask(){		
        // The exit task runs on the shared executor rather than on the calling thread.
        XFUtil.getExecutor().execute(new ExitTask());
	}
	
    /**
     * Package-level entry point that delegates to the private update below.
     */
    static void refreshQuickLaunch() {
        updateQuickLaunchState();
    }

    private static void updateQuickLaunchState() {
        // Toolbars are refreshed only when quick launch is supported, but the SWT window is hidden
        // in every case.
        if (SystemProperties.getInstance().supportsQuickLaunch())
            WebtopSupport.getInstance().refreshToolbars();
        
        WebtopSupport.getInstance().hideSwtWindow();
    }

    /**
     * Exit Application.
     * If the session cleanup is refused, don't exit.
     */
    public static synchronized boolean exitApplication(boolean silence, boolean bAutoUpgrade) {
		// A second call made while an exit is under way returns true at once, without repeating
		// cleanup.
		if (exiting) {
			return exiting;
		}
		else {
			exiting = true;
		}
		
        // A refused cleanup stores false here, which lets a later call run cleanup again.
        exiting = cleanupSession(); // session finalizing.

        if(!exiting) {
            return false;
        }

        // Application teardown runs only after session cleanup has succeeded; the final shutdown
        // then happens on the executor, so this method returns before the process ends.
        SessionManager.getManager().tfoExit(); // application finalizing.
		
        // silence and bAutoUpgrade are used only by the shutdown task.
        XFUtil.getExecutor().execute(new ShutdownTask(bAutoUpgrade, silence));

		return exiting;
	}
	
	/**
	 * Exits with neither silence nor auto-upgrade.
	 */
	public static boolean exitApp() {
		return ThinkfreeOffice.exitApplication(false, false);
	}
	
    /**
     * Runs after launch in each quick-launch path of main: refreshes the premium toolbar,
     * broadcasts "webtop.afterInit" through OEMBroker, then sets up widgets if they are enabled.
     */
    public static synchronized void notifyAfterInit() {
        if (DebugLog.enabled) {
        	DebugLog.log("Webtop::ThinkfreeOffice","isSupportQuickLaunch: " +
                SystemProperties.getInstance().supportsQuickLaunch() + " isLinux " + PlatformUtil.isLinux());
        }
        WebtopSupport.getInstance().refreshPremiumToolbar();

        // dispatch notification with webtop startup message.
        OEMBroker.dispatch("webtop.afterInit", null);
        if (WidgetFactory.isEnabled()) {
            initWidgetFactory();
        }
    }
	
   
	/**
	 * Package-level entry point that delegates to runExitTask.
	 */
	static void runExitTaskExternally() {
	    runExitTask();
	}

    private static void startUpdateNotifier() {
        // Unless activation is exempt, a registration actor that reports no update check is needed
        // stops the method here. With no actor, the method continues.
        if (!ActivationNag.isExempt()) {
            RegistrationActor regiActor = RegistrationFactory.getActorInstance();
            
            if (regiActor != null && !regiActor.needsUpdateCheck()) {
                return;
            }
        }
        
        SystemProperties prop = SystemProperties.getInstance();
        boolean notify = prop.isTrayNotifyEnabled();
        boolean allow = prop.isUpdateAllowed();

        // 0 only when both tray notification and updates are disabled; any other combination gives
        // 1.
        int checkMode = (!notify && !allow) ? 0 : 1;
        
        // && binds tighter than ||: a notifier starts whenever no launcher component is running,
        // and otherwise only when checkMode is 1 and checkForUpdates agrees.
        if (isNoLauncherActive() || checkMode != 0 && prop.checkForUpdates()) {
            // tfo.tray.notify.sleep, default 10000, is passed on as the delay for whichever
            // notifier starts.
            long sleep = Long.parseLong(System.getProperty("tfo.tray.notify.sleep", "10000"));
            
            // for checking update in Windows.
            if (PlatformUtil.isWindows()) {
                // Windows uses the window opener below; other platforms use the tray notify
                // thread.
                startKongNotifier(sleep, notify);
            } else {
                startUpdateNotifierThread(sleep, notify);
            }
        }
	}
    
    /**
     * Returns true only when no LauncherComponent value reports that it is running; the first
     * running one ends the scan.
     */
    private static boolean isNoLauncherActive() {
        boolean isActive = false;
        LauncherComponent[] components = LauncherComponent.values();
        for (int i = 0; i < components.length; i++) {
            if (components[i].isRunning()) {
                isActive = true;
                break;
            }
        }
        return !isActive;
    }
	
	private static void startKongNotifier(long delay, boolean trayNotification) {
	    KongApp app = SessionManager.getManager().getKongApp(0);
        
        // Without an app at index 0, no thread is started and nothing is shown.
        if (app == null) {
            return;
        }
        
        // The delay runs on a new thread, so startup does not wait for it.
        new Thread(new DelayedWindowOpener(delay, app)).start();
	}
    
    // for checking update in Linux, Mac. etc
    private static void startUpdateNotifierThread(long delay, boolean trayNotification) {
        // The named thread runs the tray notification task after the given delay.
        new Thread(new TrayNotifyTask(delay, trayNotification), "TFO Update Notifier").start();
    }
	
    /**
     * If another instance already answers, the arguments are sent to it, the launcher lock file is
     * deleted and this process exits with status 0. Otherwise a launch marker is opened and this
     * process starts its own command server.
     */
    public static void dispatchCommandLine(String[] args) {
        boolean alreadyRunning = isAnotherInstanceRunning();
        if (alreadyRunning) {
            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] TFO already running");
            }

            sendCommandToRunningInstance(args);

            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] complete sending UDP Command Server");
            }

			// delete .launcher.lock file
			File launcherLockFile = new File(SystemEnv.getCurrent().getUserDataDir(), ".launcher.lock");
			launcherLockFile.delete();

            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] Other TFO already running --- TERMINATE");
            }

            // Ends the JVM at once, so nothing in main after this call runs in the second process.
            System.exit(0);
        } else {
            // The marker takes the launch command from args[1], or null with fewer than two
            // arguments; main later closes it with LaunchMarker.end.
            LaunchMarker.begin(args.length > 1 ? args[1] : null);
            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] launching command server");
            }

            // startCommandServer always returns true, so the logged value is always true.
            boolean launchCommandServer = startCommandServer();
            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] complete launching Command Server");
                System.out.println("[Webtop::ThinkfreeOffice] launchCommandServer = " + launchCommandServer);
            }
        }
	}

    /**
     * Steps run in a fixed order: SWT window, application startup, command server check, UI and
     * runtime setup, ACLs, registration, GC timer, update notifier, and then the launch chosen by
     * argument count. Any Throwable ends the sequence but still lets the font-cache timer and SWT
     * loop below run.
     */
    public static void main(String[] args){
    	try{
    		//Change Launch Mode
    		if (useSwtTray){
    			// Tray mode stays on only if it was requested and quick launch is supported.
    			useSwtTray = SystemProperties.getInstance().supportsQuickLaunch();
    		}
    		WebtopSupport.getInstance().showSwtWindow();
    		
    		// 1. initialize application.
    		startApplication(args);
            boolean supportsPremium = ManagerBase.supportsPremium();
            // Premium builds always use the command server after the timebomb check. Others use it
            // only when the server is enabled, and otherwise turn quick launch off, since no
            // server will receive later launches.
            if (supportsPremium) {
                // Check & Update LicenseInfo 
                Timebomb.check();
                dispatchCommandLine(args);
            } else {
                if (ManagerBase.isCommandServerEnabled())
                    dispatchCommandLine(args);
                else
                    SystemProperties.getInstance().setQuickLaunchEnabled(false);
            }
            
            // The restriction is applied after the branch above, so it also overrides premium
            // builds.
            if (ManagerBase.isQuickLaunchRestricted()) {
    			SystemProperties.getInstance().setQuickLaunchEnabled(false);
            }
            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] complete checking the command server");
            }
    		
    		// 2. initialize thinkfree swing factory.
    		TFUIManager.initialize();
    		
    		// 3. initialize runtime options
    		initRuntimeOptions();
    		
    		// 4. initialize acls.
    		initAcls();
    		
    		// 5. initialize registration process
    		initRegistrationFactory();
    		
    		// 6. reclaiming memories thread
    		startGcTimer();
    		
    		// For example, arguments {"x", "office", "y"} set upgrade; a single argument never
    		// does.
    		boolean upgrade = args.length >= 2 && args[1].equalsIgnoreCase("office");
            if (upgrade) {
                SystemProperties.getInstance().setUpgradeAvailable(true);
            }
            
            // Runs after the registration factory is set, because it asks RegistrationFactory for
            // the actor.
            startUpdateNotifier();

            if (DebugLog.enabled) {
                System.out.println("[Webtop::ThinkfreeOffice] tfo.home : " +System.getProperty("tfo.home"));
                DebugLog.log("Webtop::ThinkfreeOffice","end init login listener");
            }
            
            // On a Mac premium launch with MacApplication enabled, the method returns here.
            // Because the return is inside the try, the font-cache timer and the SWT event loop at
            // the end of main are not reached on this path.
            if (PlatformUtil.isMac() && supportsPremium && MacApplication.enabled) {
                if(SystemProperties.getInstance().supportsQuickLaunch()) {
                	notifyAfterInit();
                }
                return;
            }
            else {
	            // 7. Split Case Launching
	    		if (args.length == 3) {
	    			
	    			// With exactly three arguments, args[1] selects the mode: an upgrade, Config,
	    			// FileManager, start, or any other value, which is passed to the executor as
	    			// an application launch with args[2].
	    			if (upgrade) {
		                if (SystemProperties.getInstance().supportsQuickLaunch()) {
		                	notifyAfterInit();
		                } else {
		                    // Without quick launch, nothing remains to keep running once the
		                    // upgrade flag is recorded, so the program exits.
		                    exitApp();
		                }
	                    LaunchMarker.end(args[1]);
	    			}
	    			else if (args[1].equalsIgnoreCase("Config")) {
	    			    if(SystemProperties.getInstance().supportsQuickLaunch()){
	    			    	notifyAfterInit();
	    			        PrefsManager.getInstance().show();
	    			    }
	    			    else {
	    			        // Without quick launch, the preferences are shown via showPrefs(true)
	    			        // instead of show.
	    			        PrefsManager.getInstance().showPrefs(true);
	    			    }
	    			    LaunchMarker.end(args[1]);
	    			}
	    			else if (args[1].equalsIgnoreCase("FileManager")) {
	    			    if(SystemProperties.getInstance().supportsQuickLaunch()){
	    			    	notifyAfterInit();
	    			    }
                        // Quick-launch notification happens before the launch, as in the other
                        // branches.
                        CommandExecutor.launchApplication(args[1], args[2]);
	    			}
	    			else if (args[1].equalsIgnoreCase("start")) { 
	    				// The start mode skips notifyAfterInit and goes straight to the launch.
	    				CommandExecutor.launchApplication(args[1], args[2]);
	    			}
	    			else {
						if (SystemProperties.getInstance().supportsQuickLaunch()) {
							notifyAfterInit();
						}

						// Where the launcher platform is supported and MacApplication is enabled,
						// no launch is made here.
						if (LauncherPlatform.isSupported()) {
							if (!MacApplication.enabled) {
								CommandExecutor.launchApplication(args[1], args[2]);
							}
						} else {
							CommandExecutor.launchApplication(args[1], args[2]);
						}
					}
	    		}
	    		else if (args.length == 4) {  
	    		    
	    		    // Webtop Launch.
                    if (args[3].equalsIgnoreCase("weblaunch")) {
                        // Four arguments ending in "weblaunch" mark a web launch; any other fourth
                        // argument is taken as a file to open with the application in args[1] and
                        // args[2].
                        System.setProperty("tfo.web.launch", "true");
                        if (SystemProperties.getInstance().supportsQuickLaunch()) {
                            notifyAfterInit();
                        } else {
                            exitApp();
                        }
                        LaunchMarker.end(args[1]);
                    }
	    		    // Open Doc Mode.
	                else {
			            if(SystemProperties.getInstance().supportsQuickLaunch()){
			            	notifyAfterInit();
			            }
			            // false means the target could not be opened, such as a missing file or a
			            // directory, and the program then exits.
			            boolean isOpenable = CommandExecutor.openFileWithApplication(args[1], args[2], args[3]);
			            if(!isOpenable) {
			                if (DebugLog.enabled) 
			                    DebugLog.log("Webtop::ThinkfreeOffice","Webtop-Hide : Open Doc mode Launching, but that file is not openable ( because not exist or a directory ) , so System.out()");
			                exitApp();
			            }
	                }
	    			
	    		}
	    		else if (args.length > 4) {
	    			
	    			if(SystemProperties.getInstance().supportsQuickLaunch()){
	    				notifyAfterInit();
	    			}
	    			
	    			// Every argument from index 3 on is a target: with 6 arguments, targets holds
	    			// args[3], args[4] and args[5].
	    			String targets[] = new String[args.length-3];
	    			for (int i=0; i<targets.length; i++) {
	    				targets[i] = args[i+3];
	    			}
	    			
		            boolean isOpenable = CommandExecutor.openFilesWithApplication(args[1], args[2], targets);
                    if (!isOpenable) {
                        if (DebugLog.enabled)
                            DebugLog.log("Webtop::ThinkfreeOffice",
                                    "Webtop-Hide : Open Doc mode Launching, but that file is not openable ( because not exist or a directory ) , so System.out()");
		            	exitApp();
		            }
	    		}
	    		else { //args.length < 3 
	    		    // Zero to two arguments: stay resident for quick launch or exit.
	    		    if(SystemProperties.getInstance().supportsQuickLaunch()){
	    		    	notifyAfterInit();
	    		    } else {
	    		        exitApp();
	    		    }
	    		    // Closes the marker opened in dispatchCommandLine, with args[1] or null.
	    		    LaunchMarker.end(args.length > 1 ? args[1] : null);
	    		}
            } //else if
    	}
        catch(Throwable t){
        	t.printStackTrace();
        }
        // Reached after the try whether or not launch succeeded; a negative delay schedules no
        // validation.
        long delay = FontListCache.getValidationDelay();
        if (delay >= 0L) {
            if (DebugLog.enabled)
                DebugLog.trace("fontlist cache validation delay: " + delay);
            Timer timer = new Timer("FontListCacheValidator");
            timer.schedule(new LocaleFontTask(), delay);
        }

		// For memory leak of SWT - caused by used JFrame
		if (useSwt || useSwtTray) {
			// Runs last in main, after every launch path except the early Mac return.
			SwtManager.getInstance().runEventLoop();
		}
    }

    private static void startGcTimer(){
    	// tfo.gc.interval overrides the default of 60000. A value that is not an integer, or that
    	// is out of int range, keeps the default.
    	String interval = System.getProperty("tfo.gc.interval");
    	long longInterval = 60000;
    	if (interval != null) {
    		try {
    			longInterval = Integer.parseInt(interval);
    		}
    		catch (NumberFormatException nfe) {}
    	}
        GcTimer timer =  new GcTimer(longInterval);
        timer.start();
    }
    
    private static void initRegistrationFactory() {
        String factory_name = System.getProperty("tfo.registration.factory","com.tf.registration.impl.def.DefaultRegistrationFactory");
        // The default name is used when the property is absent, so only an explicit empty value
        // skips this step.
        if (factory_name != null && !factory_name.equals("")) {
            try {
                Class factory_class = Class.forName(factory_name);
                // Reflection failures are printed and the factory set earlier, if any, stays in
                // place. Other failures, such as a ClassCastException, are not caught here and
                // reach main's catch.
                RegistrationFactory.setFactory((RegistrationFactory) factory_class.newInstance());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Result of the last UDP probe. It starts false and is set only in isAnotherInstanceRunning;
     * sendCommandToRunningInstance reads it to decide whether to exit.
     */
    public static boolean tfoAlreadyRunning = false;
    
    /**
     * createNewFile is atomic, so only one starting process creates the standby file. That process
     * checks the port-file lock. Any process that finds the file already there waits for it to
     * disappear and then probes the running command server over loopback UDP.
     */
    private static boolean isAnotherInstanceRunning() {
        File standbyFile = CommandServer.getStandbyFile();
        FileOutputStream fos = null;
        CommandServer cs;
        
        try {
            boolean created = standbyFile.createNewFile();
            cs = CommandServer.getInstance();
            
            if (created) {
                final File portFile = cs.getPortFile();
                fos = new FileOutputStream(portFile, true/*append*/);
                // tryLock returns null when another process holds the lock on the port file, which
                // means a running instance owns the server.
                FileLock flock = fos.getChannel().tryLock();

                if (flock != null) {
                    // it's off-hook!
                    flock.release();
                    // No other holder: the lock is released at once and the standby file is left
                    // on disk for this instance.
                    return false;
                } else {
                    // file can be left on disk by abnormal termination.
                    // -> just remove it.
                    standbyFile.delete();
                    // Returns without probing, so tfoAlreadyRunning keeps its earlier value.
                    return true;
                }
            }
        } catch (IOException e) {
            // An I/O failure is treated as no other instance, so this process starts its own
            // server.
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // ignore;
            }
        }

        // The file is polled once a second; after 16 sleeps, wait becomes 16, exceeds 15, and the
        // file is deleted before the probe goes ahead.
        int wait = 0;
        while (standbyFile.exists()) {
            wait++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            
            if (wait > 15) {
                standbyFile.delete();
                break;
            }
        }
        
        int port = cs.getPort();
        String msg = CommandExecutor.appendUserTag("QUERY_TFO_RUNNING");

        InetAddress addr;
        try {
            // InetAddress.getByName(null) gives the loopback address, so the probe reaches only
            // servers on this machine.
            addr = InetAddress.getByName(null);
        } catch (Exception e) {
            if (DebugLog.enabled)
                System.err.println("[Webtop::ThinkfreeOffice] >>WARNING<< Can't bind socket with unknown reasons.");
            // If no address can be obtained, the previous probe result is returned, which is false
            // unless an earlier probe found a server.
            return tfoAlreadyRunning;
        }
        
        try {
            // The query is tagged with the user by appendUserTag. If the probe fails with an I/O
            // error, the old value is kept and returned.
            tfoAlreadyRunning = cs.probeServer(addr, port, msg);
        } catch (IOException e) {
            if (DebugLog.enabled)
                System.err.println("[Webtop::ThinkfreeOffice] isTfoAlreadyExist:ReceiveDatagrams - Failed I/O: " + e);
        }

        return tfoAlreadyRunning;
    }
	
	/**
	 * Starts the single CommandServer and always reports success.
	 */
	private static boolean startCommandServer(){
		CommandServer cs = CommandServer.getInstance();
		cs.start();
		return true;
	}
	
	/**
	 * Turns the arguments into one command string and sends it as a single UDP datagram to the
	 * command server's port on loopback. It exits through SystemProperties only if the last probe
	 * found a server.
	 */
	private static void sendCommandToRunningInstance(String args[]){
		int port = CommandServer.getInstance().getPort();
        String msg = CommandExecutor.convertToCommand(args);
        byte[] data;
        try {
            // Sent as UTF-8 so the receiving instance decodes non-ASCII file names the same way.
            data = msg.getBytes("UTF-8");
        } catch (Exception e) {
            // fall back to the platform charset.
        	if(DebugLog.enabled) e.printStackTrace();
            data = msg.getBytes();
        }
        
        if(DebugLog.enabled) System.out.println("[Webtop::ThinkfreeOffice] sendCommand().sMsg:"+msg);
		DatagramPacket packet;
        InetAddress addr;
        try {
            addr = InetAddress.getByName(null);
        } catch (Exception e) {
            if (DebugLog.enabled) System.out.println("[Webtop::ThinkfreeOffice] sendCommand : Can't bind socket with unknown reasons.");
            return;
        }
        try {
            // If the address lookup or the send fails, the method returns without the exit call
            // below.
            packet = new DatagramPacket(data, data.length, addr, port);
            DatagramSocket socket = new DatagramSocket();
            socket.send(packet);
        } catch (Exception e) {
            if (DebugLog.enabled) System.out.println("[Webtop::ThinkfreeOffice] sendCommand : Can't create reply datagram.");
            return;
        }
        
		// On the path where the port-file lock alone showed another instance, this flag is still
		// false, and the caller's System.exit ends the process instead.
		if (tfoAlreadyRunning) {
		    SystemProperties.getInstance().exitApplication(0);
		}
	}

}
