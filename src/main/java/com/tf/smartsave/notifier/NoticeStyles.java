package com.tf.smartsave.notifier;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Static helpers that build the StyledDocuments shown in notice windows and switch underlining on
 * the whole text.
 */
public class NoticeStyles {

	/**
	 * Get the full screen size. Excluded Taskbar
	 * 
	 * @return Full Screen Rectangle
	 */
	public static Rectangle screenBounds() {
		// Callers use this rectangle's width and height as the right and bottom edges when placing
		// a notice.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/**
	 * Make New StyledDocument
	 * 
	 * @param title Title String
	 * @param paragraphs Paragraphs
	 * @return Result StyledDocument.
	 */
	public static StyledDocument buildParagraphs(String title, String[] paragraphs) {
		StyledDocument doc = new DefaultStyledDocument();
		try {
			MutableAttributeSet attr = defaultAttributes();

			// Set attr. (Title style)
			StyleConstants.setForeground(attr, Color.BLUE);
			StyleConstants.setBold(attr, true);
			// On the still empty document, offset 0 with length 0 targets the first paragraph, so
			// the title paragraph takes these attributes before any text exists.
			doc.setParagraphAttributes(0, 0, attr, false);
			// Add title line.
			doc.insertString(0, title + "\n", attr);
			// Null entries are skipped. Each kept string gets a trailing newline so it forms its
			// own paragraph.
			for (String str : paragraphs) {
				if (str != null) {
					// init attr. (Default Style)
					attr = defaultAttributes();
					// paragraph style
					doc.setParagraphAttributes(doc.getLength(), str.length() + 1, attr, false);
					doc.insertString(doc.getLength(), str + "\n", attr);
				}
			}
		} catch (BadLocationException e) { e.printStackTrace(); }

		// On a BadLocationException the partly built document is still returned.
		return doc;
	}
	
	
	/**
	 * Add highlighted text. (Black, non-bold font)
	 * 
	 * @param title Notice title
	 * @param highlight Target string for highlight. 
	 * @param body Notice body
	 * @return Result StyledDocument.
	 */
	public static StyledDocument buildHighlighted(String title, String highlight, String body) {
		StyledDocument doc = new DefaultStyledDocument();
		try {
			// init attr. (Title style)
			MutableAttributeSet attr = defaultAttributes();
			StyleConstants.setForeground(attr, Color.BLUE);
			StyleConstants.setBold(attr, true);
			doc.setCharacterAttributes(0, title.length() + 1, attr, false);
			// Title line.
			doc.insertString(0, title + "\n", attr);
			
			// Highlight Style
			attr = new SimpleAttributeSet();
			StyleConstants.setForeground(attr, Color.BLACK);
			StyleConstants.setBold(attr, false);
			// Only the first occurrence of highlight in the title is restyled, and it must occur
			// there. Example: title "Upload failed: a.ppt" with highlight "a.ppt" gives offset 15
			// and length 5.
			doc.setCharacterAttributes(title.indexOf(highlight), highlight.length(), attr, false);
			
			// Space above the body paragraph.
			attr = new SimpleAttributeSet();
			StyleConstants.setSpaceAbove(attr, 5f);
			// 5 points of space go above the paragraph that starts at the current end, which is
			// where the body is inserted next.
			doc.setParagraphAttributes(doc.getLength(), body.length() + 1, attr, false);

			attr = defaultAttributes();
			doc.setCharacterAttributes(doc.getLength(), body.length() + 1, attr, false);
			doc.insertString(doc.getLength(), body + "\n", attr);
			
		} catch (BadLocationException e) { e.printStackTrace(); }

		return doc;
	}
	
	
	/**
	 * Merges underline into the existing attributes (replace is false), so colours and bold stay.
	 * Returns the same document.
	 */
	public static StyledDocument underline(StyledDocument doc){
		// Underline the whole document.
		MutableAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setUnderline(attr, true);
		doc.setCharacterAttributes(0, doc.getLength(), attr, false);
		return doc;
	}
	

	/**
	 * Mirror of underline: clears only the underline attribute and keeps everything else.
	 */
	public static StyledDocument removeUnderline(StyledDocument doc){
		// Remove the underline from the whole document.
		MutableAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setUnderline(attr, false);
		doc.setCharacterAttributes(0, doc.getLength(), attr, false);
		return doc;
	}
	
	
	/**
	 * Generate default text attributes. 
	 * 
	 * @return MutableAttributeSet
	 */
	private static MutableAttributeSet defaultAttributes(){
		// A new set on every call, so callers can change it without affecting other paragraphs.
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setAlignment(attr, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontSize(attr, 12);
		StyleConstants.setForeground(attr, Color.BLACK);
		StyleConstants.setUnderline(attr, false);
		StyleConstants.setBold(attr, false);
		StyleConstants.setItalic(attr, false);
		// A negative value draws the lines closer together than the font's normal spacing.
		StyleConstants.setLineSpacing(attr, -0.1f);
		return attr;
	}
}
