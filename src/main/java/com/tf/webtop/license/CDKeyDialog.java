/*
 * Shows a modal licence-registration form that collects a name, an organisation or an email, and a
 * serial key, then checks the key and stores it. display() builds the dialog on a new, hidden
 * owner frame, blocks until the dialog closes, then disposes that frame. The fields and buttons
 * come from a .ui resource, and which of them show depends on whether the nag handler reports an
 * organisation licence, an expired one, or neither. Pressing the register button or Enter in the
 * serial field runs the input checks, then an optional online registration, then activate().
 * activate() stores the key through an elevated helper process on UAC platforms, or directly
 * through LicenseManager elsewhere.
 */
package com.tf.webtop.license;

import com.tf.common.abs.AbstractDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.dlg.ProgressDialog;
import com.tf.common.help.HelpManager;
import com.tf.common.manager.PropertyKeys;
import com.tf.common.util.ImageUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.uac.RegistrationRequest;
import com.tf.webtop.uac.Win32AdminWorker;
import com.tf.webtop.util.DialogUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Serial (CDKey) 다이얼로그.
 */
public class CDKeyDialog extends AbstractDialog implements ActionListener {

    private static final long serialVersionUID = -7580798815584038971L;

    /**
     * Action commands that setupButton gives the four buttons and that actionPerformed matches.
     */
    private static final String ACTION_OK = "OK";
    private static final String ACTION_BUY = "BUY";
    private static final String ACTION_LATER = "Later";
    private static final String ACTION_QUIT = "QUIT";
    private JTextField nameField;
    private JTextField orgField;
    private JTextField serialField;
    private JTextField emailField;
    
    private JCheckBox registerCheckBox;
    /**
     * Field initialisers run after the super constructor, so getParent() already returns the new
     * JFrame passed in CDKeyDialog(). activate and closeDialog later hide this frame and move it
     * to 0,0.
     */
    private JFrame parentFrame = (JFrame) getParent();

    /**
     * The dialog is modal, so setVisible blocks until it is disposed. Only then is the hidden
     * owner frame disposed.
     */
    public static void display() {
        DialogUtil.setParentWindow(null);
        JDialog dialog = new CDKeyDialog();
        dialog.pack();
        // Applies the fixed 520-pixel width from getPreferredSize once pack has laid out the
        // contents.
        dialog.setSize(dialog.getPreferredSize());
        ImageUtil.centerWindow(dialog, (Rectangle) null);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
    }

    private Image loadImage(String url) {
    	return ImageUtil.loadImage(ResourceManager.getInstance(), ResourceManager
    			.getInstance().resolveResourceName(url));
    }

    /**
     * Package-private, so display() is the entry point. The owner is a fresh JFrame that is never
     * shown; the icon image loaded here is set on it.
     */
    CDKeyDialog() {
        super(new JFrame());
        setModal(true);
        setResizable(false);
        Image image = loadImage("com/tf/webtop/images/icons.png");
        parentFrame.setIconImage(image);

        buildUi();
    }

