/*
 * A modal dialog that loads its layout from a .ui resource and fills it with an image, a localized
 * title, a message and two button labels. It records which button closed it. populate fetches
 * components by string id, so those ids must match the ids in the layout file. The caller reads
 * result through getResult after setVisible returns.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.abs.UIDialog;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.license.TimeBombResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PremiumTimeBombDialog extends UIDialog implements ActionListener {
  private static final long serialVersionUID = -8645718186880176476L;
  /**
   * Starts at 1, so a dialog closed without either button reads as the close choice.
   */
  private int result = 1;

  public PremiumTimeBombDialog(String message) {
    super();

    setModal(true);
    setUIClassLoader(getClass().getClassLoader());
    loadUI("com/tf/webtop/resources/PremiumTimeBombDlg.ui", ResourceManager.getInstance().getDialogResources());

    populate(message);
  }

  private void populate(String message) {
    ResourceManager rm = ResourceManager.getInstance();
    Image image = rm.loadImage("com/tf/webtop/images/premium_timebomb.gif");
    // If the image cannot be loaded, w and h stay 0 and the image panel takes no space.
    int w = 0;
    int h = 0;
    if (image != null) {
      w = image.getWidth(this);
      h = image.getHeight(this);
    }
    JPanel imageP = new ImagePanel(image, w, h);
    imageP.setPreferredSize(new Dimension(w, h));
    JPanel panelImage = (JPanel) getUIComponent("CID_PANEL_IMAGE");
    panelImage.add(imageP);

    String title = TimeBombResources.getString("PremiumTimeBombTitle");
    String yesString = TimeBombResources.getString("PremiumTimeBombYesButton");
    String noString = TimeBombResources.getString("PremiumTimeBombNoButton");

    setTitle(title);

    JLabel lblMessage = (JLabel) getUIComponent("CID_LABEL_MSG");
    JButton btnDownload = (JButton) getUIComponent("CID_BUTTON_DOWNLOAD");
    JButton btnClose = (JButton) getUIComponent("CID_BUTTON_CLOSE");

    lblMessage.setText(message);
    btnDownload.setText(yesString);
    btnClose.setText(noString);

    // actionPerformed tells the buttons apart only by these commands. Any command other than "OK"
    // counts as close.
    btnDownload.setActionCommand("OK");
    btnClose.setActionCommand("NO");

    btnDownload.addActionListener(this);
    btnClose.addActionListener(this);

    JPanel panelContent = (JPanel) getUIComponent("CID_PANEL_CONTENT");
    JPanel panelMsg = (JPanel) getUIComponent("CID_PANEL_MSG");
    JPanel panelButton = (JPanel) getUIComponent("CID_PANEL_BUTTON");

    panelContent.setBackground(Color.white);
    panelMsg.setBackground(Color.white);
    panelButton.setBackground(Color.white);
  }

  public int getResult() {
    return result;
  }

  /**
   * Sets result to 0 for download and to 1 otherwise. dispose ends the modal wait in the caller.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("OK")) { // $NON-NLS-1$
      result = 0;
      dispose();
    } else {
      result = 1;
      dispose();
    }
  }
}
