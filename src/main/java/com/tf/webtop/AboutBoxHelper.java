/*
 * Shows the product's about image and, when the Mac screen menu bar is in use, installs a menu bar
 * as the application's frameless menu bar. The constructor picks the image path from the product
 * name, and showAboutImage later loads whatever path is current at that time.
 */
package com.tf.webtop;

import com.tf.common.kong.Kong;
import com.tf.common.manager.ProductInfo;
import com.tf.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Image;

import javax.swing.JMenuBar;

import net.roydesign.app.Application;

/**
 * @see MenuBarHandler
 * @see MacMenuBridge
 */
class AboutBoxHelper implements MenuBarHandler {
    
    /**
     * Static, so each constructor call overwrites the path seen by every instance. The path stays
     * unchanged when the product name matches none of calc, show or write.
     */
    protected static String iconPath = "com/tf/webtop/images/icons.png";
    
    // logos to be used
    private static String 
        aboutCalcImage = "com/tf/common/images/about_calc.jpg",
        aboutShowImage = "com/tf/common/images/about_show.jpg",
        aboutWriteImage = "com/tf/common/images/about_write.jpg";

    /**
     * constructor of AboutBoxHelper
     * @param product product name {write, calc, show)
     */
    public AboutBoxHelper(String product) {
        super();
        // product must be non-null, and lowering the case lets 'Calc' or 'CALC' match.
        product = product.toLowerCase();
        
        if(product.equals("calc")) iconPath = aboutCalcImage;
        else if (product.equals("show")) iconPath = aboutShowImage;
        else if (product.equals("write")) iconPath = aboutWriteImage;
    }

    public void setMenuBar(Kong kong, JMenuBar menubar) {
        if (MacMenuBridge.useScreenMenuBar()) {
            Application.getInstance().setFramelessJMenuBar(menubar);
        }
        
    }
    
    public void showAboutImage() {
        String title = ProductInfo.resolve("@@PRODUCT@@");
        Image image = ResourceManager.getInstance().loadImage(iconPath);
        if (image != null) {
            ImageUtil.showImage(null, image, Color.BLACK, title);
        }
    }

}
