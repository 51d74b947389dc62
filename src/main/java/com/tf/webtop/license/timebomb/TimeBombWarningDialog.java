/*
 * A modal warning that shows a multi-line message, a checkbox and an OK button, with a layout
 * loaded from a .ui resource. If the checkbox is ticked when OK is pressed, it stores
 * "ATB_KEY_HIDE" in SystemProperties and saves them. AspTimeBomb checks that property before
 * showing its notice again.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.abs.UIDialog;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.SystemProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

public class TimeBombWarningDialog
  extends UIDialog
  implements ActionListener
{
  private static final long serialVersionUID = 4372545488032720720L;  
  
  private TFMultiLineLabel messageLabel = null;
  private JCheckBox hideCheckBox = null;
  private JButton okButton = null;

  public TimeBombWarningDialog(String message) {
    super();
    setModal(true);
    setUIClassLoader(getClass().getClassLoader());
    loadUI("com/tf/webtop/resources/TimeBombWarningDlg.ui", //$NON-NLS-1$
        ResourceManager.getInstance().getDialogResources());
    addWindowListener(new TimeBombWarningWindowAdapter(this));
    populate(message);
  }

  private void populate(String message) {
    setTitle(ResourceManager.getString("FrameTitleKey")); //$NON-NLS-1$
    // These ids must exist in the loaded layout, or the casts and the calls below fail.
    messageLabel = (TFMultiLineLabel) getUIComponent("IDC_TBOMB_MULTILABEL"); //$NON-NLS-1$
    hideCheckBox = (JCheckBox) getUIComponent("IDC_TBOMB_CHECKBOX"); //$NON-NLS-1$
    okButton = (JButton) getUIComponent("IDC_TBOMB_OK_BUTTON"); //$NON-NLS-1$

    messageLabel.setLabelText(message);
    okButton.addActionListener(this);
    okButton.requestFocus();
  }

  /**
   * Only the OK button is handled. The property value is simply its own key, because AspTimeBomb
   * tests only whether it is non-null.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == okButton) {
      if (hideCheckBox.isSelected()) {
        SystemProperties.getInstance().setProperty("ATB_KEY_HIDE", "ATB_KEY_HIDE"); //$NON-NLS-1$ //$NON-NLS-2$
        SystemProperties.getInstance().saveProperties();
      }
      dispose();
    }
  }
}
