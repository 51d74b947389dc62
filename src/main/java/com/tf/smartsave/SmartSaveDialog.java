/*
 * A single shared window listing uploads in a table backed by FileTableModel. Its columns are
 * built by hand: plain renderers for the first two, a status renderer for the third, and a button
 * renderer and editor for every later column. setRows replaces all rows from a list of UploadItem
 * and shows the uploading tray icon while any row carries the in-progress status text. showDialog
 * creates the window on first use, then sizes, centres and shows it each time.
 */
package com.tf.smartsave;

import com.tf.common.control.BaseFrame;
import com.tf.common.control.laf.TFTheme;
import com.tf.webtop.toolbar.AbstractTray;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class SmartSaveDialog extends BaseFrame {
	
	private static final long serialVersionUID = 1041440469681008401L;
	/**
	 * Created lazily by getInstance, which is not synchronized.
	 */
	private static SmartSaveDialog instance;	
	private JTable table;
	
	/**
	 * constructor
	 */
	private SmartSaveDialog(){
		initWindow();
	}
	
	/**
	 * get instance of Dialog
	 * @return SmartSaveDialog
	 */
	public static SmartSaveDialog getInstance() {
		if(instance == null) {
			instance = new SmartSaveDialog();
		}
		
		return instance;
	}
	
	public static SmartSaveDialog showDialog(){
		SmartSaveDialog dialog = getInstance();
		
		dialog.setSize(800, 420);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		// Centring uses width 800 but height 380 while the window is 420 tall; on a 1080-pixel
		// screen top is (1080-380)/2 = 350 instead of 330.
		int left = (screenSize.width - 800) / 2; 
		int top = (screenSize.height - 380) / 2; 
		dialog.setLocation(left, top);
		dialog.setVisible(true);
		return dialog;
	}
	
	public void hideDialog() {
		// Only hides the window; the instance and its table stay for the next showDialog.
		SmartSaveDialog.this.setVisible(false);
	}
	
	/**
	 * Dialog initialize
	 */
	private void initWindow() {
		
		this.setTitle("ThinkFree SmartSave");
		this.setIconImage(
				new ImageIcon(
						this.getClass().getResource(
								"/com/tf/smartsave/images/icon_smartsave.png"
								)
				).getImage()
		);
			
		JPanel panel = createTablePanel();
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);

		this.setResizable(true);
	}

	/**
	 * create table panel
	 * @return JPanel
	 */
	private JPanel createTablePanel() {
		// Create the table with our FileTableModel data model
		table = new JTable();
		// With automatic column creation off, setting the model does not replace the TableColumns
		// added below; each column's index k ties it to the matching model column.
		table.setAutoCreateColumnsFromModel(false);
		FileTableModel ftm = new FileTableModel();
		table.setModel(ftm);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		table.getTableHeader().setReorderingAllowed(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setRowHeight(25);
		table.setBackground(UiColors.getBackground());
		
		TableColumn tcolumn; 
		// Columns 0 and 1 get a plain renderer with the alignment from FileTableModel.columns,
		// column 2 a StatusRenderer, and every later column a ButtonRenderer with a ButtonEditor.
		for (int k = 0; k < ftm.getColumnCount(); k++) {
			tcolumn = null;
			if (k < 2){
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
				renderer.setBackground(UiColors.getBackground());
				renderer.setHorizontalAlignment(FileTableModel.columns[k].alignment);	

				tcolumn =
				new TableColumn(k,
						FileTableModel.columns[k].size, renderer, null);
				
				table.addColumn(tcolumn);
			} else if (k == 2) {
				StatusRenderer statusRenderer = new StatusRenderer();
				tcolumn =
				new TableColumn(k, FileTableModel.columns[k].size, statusRenderer, null);
				
				table.addColumn(tcolumn);
			} else {
				ButtonRenderer buttonRenderer = new ButtonRenderer();
				ButtonEditor buttonEditor = new ButtonEditor();
					tcolumn =
					new TableColumn(k, FileTableModel.columns[k].size, buttonRenderer, buttonEditor);
					table.addColumn(tcolumn);
			}
			
			// Every column gets its own HeaderRenderer instance.
			tcolumn.setHeaderRenderer(new HeaderRenderer());
		}
		
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBackground(TFTheme.getBackgroundColor());
		
		JScrollPane sp = new JScrollPane(table);
		sp.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new CornerButton(this));
		sp.getViewport().setBackground(UiColors.getBackground());
		tablePanel.add(sp, BorderLayout.CENTER);
		
		int topMargin = 35;
		tablePanel.setBorder(
				BorderFactory.createEmptyBorder(
						topMargin, 12, 12, 12));
		return tablePanel;		
		
	}
	
	
	public void addRow(UploadItem item) {
		((FileTableModel)table.getModel()).addRow(item);
		table.revalidate();
		table.repaint();
	}
	
	public void setRows(Vector fileList) {
		FileTableModel model = (FileTableModel)table.getModel();
		model.clearRows();
		// Removes any active cell editor before the rows are rebuilt, so an editor component does
		// not outlive the row it was editing.
		table.removeEditor();
		for (int i = 0; i < fileList.size(); i++) {
			model.addRow((UploadItem)fileList.get(i));
		}

		if(fileList.size() != 0) {
			boolean normalIcon = true;
			// Column 2 holds a StatusValue; the first row whose text equals STATE_MSG1 switches
			// the tray to the uploading icon and ends the scan.
			for (int j = 0; j < model.getRowCount(); j++) {
				StatusValue status = (StatusValue)model.getValueAt(j, 2);
				String tempStatus = status.getText();
				if (tempStatus.equals(ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_STATE_MSG1))) {
					String iconpath = "/com/tf/smartsave/images/icon_uploading.gif";
					AbstractTray.getInstance().setIcon(iconpath);
					normalIcon = false;
					break;
				}
			}

			// With no matching row, or with an empty list, the tray reloads its normal icon.
			if(normalIcon)
				AbstractTray.getInstance().reloadIcon();
		}
		else {
			AbstractTray.getInstance().reloadIcon();
		}
		
		// A full data-changed event after the rebuild makes the view redraw every row.
		model.fireTableDataChanged();
		table.clearSelection();
		table.revalidate();
		table.repaint();
	}
	
	public Component getComponent() {
		return table;
	}

	/**
	 * Opens the dialog on its own.
	 */
	public static void main(String[] args) {
		SmartSaveDialog.showDialog();
	}
}
