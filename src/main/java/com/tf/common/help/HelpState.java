package com.tf.common.help;

/**
 * The same state as {@link HelpManager}, under the name the activation wizard uses.
 */
public class HelpState extends HelpManager {

    /**
     * No instances; the inherited static setters change HelpManager's state.
     */
    private HelpState() {
    }
}
