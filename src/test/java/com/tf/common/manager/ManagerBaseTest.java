/*
 * Tests how the manager base turns commands, application names, ids and class names into launches,
 * and how the command splitter treats empty fields.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tf.common.kong.Kong;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.Test;

public class ManagerBaseTest {

    /**
     * Records only class launches and the open and view calls by extension; the other hooks do
     * nothing.
     */
    static class Recorder extends ManagerBase {
        final List<String> calls = new ArrayList<String>();

        protected void onInit() {
        }

        protected void executeClass(String className, String path) {
            calls.add(className + " " + path);
        }

        protected void queueJob(String className, String path, String appId) {
        }

        protected void openByExtension(String path) {
            calls.add("open " + path);
        }

        protected void viewByExtension(String path) {
            calls.add("view " + path);
        }

        protected void showMessage(String message) {
        }

        protected void setupMenuBar(Kong kong, JMenuBar menuBar) {
        }
    }

    @Test
    public void launchesResolveNamesAndIdsToTheMainClass() {
        Recorder manager = new Recorder();
        String calc = AppRegistry.getInstance().getClassForApp("CALC_EDITOR");
        // Command 1 is expected to launch the Calc editor class with no path, which shows as
        // "null".
        manager.execute(CommandRegistry.getCommand(1), null);
        manager.launch("Calc", "/tmp/a.xls");
        manager.launchApplication(calc);
        // Viewing a file goes to viewByExtension, not to a class launch.
        manager.viewFile("/tmp/b.ppt");
        assertEquals("[" + calc + " null, " + calc + " /tmp/a.xls, " + calc + " null, view /tmp/b.ppt]",
                manager.calls.toString());
        assertNull(manager.getLoginManager());
    }

    @Test
    public void commandsSplitAtEverySeparator() {
        // The empty field between "||" is kept, but the separator at the end adds no empty field:
        // six separators give five parts.
        assertEquals("[Write, Edit, /a b.doc, , me]",
                java.util.Arrays.toString(StringUtil.split("Write|Edit|/a b.doc||me|", "|")));
    }
}
