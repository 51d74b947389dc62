/*
 * Holds classpath-relative image paths as string constants. Each one is built by adding a file
 * name to the shared images directory prefix, so the values are fixed when the class is
 * initialized.
 */
package com.tf.webtop;

public class ImagePaths {
    /**
     * The trailing slash lets every icon constant be formed by plain concatenation. Changing this
     * prefix moves all of them together.
     */
    public final static String imageDir = "com/tf/webtop/images/";

    public final static String fileManagerIcon = imageDir + "icon_file_manager.png";
    public final static String writeIcon = imageDir + "icon_write.png";
    public final static String calcIcon = imageDir + "icon_calc.png";
    public final static String showIcon = imageDir + "icon_show.png";
    
    public final static String configIcon = imageDir + "icon_config.png";
    public final static String exitIcon = imageDir + "icon_exit.png";
    public final static String loginIcon = imageDir + "icon_login.png";
    public final static String logoutIcon = imageDir + "icon_logout.png";
    public final static String myOfficeIcon = imageDir + "icon_my_office.png";
    
    /**
     * The 24 and 16 sets each pair a normal image with a separate offline image of the same size
     * label.
     */
    public final static String thinkfree24Icon = imageDir + "thinkfree_24.png";
    public final static String thinkfree24OfflineIcon = imageDir + "thinkfree_24_offline.png";

    public final static String thinkfree16Icon = imageDir + "thinkfree_16.png";
    public final static String thinkfree16OfflineIcon = imageDir + "thinkfree_16_offline.png";
}
