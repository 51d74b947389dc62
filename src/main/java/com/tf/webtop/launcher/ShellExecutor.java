package com.tf.webtop.launcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts helper programs.
 */
public class ShellExecutor {

    private ShellExecutor() {
    }

    /**
     * Starts the program with the argument line (double quotes group words) and does not wait.
     * The program raises its own rights where the platform asks for it.
     * @return whether the program started
     */
    public static boolean executeAsAdmin(String program, String arguments) {
        List<String> command = new ArrayList<String>();
        command.add(program);
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : arguments.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                // A quote starts a word, so "" yields an empty argument.
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (c == ' ' && !quoted) {
                if (word != null) {
                    command.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            command.add(word.toString());
        }
        try {
            // The child shares this program's console streams.
            new ProcessBuilder(command).inheritIO().start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