    private void buildUi() {
        // Every name passed to findComponent below refers to a component defined in this .ui file.
        loadUiResource("com/tf/webtop/resources/CDKeyDlg.ui");
        setTitle(LicenseStrings.FRAME_TITLE_KEY);

        JLabel messageLabel = (JLabel) findComponent("label_message1");
        JLabel message2Label = (JLabel) findComponent("label_message2");
        messageLabel.setText(wrapHtml(LicenseStrings.CDKEY_MESSAGE_KEY));
        message2Label.setText(wrapHtml(LicenseStrings.CDKEY_MESSAGE2_KEY));

        JLabel nameLabel = (JLabel) findComponent("label_name");
        JLabel orgLabel = (JLabel) findComponent("label_org");
        JLabel serialLabel = (JLabel) findComponent("label_serial");
        JLabel emailLabel = (JLabel) findComponent("label_email");

        nameLabel.setText(LicenseStrings.CDKEY_NAME_KEY);
        orgLabel.setText(LicenseStrings.CDKEY_ORG_KEY);
        serialLabel.setText(LicenseStrings.CDKEY_LABEL_KEY);
        emailLabel.setText(LicenseStrings.CDKEY_EMAIL_KEY);

        // Light grey, used behind the four input labels and the inner content panel.
        Color inputLabelColor = new Color(240,240,240);
        nameLabel.setOpaque(true);
        nameLabel.setBackground(inputLabelColor);
        orgLabel.setOpaque(true);
        orgLabel.setBackground(inputLabelColor);
        serialLabel.setOpaque(true);
        serialLabel.setBackground(inputLabelColor);
        emailLabel.setOpaque(true);
        emailLabel.setBackground(inputLabelColor);

        nameField = (JTextField) findComponent("tf_name");
        orgField = (JTextField) findComponent("tf_org");
        serialField = (JTextField) findComponent("tf_serial");
        emailField = (JTextField) findComponent("tf_email");

        // A preset serial in the tfo.nag.serial system property fills the field and locks it. The
        // NOSERIAL default stands for the property being absent.
        String serial = System.getProperty("tfo.nag.serial", "NOSERIAL");
        if (!serial.equals("NOSERIAL")) {
            serialField.setText( System.getProperty("tfo.nag.serial") );
            serialField.setEditable( false );
        }
        // Enter in the serial field fires an ActionEvent with this field as its source, and
        // actionPerformed treats that like pressing register.
        serialField.addActionListener(this);
        // Organisation licences hide the email row and keep the organisation row. Every other
        // licence hides the organisation row, and a trial licence also replaces the first message
        // with its own text.
        if (LicenseManager.getNagHandler().isOrganizationLicense()) {
            emailLabel.setVisible(false);
            emailField.setVisible(false);
        } else {
            if (LicenseManager.getNagHandler() instanceof TrialLicense) {
                messageLabel.setText(wrapHtml(((TrialLicense) LicenseManager
                        .getNagHandler()).getMessage()));
            }
            orgLabel.setVisible(false);
            orgField.setVisible(false);
        }
        
        String img_location = "";
        
        // Boolean.getBoolean is true only when the system property holds "true", ignoring case.
        if(Boolean.getBoolean("tfo.mobile.edition")) {
        	img_location = "/com/tf/registration/images/activation_top_mobile.gif";
        } else {
        	img_location = "/com/tf/registration/images/activation_top.gif";
        }
        
        ImageIcon img = new ImageIcon(loadImage(img_location));
        
        JLabel topLogo = (JLabel) findComponent("top_logo_image");
        topLogo.setSize(img.getIconWidth(), img.getIconHeight());
        topLogo.setIcon(img);

        ((JPanel) findComponent("center_contents")).setBackground(Color.WHITE);
        ((JPanel) findComponent("center_outer_contents")).setBackground(Color.WHITE);
        ((JPanel) findComponent("center_inner_contents")).setBackground(inputLabelColor);
        ((JPanel) findComponent("bottom_buttons")).setBackground(Color.WHITE);
        ((JPanel) findComponent("bottom_inner_buttons")).setBackground(Color.WHITE);
        
        // The checkbox stays hidden. actionPerformed calls registerOnline only when the box is
        // selected and the licence is not an organisation licence.
        registerCheckBox = (JCheckBox) findComponent("cb_register");
        registerCheckBox.setText(LicenseStrings.CDKEY_REGISTER_TOWEB_KEY);
        registerCheckBox.setVisible(false);
        
        // setupButton hides each button. The branch below then reveals the set that fits the
        // licence state.
        JButton register = setupButton((JButton) findComponent("btn_register"), LicenseStrings.CDKEY_REGISTER_KEY, ACTION_OK);
        JButton buy = setupButton((JButton) findComponent("btn_buy"), LicenseStrings.CDKEY_BUY_KEY, ACTION_BUY);
        JButton later = setupButton((JButton) findComponent("btn_later"), LicenseStrings.CDKEY_LATER_KEY, ACTION_LATER);
        JButton quit = setupButton((JButton) findComponent("btn_quit"), LicenseStrings.CDKEY_QUIT_KEY, ACTION_QUIT);

       	// Organisation licence: register and quit, with the second message hidden. Expired: buy,
       	// register and quit. Otherwise: buy, register and later. Quit and later both end in
       	// closeDialog.
       	if (LicenseManager.getNagHandler().isOrganizationLicense()) {
       		quit.setVisible(true);
       		register.setVisible(true);
       		message2Label.setVisible(false);
       	} else if (LicenseManager.getNagHandler().isExpired()) {
       		buy.setVisible(true);
       		register.setVisible(true);
       		quit.setVisible(true);
       	} else {
        	later.setVisible(true);
         	buy.setVisible(true);
         	register.setVisible(true);
        }
        addWindowListener(new CDKeyDialogWindowListener(this));
        installEscapeKey();
    }

