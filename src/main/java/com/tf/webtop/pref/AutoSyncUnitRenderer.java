package com.tf.webtop.pref;

import com.tf.webtop.ResourceManager;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * It renders auto-sync list.
 */
class AutoSyncUnitRenderer extends DefaultListCellRenderer {
	
	/**
	 * Parent premium page of this list renderer
	 */
	final PremiumPage owner;
	/**
	 * Constructor accepting a PremiumPage.
	 * @param page A PremiumPage that contains this renderer.
	 */
	AutoSyncUnitRenderer(PremiumPage page) {
        this.owner = page;
    }
	
	/**
	 * Gets cell renderer for the specified list.
	 * @param list list component to be rendered
	 * @param value cell value
	 * @param index cell index
	 * @param isSelected Is cell currently selected?
	 * @param cellHasFocus Does cell have focus?
	 * @return component that renders the auto-sync list
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call sets colors, font and border for the selection state; only the text
		// is replaced afterwards.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		// Cells must hold Integer values; any other type throws ClassCastException. A value of 5
		// is shown as "5" followed by the unit string.
		Integer val = (Integer)value;
		setText(Integer.toString(val.intValue())+" "+ResourceManager.getInstance().getDialogResources().getString("IDS_AUTO_SYNC_UNIT"));
		
		return this;
	}
}
