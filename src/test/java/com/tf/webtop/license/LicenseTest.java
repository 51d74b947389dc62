/*
 * Exercises the licence code inside this JVM. The tests check that stored values are not written
 * in plain text, how the trial message and expiry follow the start time, that the CD-key dialog
 * refuses an invalid key and clears only a typed serial, that a hidden time-bomb warning stays
 * hidden, and that applications without a company licence are disabled. Dialogs are found by
 * polling Window.getWindows, and the test thread interacts with Swing components through
 * invokeLater or invokeAndWait.
 */
package com.tf.webtop.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.license.timebomb.AspTimeBomb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseTest {

    /**
     * One day in milliseconds; the long literal keeps the product from overflowing an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void licenceManager() {
        // Creates one LicenseManager before any test runs; the instance itself is not kept.
        new LicenseManager();
    }

    /** Waits for a shown window of the class and returns it. */
    public static <T extends Window> T await(Class<T> type) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 seconds, and returns the first showing window of
        // the class.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /**
     * Depth-first search of the component tree; returns null when no JOptionPane is nested
     * anywhere in it.
     */
    private static JOptionPane optionPane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container) {
                JOptionPane p = optionPane((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void storedValuesAreScrambledOnDiskAndReadBack() throws Exception {
        LicenseProperties.getInstance().putStringValue("user", "Ann Example");
        // Reading the file as ISO-8859-1 maps each byte to one char, so any file contents decode
        // and the plain name would show up if it were stored as is.
        String file = new String(Files.readAllBytes(new File(LicenseFile.getIniPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(file, file.contains("Ann Example"));
        // A fresh instance that reloads the file must recover the original value.
        LicenseProperties fresh = LicenseProperties.createInstance();
        fresh.loadDefaultFile();
        assertEquals("Ann Example", fresh.getStringValue("user"));
    }

    @Test
    public void theTrialCountsDownFromItsDatesAndThenExpires() {
        TrialLicense trial = new TrialLicense();
        // A start 5.5 days ahead must read as 6 days, so partial days count up.
        trial.setStartTime(System.currentTimeMillis() + 5 * DAY + DAY / 2);
        assertFalse(trial.isExpired());
        assertTrue(trial.getMessage(), trial.getMessage().contains(" 6 day"));
        // Half a day ahead is reported as the last day, not as 1 day.
        trial.setStartTime(System.currentTimeMillis() + DAY / 2);
        assertFalse(trial.isExpired());
        assertTrue(trial.getMessage(), trial.getMessage().contains("last day"));
        // A start one day in the past already counts as expired.
        trial.setStartTime(System.currentTimeMillis() - DAY);
        assertTrue("past the start", trial.isExpired());
        trial.setStartTime(System.currentTimeMillis() - 40 * DAY);
        assertTrue(trial.isExpired());
        assertTrue(trial.getMessage().contains("expired"));
    }

    @Test
    public void aKeyIsRefusedAndOnlyATypedOneIsCleared() throws Exception {
        assertFalse(LicenseManager.validateKey("ABCDE-12345-FGHIJ-67890"));
        // Runs twice: first with no preset, where a key is typed, then with the tfo.nag.serial
        // property set before the dialog is built.
        for (String preset : new String[] { null, "PRESET-KEY" }) {
            if (preset != null) {
                System.setProperty("tfo.nag.serial", preset);
            }
            final CDKeyDialog dialog = new CDKeyDialog();
            // Cleared right after construction, so the next pass and later tests do not see the
            // preset.
            System.clearProperty("tfo.nag.serial");
            final JTextField serial = (JTextField) dialog.findComponent("tf_serial");
            ((JTextField) dialog.findComponent("tf_name")).setText("Ann");
            ((JTextField) dialog.findComponent("tf_email")).setText("ann@example.org");
            if (preset == null) {
                serial.setText("ABCDE-12345-FGHIJ-67890");
            }
            // invokeLater keeps the test thread free while the refusal's modal message blocks
            // inside actionPerformed.
            SwingUtilities.invokeLater(() -> dialog.actionPerformed(new ActionEvent(serial, 0, "")));
            JDialog message = null;
            // Polls up to 5 seconds for any showing JDialog that contains a JOptionPane.
            for (int i = 0; i < 100 && message == null; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && optionPane((JDialog) w) != null) {
                        message = (JDialog) w;
                    }
                }
            }
            assertNotNull("the refusal is shown", message);
            assertEquals(LicenseStrings.CDKEY_INVALIDKEY_ERROR_KEY, optionPane(message).getMessage());
            final JDialog shown = message;
            // Hiding the message on the event thread lets actionPerformed return; the short sleep
            // gives the dialog time to act on the field afterwards.
            SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
            Thread.sleep(200);
            // A typed serial is cleared to empty, but a preset one is kept.
            assertEquals(preset == null ? "" : preset, serial.getText());
            dialog.dispose();
        }
    }

    @Test
    public void aWarningThatIsHiddenStaysHidden() throws Exception {
        // English resources make the date read December 31, 2099, which the label check expects.
        TimeBombResources.setLocale(java.util.Locale.ENGLISH);
        // Removes the hide flag so the first call shows the warning.
        SystemProperties.getInstance().remove(Timebomb.atbKeyHide);
        // handleAction runs on its own thread because it waits while the warning is open; the join
        // below follows the OK click.
        Thread warn = new Thread(() -> AspTimeBomb.handleAction(0, "20991231"));
        warn.start();
        final TimeBombWarningDialog dialog = await(TimeBombWarningDialog.class);
        // The dialog must be exactly its preferred size.
        assertEquals("packed to its layout", dialog.getPreferredSize(), dialog.getSize());
        assertTrue(((TFMultiLineLabel) dialog.findComponent("IDC_TBOMB_MULTILABEL")).getText().contains("December 31, 2099"));
        // Ticks the checkbox and presses OK on the event thread, which stores the hide flag.
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) dialog.findComponent("IDC_TBOMB_CHECKBOX")).setSelected(true);
            ((AbstractButton) dialog.findComponent("IDC_TBOMB_OK_BUTTON")).doClick();
        });
        warn.join(5000);
        assertNotNull(SystemProperties.getInstance().getProperty(Timebomb.atbKeyHide));
        Thread again = new Thread(() -> AspTimeBomb.handleAction(0, "20991231"));
        again.start();
        // With the flag stored, the second call must finish within 5 seconds without showing a
        // dialog.
        again.join(5000);
        assertFalse("no second warning", again.isAlive());
    }

    @Test
    public void anApplicationWithoutACompanyLicenceIsNotEnabled() {
        // No company licence is set up here, so both the editor check and the Calc app check are
        // false.
        assertFalse(LicenseFile.isAppEnabled("WRITE_EDITOR"));
        assertFalse(LicenseManager.checkApp(com.tf.webtop.launcher.LauncherComponent.CALC));
    }
}
