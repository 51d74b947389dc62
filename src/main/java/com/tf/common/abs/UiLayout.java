package com.tf.common.abs;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.ResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Builds a dialog's controls from a .ui layout and finds them by id. A layout has one control a
 * line, "id kind parent place [text key]", where parent "-" is the dialog's content and place is
 * a BorderLayout side (North, South, East, West, Center) for "panel" parents and "-" otherwise.
 * Kinds: panel (border layout), row (flow), column and line (box, vertical and horizontal), grid2
 * (two columns), tabs (the text key titles each child tab), label, multilabel, button, check,
 * radio (grouped per parent), text, password, textarea, combo. A text key missing from the bundle shows as itself.
 */
public class UiLayout {

    private final Container content;

    private final Map<String, Component> controls = new HashMap<String, Component>();

    private final Map<Container, ButtonGroup> groups = new HashMap<Container, ButtonGroup>();

    private ResourceBundleLoader bundle;

    public UiLayout(Container content) {
        this.content = content;
    }

    /**
     * @throws IllegalArgumentException when the layout is missing or a line is wrong
     */
    public void load(String resource, ResourceBundleLoader strings, ClassLoader loader) {
        bundle = strings;
        // The name is resolved by a ClassLoader, so it takes no leading slash.
        InputStream in = loader.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("no layout " + resource);
        }
        // The content gets a border layout before any line is read, so top-level controls are
        // placed by side.
        content.setLayout(new BorderLayout());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            // Counts blank and comment lines too, so error positions match the file's lines.
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // At most five fields; the fifth keeps the rest of the line, spaces included.
                // Example: "ok button bar - ok.text" gives id ok, kind button, parent bar, place
                // -, key ok.text.
                String[] f = line.split("\\s+", 5);
                if (f.length < 4) {
                    throw new IllegalArgumentException(resource + ":" + number + ": id kind parent place [text]");
                }
                add(f[0], f[1], f[2], f[3], f.length > 4 ? f[4] : null, resource + ":" + number);
            }
        } catch (IOException e) {
            // Reading failures become the same exception type as layout errors. The reader closes
            // the stream either way.
            throw new IllegalArgumentException("cannot read " + resource, e);
        }
    }

    private void add(String id, String kind, String parentId, String place, String key, String where) {
        // A parent must be defined on an earlier line; a forward reference fails with "no parent".
        Container parent = parentId.equals("-") ? content : (Container) controls.get(parentId);
        if (parent == null) {
            throw new IllegalArgumentException(where + ": no parent " + parentId);
        }
        // The text is looked up even for kinds that ignore it (panel, password, combo). Under a
        // tabs parent it titles the tab.
        String text = key == null ? null : getString(key);
        Component c = create(kind, text, where);
        // One group per parent container: radios under the same parent exclude each other, radios
        // under different parents do not.
        if (c instanceof JRadioButton) {
            ButtonGroup group = groups.get(parent);
            if (group == null) {
                group = new ButtonGroup();
                groups.put(parent, group);
            }
            group.add((JRadioButton) c);
        }
        c.setName(id);
        // Without a text key the tab is titled by the id.
        if (parent instanceof JTabbedPane) {
            ((JTabbedPane) parent).addTab(text != null ? text : id, c);
        } else if (parent.getLayout() instanceof BoxLayout && c instanceof JComponent) {
            ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
            parent.add(c);
        } else if (parent.getLayout() instanceof BorderLayout) {
            // "-" means Center. Any other place is passed as the BorderLayout constraint, so a
            // misspelled or wrongly cased side makes add throw IllegalArgumentException.
            parent.add(c, place.equals("-") ? BorderLayout.CENTER : place);
        } else {
            // Other layouts ignore place.
            parent.add(c);
        }
        // A repeated id replaces the earlier map entry: both controls stay on screen, but only the
        // later one is found.
        controls.put(id, c);
    }

    private static Component create(String kind, String text, String where) {
        if (kind.equals("panel")) {
            return new JPanel(new BorderLayout());
        } else if (kind.equals("row")) {
            return new JPanel(new FlowLayout(FlowLayout.LEFT));
        } else if (kind.equals("column") || kind.equals("line")) {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, kind.equals("column") ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
            return p;
        } else if (kind.equals("grid2")) {
            // Zero rows lets the grid grow downward, two children a row, with 4-pixel gaps.
            return new JPanel(new GridLayout(0, 2, 4, 4));
        } else if (kind.equals("tabs")) {
            return new JTabbedPane();
        } else if (kind.equals("label")) {
            return new JLabel(text);
        } else if (kind.equals("multilabel")) {
            TFMultiLineLabel label = new TFMultiLineLabel();
            label.setLabelText(text);
            return label;
        } else if (kind.equals("text")) {
            // 20 columns wide; the text, if any, is the starting content.
            return new JTextField(text, 20);
        } else if (kind.equals("password")) {
            return new JPasswordField(20);
        } else if (kind.equals("combo")) {
            return new JComboBox();
        } else if (kind.equals("textarea")) {
            JTextArea area = new JTextArea(text);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setEditable(false);
            area.setOpaque(false);
            return area;
        }
        AbstractButton b;
        if (kind.equals("button")) {
            b = new JButton();
        } else if (kind.equals("check")) {
            b = new JCheckBox();
        } else if (kind.equals("radio")) {
            b = new JRadioButton();
        } else {
            // Any kind not listed above ends the load here.
            throw new IllegalArgumentException(where + ": unknown kind " + kind);
        }
        b.setText(text);
        return b;
    }

    /** Lets the listener hear the keys typed in every control. */
    public void addKeyListener(KeyListener listener) {
        // Covers only controls already built, not the content itself.
        for (Component c : controls.values()) {
            c.addKeyListener(listener);
        }
    }

    /** The control of the id, or null when the layout has none. */
    public Component get(String id) {
        Component c = controls.get(id);
        // A missing id is only logged, never thrown, so callers must handle null.
        if (c == null && DebugLog.enabled) {
            DebugLog.log("UiLayout", "no control " + id);
        }
        return c;
    }

    /** The bundle's text of the key; the key itself when the bundle lacks it. */
    public String getString(String key) {
        // Without a bundle, every key is its own text.
        if (bundle == null) {
            return key;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            if (DebugLog.enabled) {
                DebugLog.log("UiLayout", "no text " + key);
            }
            return key;
        }
    }
}
