/*
 * Builds a row of three buttons for one upload in the dialog's table, with labels and enabled
 * states that follow the item's state. The first button switches between the labels[0] action,
 * which cancels the running FileUploader and re-queues the item, and the labels[3] action, which
 * re-caches the file through SmartSaveManager. labels[1] retries through UploadQueue, and
 * labels[2] retries after a Save As dialog. Actions are told apart by the clicked button's text,
 * so the four labels must differ.
 */
package com.tf.smartsave;

import com.tf.common.layout.Strut;
import com.tf.io.StoreHandlerRegistry;
import com.tf.io.XFile;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class UploadButtonPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 3746462744465425582L;
	private JButton [] buttons;	
	private UploadItem item;
	
	/**
	 * Resolved once when the class loads, so later locale changes do not relabel the buttons.
	 */
	static String[] labels = { ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_TABLE_BTN1),
								ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_TABLE_BTN2),
								ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_TABLE_BTN3),
								ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_TABLE_BTN4) } ;
	
	public UploadButtonPanel(UploadItem item) {
		super();
		setBackground(Color.white);
		setVisible(true);
		this.item = item;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		buttons = new JButton[3];
		for(int i=0; i<buttons.length; i++) {
			add(new Strut(10));
			
			// An item in states 101 to 105 starts with labels[3] on the first button; any other
			// state shows labels[0].
			if(i==0 && isUploadActive(this.item.state)) {
				buttons[i] = new JButton(labels[3]); //upload start
			} else {
				buttons[i] = new JButton(labels[i]);
			}	
			
			buttons[i].setOpaque(true);
            buttons[i].addActionListener(UploadButtonPanel.this);
            
            //포커스 버튼 제거
            buttons[i].setFocusPainted(false);
			add(buttons[i]);
		}
		
		add(new Strut(10));
		
		// For states other than 101 to 105, the retry and save-as buttons start out disabled.
		if(!isUploadActive(this.item.state)) {
			buttons[1].setEnabled(false);
			buttons[2].setEnabled(false);
		}
	}
	
	/**
	 * Returns true exactly for the missing-source, failure, nothing-copied and cancelled states
	 * that FileUploader sets.
	 */
	private boolean isUploadActive(int state) {
		switch(state) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
				return true;
		}
		return false;
		
	}
	
	public JButton getButton(int index) {
		return buttons[index];
	}

	public JButton[] getButtons() {
		return buttons;
	}
	
	/**
	 * Paint the component and it's children
	 */
	@Override
	public void paintComponents(Graphics g) {
		super.paintComponents(g);
		paintChildren(g);
	}
	
	public void actionPerformed(ActionEvent e) {
		String str = ((JButton)e.getSource()).getText();
		if(str.equals(labels[0])) { //"stop(cancel) upload progress..."
			// The uploader is looked up by item.path; if there is none, the click does nothing.
			FileUploader uploader = ((SmartSaveManager) StoreHandlerRegistry.getHandler()).getUploadTask(item.path);
			if(uploader!=null) {
				uploader.cancel(true);
				// cancel itself sets 104, so the loop repeats only if run overwrites the state in
				// between; it spins on the event thread.
				while(uploader.getState() != 104) {
					uploader.cancel(true);
				}
				// The item's own task is re-submitted, then the first button switches to labels[3]
				// and the other two buttons are enabled.
				UploadQueue.getInstance().start(item.file, item.task, item.path, false);
				buttons[0].setText(labels[3]);
				buttons[1].setEnabled(true);
				buttons[2].setEnabled(true);
			}
			
		} else if(str.equals(labels[1])) { //"Retry"
			// The cached copy is what the retry sends, so it is kept.
			UploadQueue.getInstance().retry(item);
		} else if(str.equals(labels[2])) { //"SaveAs"
			XFile source = new XFile(item.file
					.getAbsolutePath());
			if (source.exists()) {
				boolean isRenamed = SmartSaveUtil.saveAsDialog(this, source);
				// saveAsDialog returns true only when a target was chosen and the rename did not
				// succeed, which is the case that retries here.
				if (isRenamed) {
					UploadQueue.getInstance().retry(item);
				}
			}
		} else if(str.equals(labels[3])) {//"Upload"
			XFile file = item.file;
			String path = item.path;
			// Nothing happens if the file no longer exists.
			if(file.exists()) {
				((SmartSaveManager) StoreHandlerRegistry.getHandler()).cacheFile(file, path);
				
				buttons[0].setText(labels[0]);
				buttons[1].setEnabled(false);
				buttons[2].setEnabled(false);
			}
		}
	}
}
