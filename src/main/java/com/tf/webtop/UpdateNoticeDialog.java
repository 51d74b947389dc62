/*
 * Shows a release note in a read-only, word-wrapping, vertically scrolling text area above a large
 * Update button whose listener asks for a jar-file update. As an office app it is a non-editor
 * that opens nothing, has no document, path or type, and agrees to every quit.
 */
package com.tf.webtop;

import com.tf.common.api.Document;
import com.tf.common.api.OfficeApp;
import com.tf.common.kong.Kong;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class UpdateNoticeDialog extends Kong implements OfficeApp {
private static final long serialVersionUID = 3621546001294793534L;
	/**
	 * Created with the object rather than in init, so the release-note setters and getter work
	 * before the layout is built.
	 */
	private JTextArea releaseNoteArea = new JTextArea();
	
	@Override
	protected void dispose() {
	}

	@Override
	protected void init() {
		setDocumentTitle("Update Notice");
		setLayout(new BorderLayout());
		
		JPanel releaseNotePanel = new JPanel();
		TitledBorder releaseNoteBorder = new TitledBorder("Release Note");
		releaseNotePanel.setLayout(new BorderLayout());
		releaseNotePanel.setBorder(releaseNoteBorder);
		releaseNoteArea.setLineWrap(true);
		releaseNoteArea.setWrapStyleWord(true);
		releaseNoteArea.setEditable(false);
		// The vertical scroll bar is always shown and the horizontal one never, which together
		// with line wrapping keeps long notes inside the panel width.
		releaseNotePanel.add(new JScrollPane(releaseNoteArea, 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
		
		JButton installButton = new JButton(
				"<html><center><div style='font-size:30pt'>Update</div>" +
				"(All open windows will be closed)</center></html>");
		// The listener runs the update only when the manager's stored kind is jar files; other
		// kinds are reported and skipped.
		installButton.addActionListener(
				new UpdateInstallListener(this));
		
		this.add(releaseNotePanel, BorderLayout.CENTER);
		this.add(installButton, BorderLayout.SOUTH);
	}
	
	/**
	 * Adds to the existing note, whereas setReleaseNote replaces the whole text.
	 */
	public void appendReleaseNote(String msg) {
		this.releaseNoteArea.append(msg);
	}
	
	public void setReleaseNote(String msg) {
		this.releaseNoteArea.setText(msg);
	}
	
	public String getReleaseNote() {
		return this.releaseNoteArea.getText();
	}

	@Override
	public Window getWindow() {
		// Returns the owner of the dialog window, not the dialog itself.
		return getKongWindow().getDialogOwner();
	}

	@Override
	public boolean isEditor() {
		return false;
	}

	@Override
	public boolean canOpen() {
		return false;
	}

	@Override
	public Document getDocument() {
		return null;
	}

	@Override
	public String getFilePath() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public Document open(String filePath) {
		return null;
	}

	@Override
	public Document open(File file) {
		return null;
	}

	@Override
	public boolean quit(int option) {
		return true;
	}

}
