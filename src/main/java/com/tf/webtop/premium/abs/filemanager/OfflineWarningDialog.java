package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.dlg.LayoutDialog;
import com.tf.common.swing.FrameUtil;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.SystemProperties;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/** Warning dialog shown before logging out.
 * <br> This dialog uses default button controls such as OK and Cancel,
 * and so this class will be contoller for them.
 */
public class OfflineWarningDialog extends LayoutDialog
    implements ActionListener {
    private static final long serialVersionUID = 1L;
    
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;

    /**
     * The choice of this dialog; closing it without pressing a button cancels.
     */
    public int result = RESULT_CANCEL;
    
    private JButton okButton;
	private JButton cancelButton;
	private JCheckBox warningCheckBox;
    /** Loads layouts from file with locale. */
    protected void loadLayout() {
        ResourceManager manager = ResourceManager.getInstance();
        readLayout("com/tf/webtop/resources/OfflineWarningDialog.ui", manager.getDialogResources());
	}

    /** Binds components on this dialog. */
    protected void bindComponents() {
	    warningCheckBox = (JCheckBox)getControl("CID_CHECK_WARNING");
	    
		okButton = (JButton)getControl("CID_OK_BTN");
		cancelButton = (JButton)getControl("CID_CANCEL_BTN");
	}

    /** Adds listeners to the bound components. */
    protected void addListeners() {
	    warningCheckBox.addActionListener(this);
	    
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}
    
    protected void resetCheckBox() {
	    warningCheckBox.setSelected(false);
	}
	
    protected void setDialogTitle() {
        setTitle(ResourceManager.getString("PREMIUM_TITLE"));
    }

	 public int getResult() { 
	  	return result; 
	  } 
	  

	 public void actionPerformed(ActionEvent event) { 
	  	Object source= event.getSource(); 
	  	if (source == okButton) { 
	  		boolean folderWarningChecked =  warningCheckBox.isSelected();
	  		// A checked box stores "false", so the warning stops being shown next time.
	  		SystemProperties.getInstance().setOfflineWarning(Boolean.toString(!folderWarningChecked));
	  		result = RESULT_OK;
	  		dispose();
	  	} else if (source == cancelButton) {
	  		result = RESULT_CANCEL;
	        dispose();
	    } 
	 }
	 
	public OfflineWarningDialog() {
		initialize();
	}

	public OfflineWarningDialog(Frame arg0) {
		super(arg0);
		initialize();
	}

    public OfflineWarningDialog(Window parent) {
        // Frames are used as they are; any other window is resolved to its owning frame.
        this( parent instanceof Frame ? (Frame)parent : FrameUtil.getFrame( parent ) );
    }
}
