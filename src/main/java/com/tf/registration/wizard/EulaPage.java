/*
 * Builds the license-agreement step: a short description at the top, the agreement text loaded
 * from a classpath resource in a gray scrolling box in the middle, and accept and decline radio
 * buttons at the bottom, with one confirm action. Decline is preselected, and both buttons report
 * changes through item listeners that are given this page. The agreed field holds the page's
 * record of the choice. Cancelling logs a line to standard error and exits the application.
 */
package com.tf.registration.wizard;

import com.tf.common.manager.ProductInfo;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationResources;
import com.tf.webtop.ThinkfreeOffice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * A wizard page for accepting the end-user license agreement.
 *
 * <b>Here are resources used in this class.</b><br>
 * <pre>
 *  com/tf/registration/resources/EULA.properties
 * </pre>
 */
public class EulaPage extends WizardPage {
    /** did the user agree to the terms? */
    private boolean agreed;

    public EulaPage(Wizard wizard, RegistrationActor registration) {
        super(wizard, registration);
        // Runs after the superclass constructor has built the page, including the radio buttons
        // and their preselection, so any value stored during that build is replaced by false here.
        agreed = false;
    }

    @Override
    protected JPanel createDescriptionPanel() {
        JPanel result = new JPanel();
        result.setOpaque(true);
        result.setBackground(Color.WHITE);
        // In this BorderLayout the description goes north, the agreement text goes in the center
        // where it takes the spare height, and the choices go south.
        result.setLayout(new BorderLayout());

        String desc = null;
        desc = ProductInfo.resolve(RegistrationResources.getString("SID_REGISTRATION_EUAL_DESC"));

        JTextArea textPanel = new JTextArea();
        textPanel.setFocusable(false);
        textPanel.setEditable(false);
        textPanel.setOpaque(false);
        textPanel.setLineWrap(true);
        textPanel.setWrapStyleWord(true);
        textPanel.append(desc);
        JScrollPane scrollPane = new JScrollPane(textPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        String eulaText = "";
        StringBuilder builder = new StringBuilder();
        try {
            // The resource is read through the class loader, so the path has no leading slash. It
            // is decoded as UTF-8 whatever the platform charset is.
            InputStream input = this.getClass().getClassLoader()
                    .getResourceAsStream("com/tf/registration/resources/EULA.properties");
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            BufferedReader buffReader = new BufferedReader(reader);
            String aString = null;
            // readLine strips line endings, so each line gets a "\n" back: a three-line file
            // becomes three lines that each end in "\n", and CRLF files come out with plain "\n".
            while ((aString = buffReader.readLine()) != null) {
                builder.append(aString);
                builder.append("\n");
            }
            buffReader.close();
            reader.close();
            input.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        eulaText = builder.toString();

        JPanel centerPanel = new JPanel();
        centerPanel.setOpaque(true);
        centerPanel.setBackground(Color.WHITE);
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));

        JTextArea eulaTextPane = new JTextArea();
        eulaTextPane.setLineWrap(true);
        eulaTextPane.setWrapStyleWord(true);
        eulaTextPane.setEditable(false);
        eulaTextPane.setText(eulaText);
        eulaTextPane.setOpaque(true);
        eulaTextPane.setBackground(backgroundColor);
        Border textPaneBorder = eulaTextPane.getBorder();
        // Adds 5 pixels of empty space above and below the text, outside the text area's existing
        // border.
        eulaTextPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0),
                                                                  textPaneBorder));
        JScrollPane eulaScrollPane = new JScrollPane(eulaTextPane);
        eulaScrollPane.getViewport().setOpaque(true);
        eulaScrollPane.getViewport().setBackground(backgroundColor);
        centerPanel.add(eulaScrollPane);
        centerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        String text = "";
        text = RegistrationResources.getString("SID_REGISTRATION_EUAL_DESC_ACCEPT");
        JRadioButton acceptButton = new JRadioButton(text);
        acceptButton.setOpaque(true);
        acceptButton.setBackground(Color.WHITE);
        acceptButton.addItemListener(new AcceptItemListener(this));
        text = RegistrationResources.getString("SID_REGISTRATION_EUAL_DESC_NOT_ACCEPT");
        JRadioButton decilineButton = new JRadioButton(text);
        decilineButton.setOpaque(true);
        decilineButton.setBackground(Color.WHITE);
        decilineButton.addItemListener(new DeclineItemListener(this));

        // The group makes the two choices mutually exclusive. Selecting decline last makes it the
        // initial state and fires its item listener.
        ButtonGroup bg = new ButtonGroup();
        bg.add(acceptButton);
        bg.add(decilineButton);
        decilineButton.setSelected(true);

        JPanel choicePanel = new JPanel();
        choicePanel.setOpaque(true);
        choicePanel.setBackground(Color.WHITE);
        choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.X_AXIS));
        JPanel radioPanel = new JPanel();
        radioPanel.setOpaque(true);
        radioPanel.setBackground(Color.WHITE);
        // Two rows and one column, with accept above decline.
        radioPanel.setLayout(new GridLayout(2, 1));
        radioPanel.add(acceptButton);
        radioPanel.add(decilineButton);
        choicePanel.add(radioPanel);
        choicePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        result.add(scrollPane, BorderLayout.NORTH);
        result.add(centerPanel, BorderLayout.CENTER);
        result.add(choicePanel, BorderLayout.SOUTH);

        return result;
    }

    @Override
    protected String getHeading() {
        // This heading is a resolved resource string, unlike the fixed heading on the activation
        // page.
        return ProductInfo.resolve(RegistrationResources.getString("SID_REGISTRATION_EULA_WELCOME"));
    }

    @Override
    protected WizardAction[] createActions() {
        // Called from the superclass constructor, before the agreed field is assigned.
        return new WizardAction[] { new ConfirmAction(this) };
    }

    @Override
    public String getPageId() {
        return "EULA";
    }

    @Override
    protected void onCancel() {
        // Cancel is treated as not agreeing: a marker line goes to standard error and the
        // application exits.
        exitFromPanel();
    }

    private void exitFromPanel() {
        System.err.println("[EULAPanel] !agreement");
        ThinkfreeOffice.exitApp();
    }

    @Override
    protected String getWindowTitle() {
        // Uses its own title key, separate from the one that the activation and expiry pages
        // share.
        return RegistrationResources.getString("SID_REGISTRATION_EULA_WINDOW_TITLE");
    }

    @Override
    protected JPanel createExtraPanel() {
        return null;
    }
}
