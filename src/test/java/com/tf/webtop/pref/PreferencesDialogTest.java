/*
 * Drives the preferences dialog that the tray's PrefsManager opens, clicking its controls by id
 * and comparing the results with SystemProperties. One test checks that OK stores anti-aliasing
 * and the boot update policy while Cancel leaves both as they were. It also checks which tabs
 * show. Another runs a trial licence check, then opens the Registration tab's CD-key dialog and
 * reads the trial's remaining days. A third applies a debug-log change directly and checks that it
 * asks for a relaunch. Tests share SystemProperties and LicenseProperties, so each test records or
 * restores the values it changes.
 */
package com.tf.webtop.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.webtop.SystemProperties;
import com.tf.webtop.license.CDKeyDialog;
import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.LicenseProperties;
import com.tf.webtop.license.LicenseTest;
import com.tf.webtop.toolbar.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class PreferencesDialogTest {

    @BeforeClass
    public static void licence() {
        // Builds a LicenseManager once before any test, since the tabs asserted below follow
        // licence state.
        new LicenseManager();
    }

    /** The settings dialog as the tray opens it, once it shows. */
    private static PreferencesDialog open() throws Exception {
        PrefsManager.getInstance().show();
        return LicenseTest.await(PreferencesDialog.class);
    }

    private static void click(final PreferencesDialog dialog, final String id) throws Exception {
        // invokeAndWait runs the click on the event dispatch thread and returns only after the
        // button's listeners finish, so the assertions that follow see its effects.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((AbstractButton) dialog.findControl(id)).doClick();
            }
        });
    }

    private static boolean selected(PreferencesDialog dialog, String id) {
        return ((AbstractButton) dialog.findControl(id)).isSelected();
    }

    @Test
    public void okKeepsTheChangesCancelDropsThemAndTabsFollowLicenceAndEdition() throws Exception {
        SystemProperties sp = SystemProperties.getInstance();
        PreferencesDialog dialog = open();
        JTabbedPane tabs = (JTabbedPane) dialog.findControl("IDC_TABBEDPANE");
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        // These tabs and their order are what this licence and edition produce. The Registration
        // tab is used by the trial test below.
        assertEquals("[General, Appearance, Update, Registration]", titles.toString());

        // Records the starting value so the test toggles it from whatever was stored before and
        // works either way.
        boolean aa = selected(dialog, "IDC_AA_CHECK");
        click(dialog, "IDC_AA_CHECK");
        click(dialog, "IDC_UP_WEEK");
        click(dialog, "IDC_OK_BUTTON");
        assertFalse(dialog.isShowing());
        assertEquals(Boolean.valueOf(!aa), sp.getUseAntiAliasing());
        assertEquals(BootUpdatePolicy.WEEKLY, sp.getBootMode());
        // Choosing weekly and pressing OK also leaves a .week marker under tfo.home/.update.
        assertTrue(new File(System.getProperty("tfo.home"), ".update/.week").exists());

        // A fresh dialog must show the stored values, not the controls' defaults.
        dialog = open();
        assertEquals(!aa, selected(dialog, "IDC_AA_CHECK"));
        assertTrue(selected(dialog, "IDC_UP_WEEK"));
        click(dialog, "IDC_AA_CHECK");
        click(dialog, "IDC_UP_MONTH");
        click(dialog, "IDC_CANCEL_BUTTON");
        // Cancel after changing both controls leaves the stored settings from the first OK in
        // place.
        assertEquals(Boolean.valueOf(!aa), sp.getUseAntiAliasing());
        assertEquals(BootUpdatePolicy.WEEKLY, sp.getBootMode());

        dialog = open();
        // A third opening shows that the cancelled changes are not carried over by the dialog
        // either.
        assertEquals("the cancelled change is not shown", !aa, selected(dialog, "IDC_AA_CHECK"));
        assertTrue(selected(dialog, "IDC_UP_WEEK"));
        click(dialog, "IDC_CANCEL_BUTTON");
    }

    /** Answers the CD-key dialog with Later and returns its message. */
    private static String later(final CDKeyDialog key) throws Exception {
        // The message is read before Later is clicked, while the label still holds it.
        String message = ((JLabel) key.findComponent("label_message1")).getText();
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) key.findComponent("btn_later")).doClick());
        return message;
    }

    @Test
    public void registerOnTheRegistrationTabOfATrialOpensTheCdKeyDialogWithTheTrialsState() throws Exception {
        // Sets nag.start to one second short of ten days from now (now + 864,000,000 ms − 1,000
        // ms). The CD-key dialog is then expected to report " 10 day(s)".
        LicenseProperties.getInstance().putStringValue("nag.start", String.valueOf(System.currentTimeMillis() + 10 * 86400000L - 1000));
        // checkApp runs on its own thread so this thread is free to answer the CD-key dialog it
        // opens with Later. join then waits at most five seconds for it.
        Thread start = new Thread(() -> LicenseManager.checkApp(new LicenseManager()));
        start.start();
        later(LicenseTest.await(CDKeyDialog.class));
        start.join(5000);
        final PreferencesDialog dialog = open();
        assertFalse(((JTextArea) dialog.findControl("IDC_REG_DESC")).getText().isEmpty());
        // invokeLater rather than invokeAndWait: the click opens the CD-key dialog and may not
        // return until that dialog is answered. The next line answers it from this thread.
        SwingUtilities.invokeLater(() -> ((AbstractButton) dialog.findControl("IDC_REG_BUTTON")).doClick());
        String message = later(LicenseTest.await(CDKeyDialog.class));
        assertTrue(message, message.contains(" 10 day(s)"));
        click(dialog, "IDC_CANCEL_BUTTON");
    }

    @Test
    public void theDebugLogNeedsARelaunchAndThePageStoresIt() throws Exception {
        // The dialog is built but never shown; applyChanges is called directly.
        PreferencesDialog dialog = new PreferencesDialog();
        boolean debug = SystemProperties.getInstance().isDebugEnabled();
        ((AbstractButton) dialog.findControl("IDC_DL_CHECK")).setSelected(!debug);
        // setSelected changes the box without a click, so only applyChanges acts on it.
        ApplyResult result = dialog.applyChanges();
        assertTrue(result.confirmRelaunch);
        assertTrue(result.doExit);
        assertEquals(!debug, SystemProperties.getInstance().isDebugEnabled());
        // Restores the debug setting so later tests and runs start from the value found.
        SystemProperties.getInstance().setDebugEnabled(debug);
        dialog.dispose();
    }
}
