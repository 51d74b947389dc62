package com.tf.registration.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.registration.RegistrationActor;

/**
 * A "page" in the registration wizard.
 */
public abstract class WizardPage extends JPanel {
    /** Light gray background color. */
    protected static final Color backgroundColor = new Color(0xf0,0xf0,0xf0);

    /** The wizard */
    private Wizard host;

    /** A list of actions for this page. */
    private WizardAction[] actions;

    /** A list of buttons for the actions */
    private JButton[] actionButtons;

    /** A window listener for closing this window */
    private WindowListener closeListener;

    /** Reference to the registration object */
    private RegistrationActor registration;

    /**
     * The actions and close listener are created before buildLayout, because the footer reads
     * them. The registration field is still null while the subclass hooks run.
     */
    public WizardPage(Wizard host, RegistrationActor registration) {
        this.host = host;
        this.actions = createActions();
        this.closeListener = createCloseListener();
        this.registration = registration;
        buildLayout();
    }

    /**
     * Builds the layout.
     */
    private void buildLayout() {
        // The header, body and footer are all white, so the strut gaps between them do not show a
        // different color.
        setLayout(new BorderLayout());

        JPanel footer = createFooter();
        footer.setOpaque(true);
        footer.setBackground(Color.WHITE);

        // Add header.
        JPanel header = createHeader();
        header.setOpaque(true);
        header.setBackground(Color.WHITE);
        add(header, BorderLayout.NORTH);

        // Add the body panel. This is supplied by the subclass.
        JPanel desc = createDescriptionPanel();
        desc.setOpaque(true);
        desc.setBackground(Color.WHITE);

        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(true);
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        Component left = Box.createHorizontalStrut(30);
        left.setBackground(Color.WHITE);
        Component right = Box.createHorizontalStrut(30);
        right.setBackground(Color.WHITE);
        // A body panel can set the client property "hasSideDumy" to false to drop the 30-pixel
        // side margins. When the property is absent, the margins are kept.
        Boolean hasSideDumy = (Boolean)desc.getClientProperty("hasSideDumy");
        if (hasSideDumy == null || hasSideDumy) {
            mainPanel.add(left);
        }
        mainPanel.add(desc);
        if (hasSideDumy == null || hasSideDumy) {
            mainPanel.add(right);
        }
        add(mainPanel, BorderLayout.CENTER);

        // Add the command buttons. They're situated at the bottom of the
        // wizard whether they're present or not, so that widgets around are
        // always at the same position.
        JPanel downPanel = new JPanel();
        downPanel.setOpaque(true);
        downPanel.setBackground(Color.WHITE);
        downPanel.setLayout(new BoxLayout(downPanel, BoxLayout.Y_AXIS));
        Component verticalLeft = Box.createVerticalStrut(15);
        verticalLeft.setBackground(Color.WHITE);
        Component verticalRight = Box.createVerticalStrut(15);
        verticalRight.setBackground(Color.WHITE);
        downPanel.add(verticalLeft);
        downPanel.add(footer);
        downPanel.add(verticalRight);
        add(downPanel, BorderLayout.SOUTH);

        // This runs last because actionButtons only exists after createFooter has run.
        updateButtons();
    }



    /**
     * Updates the enabled state of the buttons.
     */
    protected void updateButtons() {
        // The indexes of actionButtons match those of actions one to one, since both come from the
        // same array in createFooter.
        if (actions != null) {
            for (int x = 0; x < actions.length; ++x) {
                boolean enabled = actions[x].getEnabled();
                actionButtons[x].setEnabled(enabled);
            }
        }
    }

    /**
     * Returns the page ID of this page.
     */
    public abstract String getPageId();

    /**
     * Creates the actions for this page.
     */
    protected abstract WizardAction[] createActions();

