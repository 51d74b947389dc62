package com.tf.smartsave;

/**
 * The status cell of an upload row: its text and the state it stands for.
 */
class StatusValue {

    private final String text;

    private final int state;

    StatusValue(String text, int state) {
        this.text = text;
        this.state = state;
    }

    String getText() {
        return text;
    }

    int getState() {
        return state;
    }

    /**
     * The default renderer shows this text.
     */
    public String toString() {
        return text;
    }
}
