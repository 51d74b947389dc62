/*
 * Tests the loading of dialog layout files. They check that a text key missing from the bundle
 * shows the key itself, and that a control id not in the layout gives null. A layout whose control
 * names an unknown parent, or a layout path that cannot be found, is refused with
 * IllegalArgumentException. Each of the project's dialog layouts is also checked for every control
 * id its dialog looks up, at the expected Swing type.
 */
package com.tf.common.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.util.ResourceBundleLoader;

import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class UiLayoutTest {

    /**
     * Loads the English dialog strings through the test's own class loader, so loadUi can turn
     * IDS_ keys into text; the loadUiResource and loadUI calls below take no bundle of strings.
     */
    private static ResourceBundleLoader dialogStrings() {
        return ResourceBundleLoader.load("com.tf.webtop.resources.WebtopDialogResource", Locale.ENGLISH,
                UiLayoutTest.class.getClassLoader());
    }

    @Test
    public void aMissingTextShowsItsKeyAndAMissingIdIsNull() {
        ResourceDialog dialog = new ResourceDialog();
        // Test.ui is expected to hold a label with id "known" and a button with id "unknown",
        // whose text keys are resolved against dialogStrings.
        dialog.loadUi("com/tf/common/abs/Test.ui", dialogStrings());
        assertEquals("OK", ((JLabel) dialog.getControl("known")).getText());
        // A key the bundle lacks is not an error: the control's text is the key itself.
        assertEquals("IDS_NO_SUCH_KEY", ((JButton) dialog.getControl("unknown")).getText());
        assertEquals("Cancel", dialog.getResourceString("IDS_CANCEL"));
        // An id not in the layout gives null rather than an exception.
        assertNull(dialog.getControl("absent"));
        dialog.dispose();
    }

    @Test(expected = IllegalArgumentException.class)
    public void aControlInAnUnknownParentIsRefused() {
        // BadParent.ui places a control in a parent that it never declares, and the load is
        // expected to throw.
        new AbstractDialog().loadUiResource("com/tf/common/abs/BadParent.ui");
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMissingLayoutIsRefused() {
        // None.ui is not on the classpath, so the load must throw even though no bundle is given.
        new UIDialog().loadUI("com/tf/common/abs/None.ui", null);
    }

    /**
     * Each row is an id and the class the control must be an instance of, so a subclass of that
     * class also passes. The dialog is disposed after the check, which is why every layout below
     * gets a new AbstractDialog.
     */
    private static void expect(AbstractDialog dialog, Object[][] controls) {
        for (Object[] c : controls) {
            Object control = dialog.findComponent((String) c[0]);
            assertNotNull(c[0] + " missing", control);
            assertTrue(c[0] + " is " + control.getClass(), ((Class<?>) c[1]).isInstance(control));
        }
        dialog.dispose();
    }

    @Test
    public void theProjectsLayoutsHoldEveryControlTheirDialogsLookUp() {
        AbstractDialog d = new AbstractDialog();
        // The settings layout, with its tabs, font and look-and-feel panels and the panels that
        // hold user, registration, premium and proxy settings.
        d.loadUi("com/tf/webtop/resources/AdvSettingsUI.ui", dialogStrings());
        expect(d, new Object[][] { { "IDC_TABBEDPANE", JTabbedPane.class }, { "IDC_OK_BUTTON", JButton.class },
                { "IDC_CANCEL_BUTTON", JButton.class }, { "IDC_AA_CHECK", JCheckBox.class },
                { "IDC_DL_CHECK", JCheckBox.class }, { "IDC_AA_DESC", JTextArea.class }, { "IDC_DL_DESC", JTextArea.class },
                { "IDC_FA_LABEL", JTextArea.class }, { "IDC_FA_PANEL", JPanel.class }, { "IDC_FA_PANEL_CHECKBOX", JPanel.class },
                { "IDC_FA_CHECKBOX_WORD", JCheckBox.class }, { "IDC_FA_CHECKBOX_EXCEL", JCheckBox.class },
                { "IDC_FA_CHECKBOX_POWERPOINT", JCheckBox.class }, { "IDC_FONTS_OPT_ALL", JRadioButton.class },
                { "IDC_FONTS_OPT_LOGICAL", JRadioButton.class }, { "IDC_FONTS_DESC_LABEL", TFMultiLineLabel.class },
                { "IDC_FONTS_PANEL", JPanel.class }, { "IDC_LAF_LIST_PANEL", JPanel.class },
                { "IDC_LAF_DESC_MULTILABEL", TFMultiLineLabel.class }, { "IDC_UPGRADE_PANEL", JPanel.class },
                { "IDC_USERINFO_PANEL", JPanel.class }, { "IDC_REGISTRATION_PANEL", JPanel.class },
                { "IDC_PREMIUM_PANEL", JPanel.class }, { "IDC_PROXY_PANEL", JPanel.class } });
        d = new AbstractDialog();
        // The CD key layout is loaded without a bundle, so its ids are plain names rather than
        // IDC_ ones.
        d.loadUiResource("com/tf/webtop/resources/CDKeyDlg.ui");
        expect(d, new Object[][] { { "top_logo_image", JLabel.class }, { "label_message1", JLabel.class },
                { "label_message2", JLabel.class }, { "label_name", JLabel.class }, { "label_org", JLabel.class },
                { "label_serial", JLabel.class }, { "label_email", JLabel.class }, { "tf_name", JTextField.class },
                { "tf_org", JTextField.class }, { "tf_serial", JTextField.class }, { "tf_email", JTextField.class },
                { "cb_register", JCheckBox.class }, { "center_contents", JPanel.class },
                { "center_outer_contents", JPanel.class }, { "center_inner_contents", JPanel.class },
                { "bottom_buttons", JPanel.class }, { "bottom_inner_buttons", JPanel.class },
                { "btn_register", JButton.class }, { "btn_buy", JButton.class }, { "btn_later", JButton.class },
                { "btn_quit", JButton.class } });
        d = new AbstractDialog();
        d.loadUi("com/tf/webtop/resources/TimeBombWarningDlg.ui", dialogStrings());
        expect(d, new Object[][] { { "IDC_TBOMB_MULTILABEL", TFMultiLineLabel.class },
                { "IDC_TBOMB_CHECKBOX", JCheckBox.class }, { "IDC_TBOMB_OK_BUTTON", JButton.class } });
        d = new AbstractDialog();
        d.loadUi("com/tf/webtop/resources/PremiumTimeBombDlg.ui", dialogStrings());
        expect(d, new Object[][] { { "CID_PANEL_CONTENT", JPanel.class }, { "CID_PANEL_IMAGE", JPanel.class },
                { "CID_PANEL_MSG", JPanel.class }, { "CID_PANEL_BUTTON", JPanel.class }, { "CID_LABEL_MSG", JLabel.class },
                { "CID_BUTTON_DOWNLOAD", JButton.class }, { "CID_BUTTON_CLOSE", JButton.class } });
        d = new AbstractDialog();
        d.loadUi("com/tf/webtop/resources/OfflineWarningDialog.ui", dialogStrings());
        expect(d, new Object[][] { { "CID_CHECK_WARNING", JCheckBox.class }, { "CID_OK_BTN", JButton.class },
                { "CID_CANCEL_BTN", JButton.class } });
    }
}