    /**
     * Creates the panel for the top of the page, showing the banner image.
     */
    protected JPanel createHeader() {
        // The banner image depends on the system property tfo.mobile.edition. If the image cannot
        // be read, the label stays empty and the page still builds.
        JPanel panel = new JPanel();
        JLabel topLabel = new JLabel();
        BufferedImage image = null;
        String uri = null;
        if(Boolean.getBoolean("tfo.mobile.edition")){
            uri = "/com/tf/registration/images/activation_top_mobile.gif";
        }else{
            uri = "/com/tf/registration/images/activation_top.gif";
        }
        InputStream is = null;
        try {
            is = WizardPage.class.getResourceAsStream(uri);
            image = ImageIO.read(is);
            topLabel.setIcon(new ImageIcon(image));
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        panel.setLayout(new BorderLayout());
        panel.add(topLabel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Returns the window title for this page.
     */
    protected abstract String getWindowTitle();

    /**
     * Returns a text heading for this page.
     */
    protected abstract String getHeading();

    /**
     * Returns a panel to put in the description region.
     */
    protected abstract JPanel createDescriptionPanel();

    /**
     * Returns an "extra" panel that appears beside the command buttons.
     */
    protected abstract JPanel createExtraPanel();

    /**
     * Sets up the footer, with navigation buttons on the right (past a filler),
     * and an extra panel on the left, before the filler bar.
     *
     * @returns the panel
     */
    private JPanel createFooter() {
        // We'll layout horizontally.
        JPanel panel = new JPanel();
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

        // Set up the button panel
        JPanel buttonsPanel = new JPanel();
        if (actions != null) {
            buttonsPanel.setOpaque(true);
            buttonsPanel.setBackground(Color.WHITE);
            // Adds one extra column for a leading filler, so two actions give three equal cells
            // with the buttons pushed to the right.
            buttonsPanel.setLayout(new GridLayout(1, actions.length+1));
            JPanel dummyPanel = new JPanel();
            dummyPanel.setOpaque(true);
            dummyPanel.setBackground(Color.WHITE);

            buttonsPanel.add(dummyPanel);
            actionButtons = new JButton[actions.length];
            for (int x = 0; x < actions.length; ++x) {
                final WizardAction action = actions[x];
                final JButton button = new JButton(action.getLabel());
                button.addActionListener(new ActionClickListener(this, action));
                actionButtons[x] = button;
                buttonsPanel.add(button);
                // Focus is requested for each action that closes the window, so when several do,
                // the last one requested wins.
                if (action.closesWindow()) {
                    button.requestFocus();
                }
            }
        }

        // Add a horizontal spacer for positioning.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        Component horizontalGlue = Box.createHorizontalGlue();
        horizontalGlue.setBackground(Color.WHITE);
        Component horizontalRight = Box.createHorizontalStrut(30);
        horizontalRight.setBackground(Color.WHITE);

        // Add stuff to the panel.
        JPanel extraPanel = createExtraPanel();
        // When no extra panel is given, the glue takes the left side and the buttons stay flush
        // right.
        if (extraPanel != null) {
            Component leftGlue = Box.createHorizontalStrut(20);
            leftGlue.setBackground(Color.WHITE);
            panel.add(leftGlue);
            panel.add(extraPanel);
        }
        panel.add(horizontalGlue);
        panel.add(buttonsPanel);
        panel.add(horizontalRight);


        return panel;
    }

    /**
     * Returns the actions associated with this page.
     */
    protected WizardAction[] getActions() {
        return actions;
    }

    /**
     * Navigates to a new page. This is a helper method.
     */
    protected void navigateTo(Class pageClass) {
        navigateTo(pageClass, null);
    }

    /**
     * Navigates to a new page, passing an argument to it. This is a helper method.
     */
    protected void navigateTo(Class pageClass, Object arg) {
        host.navigate(pageClass, arg);
    }

    /**
     * Hides and disposes of the wizard.
     */
    protected void hideAndDispose() {
        // The wizard is hidden before its steps are cleared, because clearing may dispose the
        // hosting window.
        host.setVisibleState(false);
        host.clearSteps();
    }

    /**
     * Retrieves the registration object.
     */
    protected RegistrationActor getRegistration() {
        return registration;
    }

    /**
     * Creates the close listener for this window.
     */
    protected WindowListener createCloseListener() {
        // Subclasses may override this method, but it runs from the constructor, before the
        // subclass's fields are set.
        return new WindowCloseListener(this);
    }

    /**
     * Called when the registration page is cancelled.
     */
    protected abstract void onCancel();

    /**
     * Returns the close listener, which is set up with the wizard and removed
     * as the wizard is navigated away from.
     */
    protected WindowListener getCloseListener() {
        return this.closeListener;
    }

    /**
     * Called when this page is activated.
     */
    public void onActivate(Object arg) {
    }
}
