/*
 * Binds the update-check settings to the dialog: a check box for whether updates are allowed, four
 * radio buttons for when to check, and a check-now button.
 */
package com.tf.webtop.pref;

import com.tf.webtop.SystemProperties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * The update tab: whether updates are checked, when, and a button that checks at once.
 */
class UpgradePage extends PrefPage {

    /**
     * The order must match BootUpdatePolicy's declaration order, because button i stands for
     * values()[i]. For example, the third button, IDC_UP_WEEK, maps to WEEKLY.
     */
    private static final String[] SCHEDULE_IDS = { "IDC_UP_BOOT", "IDC_UP_STARTUP", "IDC_UP_WEEK", "IDC_UP_MONTH" };

    private final JRadioButton[] schedule = new JRadioButton[SCHEDULE_IDS.length];

    private JCheckBox allowed;

    private SettingsActionListener checkNow;

    UpgradePage(PreferencesDialog dialog) {
        super(dialog);
    }

    public void initialize() {
        SystemProperties sp = SystemProperties.getInstance();
        BootUpdatePolicy mode = sp.getBootMode();
        for (int i = 0; i < SCHEDULE_IDS.length; i++) {
            schedule[i] = (JRadioButton) dialog.findControl(SCHEDULE_IDS[i]);
            schedule[i].setSelected(BootUpdatePolicy.values()[i] == mode);
        }
        allowed = (JCheckBox) dialog.findControl("IDC_UP_ENABLE");
        allowed.setSelected(sp.isUpdateAllowed());
        // The listener is made and attached only once, because cancel calls initialize again.
        if (checkNow == null) {
            checkNow = new SettingsActionListener(this);
            ((JButton) dialog.findControl("IDC_UP_CHECK_NOW")).addActionListener(checkNow);
        }
    }

    public void apply() {
        SystemProperties sp = SystemProperties.getInstance();
        sp.setUpdateAllowed(allowed.isSelected());
        for (int i = 0; i < schedule.length; i++) {
            // If no button is selected, the stored mode stays. If several are selected, the last
            // one in order is stored.
            if (schedule[i].isSelected()) {
                sp.setBootMode(BootUpdatePolicy.values()[i]);
            }
        }
    }
}