    /**
     * Keeps the layout's height but forces the width to 520 pixels; display() applies this after
     * pack().
     */
    @Override
	public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.width = 520;
        return size;
    }

    /**
     * A JLabel whose text starts with html renders it as HTML.
     */
    private String wrapHtml(String text) {
        return "<html>" + text + "</html>";
    }

    /**
     * 입력된 정보로 라이센스를 등록한다.
     * @return 등록에 성공하면 true
     */
    private boolean activate() {
        // Returns false and leaves the dialog open if storing fails. On success it disposes the
        // dialog, marks help as registered, and hides the owner frame at 0,0. On UAC platforms a
        // separate elevated process does the registration and must return 0; the licence
        // properties are then reloaded from the default key file. Locale.US keeps the upper-casing
        // free of locale-specific letter rules.
        if (PlatformUtil.isUacPlatform()) {
            // Invoke native process requiring UAC
            int ipcResult = Win32AdminWorker.executeWaiting(new RegistrationRequest(nameField .getText(), orgField.getText(), serialField.getText().toUpperCase(Locale.US), emailField.getText()));
            if (ipcResult != 0) return false;
            LicenseProperties.getInstance().loadDefaultFile();
        } else {
        	// Non-UAC path: the details go to LicenseManager's user info, with the email only for
        	// non-organisation licences. Then the trimmed, upper-cased key is stored.
        	LicenseManager.getUserInfo().setUser(nameField.getText());
        	LicenseManager.getUserInfo().setCompany(orgField.getText());
        	if (!LicenseManager.getNagHandler().isOrganizationLicense()) {
        		LicenseManager.getUserInfo().setEmail(emailField.getText());
            }
            if (!LicenseManager.storeKey(serialField.getText().trim().toUpperCase(Locale.US))) return false;
        }
        dispose();
        HelpManager.setRegistered(true);
        parentFrame.setVisible(false);
        parentFrame.setLocation(0, 0);
        return true;
    }

    /**
     * Disposes the dialog first. The application then exits if the licence is expired, or is an
     * organisation licence with nagging enabled; otherwise only the owner frame is hidden.
     */
    private void closeDialog() {
        dispose();
        if (LicenseManager.getNagHandler().isExpired()
                || (LicenseManager.getNagHandler().isOrganizationLicense() && LicenseManager.isNagEnabled())) {
            ThinkfreeOffice.exitApp();
        } else {
            parentFrame.setVisible(false);
            parentFrame.setLocation(0, 0);
        }
    }

    /**
     * Shows success messages as well as errors, every one as an information dialog under the
     * registration title.
     */
    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message,
                LicenseStrings.CDKEY_TITLE_REGISTER_KEY,
                JOptionPane.INFORMATION_MESSAGE);
    }
    public static void showAlreadyRegistered(Component parent) {
		JOptionPane.showMessageDialog(parent, LicenseStrings.CDKEY_ALREADY_REGISTERED_KEY, LicenseStrings.FRAME_TITLE_KEY, JOptionPane.INFORMATION_MESSAGE);
	}

    /**
     * Quit and Later close the dialog, and Buy opens the URL in tfo.buynow.url, ignoring any
     * failure. Register, or Enter in the serial field, checks the name, then the email for
     * non-organisation licences, then the key. It stops at the first failure with a message and
     * puts focus on that field.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (ACTION_QUIT.equals(cmd) || ACTION_LATER.equals(cmd)) {
            closeDialog();
        } else if (ACTION_BUY.equals(cmd)) {
            try {
                TFSystemUtil.openUrl(System.getProperty("tfo.buynow.url"));
            } catch (Exception ex) {
            }
        } else if (ACTION_OK.equals(cmd) || e.getSource() == serialField) {
            if (!"".equals(nameField.getText().trim()) == false) {
                showError(LicenseStrings.CDKEY_NONAME_ERROR_KEY);
                nameField.requestFocus();
                return;
            } else if (!LicenseManager.getNagHandler().isOrganizationLicense() && "".equals(emailField.getText().trim())) {
            	 showError(LicenseStrings.CDKEY_NOEMAIL_ERROR_KEY);
                 emailField.requestFocus();
                return;
            } else if (!LicenseManager.validateKey(serialField.getText().trim()
                .toUpperCase(Locale.US))) {
                showError(LicenseStrings.CDKEY_INVALIDKEY_ERROR_KEY);
                // A locked preset serial is kept; an editable one is cleared for re-entry.
                if (serialField.isEditable()) serialField.setText("");
                serialField.requestFocus();
                return;
            }
            if (!LicenseManager.getNagHandler().isOrganizationLicense() && registerCheckBox.isSelected()) {
                // A failed or cancelled online registration stops here, before the key is stored.
                if (!registerOnline()) return;
            }

            if (activate()) {
                showError(LicenseStrings.CDKEY_OK_KEY);
            } else {
                // When storing fails, an empty value overwrites the saved licence key, and
                // putStringValue also rewrites the key file.
                LicenseProperties.getInstance().putStringValue(PropertyKeys.LICENSE_KEY, "");
                showError(LicenseStrings.CDKEY_REGISTERING_FAIL_STORING_KEY);
            }
        }
    }

    /**
     * Escape anywhere in the focused dialog triggers CDKeyEscapeAction. No binding is installed on
     * the Mac.
     */
    private void installEscapeKey() {
        if (PlatformUtil.isMac()) {
            return;
        }
        CDKeyEscapeAction escapeKey = new CDKeyEscapeAction(this);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
        getRootPane().getActionMap().put("escape", escapeKey);
    }

    /**
     * Sends focus on to the name field.
     */
    @Override
	public void requestFocus() {
        super.requestFocus();
        nameField.requestFocus();
    }

    /**
     * Button setup: text, action command and listener; initially hidden.
     */
    private JButton setupButton(JButton btn, String text, String actionCommand) {
        btn.setText(text);
        btn.setActionCommand(actionCommand);
       	btn.addActionListener(this);
       	btn.setVisible(false);
       	return btn;
    }

    /**
     * Builds a URL from tfo.regwiz.reg.url with os, serial, version, name and email query
     * parameters, each URL-encoded as UTF-8. Any exception while building it returns false without
     * starting the request. RegistrationThread runs under a progress dialog, and success needs
     * showProgress to return 0 and the response code to be 200. Codes 400 and 500 get their own
     * failure messages. A 401, any other code, or a non-zero progress result is reported as
     * cancelled.
     */
    private boolean registerOnline() {
        boolean isSuccess = false;
        StringBuilder b = new StringBuilder();
        try {
            b.append(System.getProperty("tfo.regwiz.reg.url")).append('?');
            b.append("os=").append(encodeUrl(getOsName())).append('&');
            b.append("serial=").append(encodeUrl(serialField.getText().toUpperCase(Locale.US).trim())).append('&');
            b.append("version=").append(encodeUrl(getProductVersion())).append('&');
            b.append("name=").append(encodeUrl(nameField.getText())).append('&');
            b.append("email=").append(encodeUrl(emailField.getText()));
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
            return false;
        }
        RegistrationThread regOnline = new RegistrationThread(this, b.toString());
        if (ProgressDialog.showProgress(this, LicenseStrings.CDKEY_REGISTERING_KEY, regOnline) == 0) {
            if (DebugLog.enabled) System.out.println("Register progress complete!");
            switch (regOnline.getResponseCode()) {
                case 200 :
                    showError(LicenseStrings.CDKEY_REGISTERING_SUCCESS_KEY);
                    isSuccess = true;
                    break;
                case 400 :
                    showError(LicenseStrings.CDKEY_REGISTERING_FAIL_KEY);
                    break;
                case 401 :
                    showError(LicenseStrings.CDKEY_REGISTERING_CANCELED_KEY);
                    break;
                case 500 :
                    showError(LicenseStrings.CDKEY_REGISTERING_FAIL_CONNECTION_KEY);
                    break;
                default :
                    showError(LicenseStrings.CDKEY_REGISTERING_CANCELED_KEY);
                    break;
            }
        } else {
            if (DebugLog.enabled) System.out.println("Register progress failed!");
            showError(LicenseStrings.CDKEY_REGISTERING_CANCELED_KEY);
        }
        return isSuccess;
    }

    /**
     * URLEncoder.encode with a charset name declares UnsupportedEncodingException, hence the
     * throws clause.
     */
    private String encodeUrl(String str) throws Exception {
        return URLEncoder.encode(str, "UTF-8");
    }
    
	/**
	 * Short platform code for the os parameter; null when none of the three platform checks match.
	 */
	private String getOsName() {
        if (PlatformUtil.isWindows()) {
            return "win";
        } else if (PlatformUtil.isLinux()) {
            return "lnx";
        } else if (PlatformUtil.isMac()) {
            return "mac";
        }
        return null;
    }

    /**
     * Fixed text sent as the version parameter.
     */
    private String getProductVersion() {
        return "3.6.1219.82";
    }

    /**
     * Package-level route to the private closeDialog, so this way of closing follows the same
     * exit-or-hide rules.
     */
    static void dismissDialog(CDKeyDialog dlg) {
        dlg.closeDialog();
    }
}
