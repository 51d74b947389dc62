/*
 * Loads the auto-sync flag and interval from the system properties into the dialog's check box and
 * combo box on initialize, and writes them back on apply.
 */
package com.tf.webtop.pref;

import com.tf.webtop.SystemProperties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * The online tab: whether saved documents are synchronized on their own, and how often.
 */
class PremiumPage extends PrefPage {

    /**
     * These are the intervals offered. The stored term is selected by equal Integer value, so a
     * stored value that is not in this list matches no item.
     */
    private static final Integer[] TERMS = { 5, 10, 20, 30, 60 };

    private JCheckBox autoSync;

    private JComboBox term;

    PremiumPage(PreferencesDialog dialog) {
        super(dialog);
    }

    public void initialize() {
        SystemProperties sp = SystemProperties.getInstance();
        autoSync = (JCheckBox) dialog.findControl("IDC_PREMIUM_AUTOSYNC");
        autoSync.setSelected(sp.isAutoSyncEnabled());
        term = (JComboBox) dialog.findControl("IDC_PREMIUM_SYNC_TERM");
        // Cancel runs initialize again, so the items are added only when the combo box is still
        // empty, which keeps them from doubling.
        if (term.getItemCount() == 0) {
            for (Integer t : TERMS) {
                term.addItem(t);
            }
        }
        term.setRenderer(new AutoSyncUnitRenderer(this));
        term.setSelectedItem(Integer.valueOf(sp.getAutoSyncTerm()));
    }

    public void apply() {
        SystemProperties sp = SystemProperties.getInstance();
        sp.setAutoSync(String.valueOf(autoSync.isSelected()));
        // With no selection, the stored term is kept.
        if (term.getSelectedItem() != null) {
            sp.setAutoSyncTerm(((Integer) term.getSelectedItem()).intValue());
        }
    }
}
