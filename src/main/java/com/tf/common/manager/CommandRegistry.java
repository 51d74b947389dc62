package com.tf.common.manager;

/**
 * The commands of the tray menu by number: 1 starts the spreadsheet, 2 the word processor and 3
 * the presentation editor. A command is the id of the application it launches.
 */
public class CommandRegistry {

    /**
     * Slot 0 is empty so that command numbers start at 1; getCommand rejects 0 as well.
     */
    private static final String[] COMMANDS = { null, "CALC_EDITOR", "WRITE_EDITOR", "SHOW_EDITOR" };

    private CommandRegistry() {
    }

    /** @return the command, or null for an unknown number */
    public static String getCommand(int id) {
        // A number outside 1..3 gives null instead of an exception.
        return id > 0 && id < COMMANDS.length ? COMMANDS[id] : null;
    }
}
