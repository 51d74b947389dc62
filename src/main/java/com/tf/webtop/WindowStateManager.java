package com.tf.webtop;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.util.IniSettings;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Persists window geometry and flags for each application in one ini section, keyed by
 * application. It also keeps per-process bounds and string values that are never written to disk.
 */
public class WindowStateManager {
    private static final String iniFileName = "kongwindow.ini";
    private static final String stateSectionName = "KongWindow State";
    private static final String writeAppKey = "write";
    private static final String calcAppKey = "calc";
    private static final String showAppKey = "show";
    private static final String managerAppKey = "manager";
    private static final String commonAppKey = "common";
    private static final String startAppKey = "start";
    
    private static final String xKey = "x";
    private static final String yKey = "y";
    private static final String widthKey = "width";
    private static final String heightKey = "height";
    private static final String fullWindowKey = "fullWindow";
    private static final String maximizeKey = "maximize";
    
    /**
     * Fraction of the screen used for a missing width or height. For example, 1920x1080 gives
     * 1152x648.
     */
    private static final float defaultScale = 0.6f;
    
    private IniSettings settings;
    private Rectangle screenBounds;
    /**
     * Keys are boxed application ids. Accessed only under the instance lock.
     */
    private Map boundsCache = new HashMap();

    /* This is storage.. */
    private String showValue, writeValue;
    private String calcValue = null;
    

    static private WindowStateManager instance;
    /**
     * Lazy creation without synchronization, so two threads calling this first at the same time
     * can each build an instance. Nothing here stops callers from using the public constructor
     * directly.
     */
    public static WindowStateManager getInstance() {
        if (instance == null)
            instance = new WindowStateManager();
        
        return instance;
    }

    /**
     * Constructor
     */
    public WindowStateManager() {
        // Loading happens once, here. Later edits to the file by other processes are not seen.
        settings = new IniSettings(iniFileName, stateSectionName);
        settings.load();
        
        // Screen bounds are captured once. Defaults for missing keys use the screen size from the
        // time of construction.
        screenBounds = ScreenUtil.getScreenBounds();
    }
    
    /**
     * Get the key string for this application. The key string is used to access the ini file. 
     * @param app The application identifier
     * @return The key string of the application
     * @throws IllegalArgumentException if the application identifier is unknown
     */
    private String getAppKey(int app) {
        // Maps an application id to its ini key. Ids 11, 1, 4, 3, 2 and 12 are accepted; any other
        // id throws. Every public per-app method therefore throws for unknown ids, except the
        // cache and value methods.
        String appKey = null;
        
        switch (app) {
            case 11:
                appKey = commonAppKey;
                break;
            
            case 1:
                appKey = calcAppKey;
                break;

            case 4:
                appKey = managerAppKey;
                break;

            case 3:
                appKey = showAppKey;
                break;

            case 2:
                appKey = writeAppKey;
                break;

            case 12:
                appKey = startAppKey;
                break;
                
            default:
                throw new IllegalArgumentException("Unknown Application Type : " + app);
        }
        
        return appKey;
    }
    
    /**
     * Read the application bounds from the ini file.
     * If ini keys not exist, set the default values. 
     * @param appKey The application key string used to access the ini file
     * @return The read app bounds
     */
    private Rectangle readBounds(String appKey) {
        // A stored x or y of -1 is treated as missing and replaced by the screen origin. Other
        // negative coordinates are kept, so windows on a monitor left of or above the primary one
        // still restore.
        int x = settings.getInt(appKey, xKey);
        if (x == -1)
            x = screenBounds.x;
        
        int y = settings.getInt(appKey, yKey);
        if (y == -1)
            y = screenBounds.y;
        
        int width = settings.getInt(appKey, widthKey);
        // Width and height use "not positive" as missing, unlike x and y. A zero-sized stored
        // window falls back to 60% of the screen.
        if (width <= 0)
            width = (int) (screenBounds.width * defaultScale);
            
        int height = settings.getInt(appKey, heightKey);
        if (height <= 0)
            height = (int) (screenBounds.height * defaultScale);
        
        return new Rectangle(x, y, width, height);
    }
    
    /**
     * Write the application bounds to the ini file
     * @param appKey The application key string used to access the ini file
     * @param bounds The value of the application bounds to be set
     */
    private void writeBounds(String appKey, Rectangle bounds) {
        // All four values are written before one save, so the file never holds a half-updated
        // rectangle from this call.
        settings.putInt(appKey, xKey, bounds.x);
        settings.putInt(appKey, yKey, bounds.y);
        settings.putInt(appKey, widthKey, bounds.width);
        settings.putInt(appKey, heightKey, bounds.height);
        /* Flush it */
        settings.save();
    }
    
    /**
     * Get application bounds for the specified application.
     * Missing values are replaced by defaults derived from the screen bounds.
     * @param app The application id
     * @return The application bounds
     */
    public Rectangle getBounds(int app) {
        String appKey = getAppKey(app);
        Rectangle bounds = readBounds(appKey);
        
        return bounds;
    }
    
    /**
     * Save the bounds of the specified application to the ini file.
     * @param app The application id
     * @param b bounds to save
     */
    public synchronized void setBounds(int app,  Rectangle b) {
        String appKey = getAppKey(app);
        writeBounds(appKey, b);
    }
    
    public void setMaximized(int app, boolean doesMax) {
        String appKey = getAppKey(app);
        settings.putBoolean(appKey, maximizeKey, doesMax);
        settings.save();
    }
    
    public boolean isMaximized(int app){
        String appKey = getAppKey(app);
        // With no stored value, applications default to maximized.
        boolean isMaximized = settings.getBoolean(appKey, maximizeKey, true);
        return isMaximized;
    }
    
    private boolean isFullWindow(String appKey) {
        // With no stored value, full-window mode is off.
        return settings.getBoolean(appKey, fullWindowKey, false);
    }
    
    public boolean isFullWindowForApp(int app){
        String appKey = getAppKey(app);
        return isFullWindow(appKey);
    }
    
    public void setFullWindow(int app, boolean bFullWindow) {
        String appKey = getAppKey(app);
        settings.putBoolean(appKey, fullWindowKey, bFullWindow);
        settings.save();
    }
    
    public synchronized void cacheBounds(int app, Rectangle bounds) {
    	// In memory only. A null bounds value is stored as given and comes back as null from
    	// getCachedBounds.
    	boundsCache.put(app, bounds);
    }
    
    public synchronized Rectangle getCachedBounds(int app) {
    	return (Rectangle)boundsCache.get(app);
    }
    
    /**
     * Keeps a value in memory for the write (2), calc (1) or show (3) application.
     */
    public synchronized void setValue(int app, String value){
        // Ids other than 2, 1 and 3 are silently ignored.
        if (app == 2){
            writeValue = value;
        } else if (app == 1) {
        	calcValue = value;
        } else if (app == 3) {
                showValue = value;
        }
    }
    
    public synchronized String getValue(int app){
        String value = null;
        // Returns null for unknown ids or values never set.
        if (app == 2){
            value = writeValue;
        } else if (app == 1) {
        	value = calcValue;
        } else if (app == 3) {
                value = showValue;
        }
        
        return value;
    }
}
