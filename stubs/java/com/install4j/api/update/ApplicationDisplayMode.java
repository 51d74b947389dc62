/*
 * Stand-in for the install4j update API (com.install4j.api.update), which no registry serves:
 * how an update check may interact with the user.
 */
package com.install4j.api.update;

public enum ApplicationDisplayMode {
    GUI, CONSOLE, UNATTENDED
}
