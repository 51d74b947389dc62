/*
 * Shows a small borderless notice that rises from the bottom-right corner of the usable screen,
 * waits briefly and sinks back out. When the background image loads, it sets the window size. A
 * transparent top strip with an optional close button and a transparent text pane sit over the
 * image. Callers must pass a StyledDocument to setDocument before calling slideIn or showNotice,
 * because slideIn installs it in the text pane. The animation sleeps on the calling thread and
 * checks the shared stopped flag at each step; mouse events close the window, report clicks on the
 * text, or underline the text on hover.
 */
package com.tf.smartsave.notifier;

import com.tf.common.control.StyledTextPane;
import com.tf.smartsave.ResourceStrings;
import com.tf.smartsave.SmartSaveManager;
import com.tf.smartsave.SmartSaveUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public class NoticeWindow extends JWindow implements MouseListener {

    private static final long serialVersionUID = -524997967930837821L;

    // UI Componenet
    protected ImagePanel background;
    protected ImagePanel closeButton;
    protected StyledTextPane textPane;
    
    protected StyledDocument document;
    
    // Notice offset
    protected int[] offsets = {-5, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 115, 120};

    /**
     * Once setStopped(true) is called, each remaining animation step skips its move and sleep, and
     * pause returns at once.
     */
    protected boolean stopped = false;

    public NoticeWindow() {
        initialize(null, false);
    }

    public NoticeWindow(String imgPath, boolean isButton) {
    	// Replaces the 15-step default with 17 steps that lift the window higher, up to 141
    	// pixels.
    	offsets =  new int[] { -5, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 136, 141};
        initialize(imgPath, isButton);
    }

    public NoticeWindow(String imgPath, int[] offsets, boolean isButton) {
    	// The caller's array is stored without copying, so later changes to it alter the
    	// animation.
    	this.offsets = offsets;
        initialize(imgPath, isButton);
    }

    private void initialize(String imgPath, boolean isButton){
        buildUi(imgPath, isButton);
        addMouseListeners();
    }

    private void buildUi(String imgPath, boolean isButton){
        BufferedImage backgroundImage = null;
        // Load Background Image
        if (imgPath != null) {
            try (InputStream in = getClass().getResourceAsStream(imgPath)) {
                backgroundImage = ImageIO.read(in);
            } catch (IOException e) { e.printStackTrace(); }
        }

        int height;
        int width;

        // If no image loads, the window falls back to 175 by 125 pixels.
        if (backgroundImage != null) {
            width = backgroundImage.getWidth();
            height = backgroundImage.getHeight();
        } else {
            width = 175;
            height = 125;
        }

        // Create Background Components
        background = new ImagePanel(this, backgroundImage);
        JPanel topPanel = createTopPanel(isButton);// Top panel include close button.
        JPanel textPanel = createTextPanel(width, height); // Below top panel, text pane.

        // Set integration panel.
        JPanel layerPane = new JPanel();
        layerPane.setLayout(new BorderLayout());
        layerPane.add(topPanel, BorderLayout.NORTH);
        layerPane.add(textPanel, BorderLayout.CENTER);
        layerPane.setOpaque(false);
        
        // Set integration panel to Background
        background.add(layerPane);

        /*
         * Setting NoticeWindow. 
         */
        this.add(background);
        this.setSize(width, height);
        Rectangle bounds = NoticeStyles.screenBounds();
        // Starts with its top edge at the bottom of the usable screen area, the same spot slideIn
        // rises from.
        this.setLocation(bounds.width - this.getSize().width, bounds.height );// Set right bottom of screen.
        this.setAlwaysOnTop(false);
        this.setVisible(true);
    }

    
    private void addMouseListeners(){
        // Only the text pane and the close button get this listener, so mouseClicked can treat any
        // ImagePanel source as the close button.
        textPane.addMouseListener(this);
        if (closeButton != null) {
            closeButton.addMouseListener(this);
        }
    }
    
    private JPanel createTopPanel(boolean isCloseButton){
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        
        top.setPreferredSize(new Dimension(150, 37));
        top.setBorder(new EmptyBorder(1, 0, 0, 7));
        // Close button added if true
        if (isCloseButton) {
            BufferedImage closeImage = null;
            try (InputStream in = this.getClass().getResourceAsStream("/com/tf/smartsave/images/icon_close.png")) {
                closeImage = ImageIO.read(in);
            } catch (IOException e) { e.printStackTrace(); }
            if (closeImage != null) {
                closeButton = new ImagePanel(this, closeImage);
            } else {
                // If the icon cannot be read, a blank 13 by 13 image still gives the user a close
                // target to click.
                closeButton = new ImagePanel(this, new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB));
            }

            // Add close button.
            JPanel closePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 23));
            closePane.setOpaque(false);
            // The flow layout's 23-pixel vertical gap pushes the button down inside the 37-pixel
            // top strip, and the strip's 7-pixel right border keeps it off the edge.
            closePane.add(closeButton);
            top.add(closePane);
        }
        return top;
    }
    
    private JPanel createTextPanel(int width, int height){
        JPanel below = new JPanel();
        below.setPreferredSize(new Dimension(width, height));
        
        below.setLayout(new GridLayout(1, 1));
        
        below.setBackground(Color.BLUE);
        below.setOpaque(false);
        textPane = new StyledTextPane();
        textPane.setOpaque(false);

        below.setBorder(new EmptyBorder(0, 15, 0, 15));
        below.setEnabled(false);

        below.add(textPane);
        return below;
    }


    /**
     * Blocks the calling thread for the whole run, then disposes the window. With the 15 default
     * offsets: 15 steps of 100 ms up (1.5 s), nine 300 ms sleeps in pause (count reaches 2700
     * before passing 2500), and 15 steps of 90 ms down (1.35 s), about 5.55 seconds in total.
     */
    public void showNotice(){
        slideIn();
        pause(2500);
        slideOut();
        dispose();
    }

    public void slideIn(){
        textPane.setDocument(document);
        Rectangle bounds = NoticeStyles.screenBounds();
        int bHeight = bounds.height;
        setLocation(bounds.width - this.getSize().width , bHeight);
        // Each offset is a height in pixels above the bottom of the usable screen. A positive
        // value lifts the window, so the default first entry of -5 moves it 5 pixels lower before
        // it climbs.
        for(int i = 0; i < offsets.length; i++){
            if(!stopped){
                setLocation(bounds.width - this.getSize().width, bHeight - offsets[i]);
                try { Thread.sleep(100); } 
                catch (InterruptedException e) { e.printStackTrace(); }
            }
        }
        // Set on the foreground
        setAlwaysOnTop(true);
    }

    public void pause(int time){
        int count=0;
        // Sleeps in 300 ms slices so a stop is noticed within one slice; the wait rounds up to the
        // next multiple of 300, so pause(2500) waits 2700 ms.
        while(count < time){
            if(!stopped){
                // hold on ...
                try {  Thread.sleep(300); } 
                catch (InterruptedException e) { e.printStackTrace(); }
                count+=300;
            }else break;
        }
    }

    public void slideOut(){
        setAlwaysOnTop(false);
        Rectangle desktop = NoticeStyles.screenBounds();
        int bHeight = desktop.height;

        // Walks the offsets from last to first, so with the defaults the window ends 5 pixels
        // below the screen edge just before showNotice disposes it.
        for(int i = offsets.length-1; i>=0; i--){
            if(!stopped){
                setLocation(desktop.width - this.getSize().width, bHeight - offsets[i]);
                try { Thread.sleep(90); }
                catch (InterruptedException e) { e.printStackTrace(); }
            }
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
    
    public void setMessage(String message) {
        try {
            // Requires setDocument to have run, because document starts null; the new text
            // replaces everything and carries no attributes of its own.
            document.remove(0, document.getLength());
            document.insertString(0, message, new SimpleAttributeSet());
        } catch (BadLocationException e) { e.printStackTrace(); }
        
    }
    
    public void setDocument(StyledDocument doc) {
        document = doc;
    }
    
    /*
     * Action Event Handler for Mouse
     */
    public void mouseClicked(MouseEvent e) {
        Component c = e.getComponent();
        // A click on the text reports to SmartSaveManager before closing; a click on the close
        // button only closes.
        if (c instanceof JTextPane) {
            SmartSaveManager.getInstance().onNoticeClicked();
            close();
        } else if (c instanceof ImagePanel) {
            close();
        }
    }

    public void close() {
        // The listeners are removed before dispose so no later hover or click reaches this window.
        textPane.removeMouseListener(this);

        if (closeButton != null) {
            closeButton.removeMouseListener(this);
        }
        this.dispose();
    }

    public void mouseEntered(MouseEvent e) {
        // The hand cursor is set on the whole window for either source. Only the text pane also
        // gets its whole document underlined in place, and mouseExited undoes both.
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        if (e.getSource() instanceof StyledTextPane) {
            StyledDocument doc = textPane.getStyledDocument();
            doc = NoticeStyles.underline(doc);
            textPane.setStyledDocument(doc);
        }
    }

    public void mouseExited(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if (e.getSource() instanceof StyledTextPane) {
            StyledDocument doc = textPane.getStyledDocument();
            doc = NoticeStyles.removeUnderline(doc);
            textPane.setStyledDocument(doc);
        }
    }

    public void mousePressed(MouseEvent e) { }

    public void mouseReleased(MouseEvent e) { }
    
    /*
     * Test case
     */
    public static void main(String[] args) {
        NoticeWindow noti = new NoticeWindow("/com/tf/smartsave/images/notice_bg.png", true);
        
        // Demo: builds a blue bold title with the highlight string set back to black and a body
        // line below it, then only slides the window in, leaving it on screen.
        String title = SmartSaveUtil.formatMessage("IDS_SMARTSAVE_NOTIFIER_FAILUPLOAD", "Presentation1.ppt");
        String cmd = ResourceStrings.getString("IDS_SMARTSAVE_NOTIFIER_CANCEL");
        StyledDocument doc = NoticeStyles.buildHighlighted(title, "Presentation1.ppt", cmd);
        noti.setDocument(doc);
        noti.setVisible(true);
        noti.slideIn();
    }
}
