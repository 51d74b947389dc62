package com.tf.registration;

import com.tf.common.util.PlatformUtil;
import com.tf.webtop.license.LicenseManager;
import com.tf.webtop.license.LicenseProperties;
import com.tf.webtop.uac.ActivationInfo;
import com.tf.webtop.uac.Win32AdminWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/** This class handles the activation, verify, looks up actions with the entity in side of it. */
public abstract class RegistrationActor {
    /**
     * Read once when the class loads. Changing the property afterwards has no effect.
     */
    public static final boolean TEST_MODE =
            Boolean.parseBoolean(System.getProperty("tfo.activation.test", "false"));

    /**
     * The list of registration listener. This provide the method to prevent the activation action
     * and notify the activation result to those listeners.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * This stores the serial number and some else information. There is a own serial store to store
     * each activation and verification information
     */
    private RegistrationStore serialStore;

    /** Flag that represents there is an activation action working now or not. */
    private boolean activating;

    /** Lock object for synchronization. */
    private Object lock = new Object();

    /** Constructor. */
    public RegistrationActor() {
        // createSerialStore is called from the constructor, before subclass fields are
        // initialized. Overrides must not depend on their own instance state.
        this.serialStore = createSerialStore();
    }

    /** Adds a registration listener. */
    public synchronized boolean addListener(RegistrationListener listener) {
        return listeners.add(listener);
    }

    /** Removes a registration listener. */
    public synchronized boolean removeListener(RegistrationListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Starts using the given serial as this application's activation/trial code. Each listener will
     * be notified for the RegistrationResult.
     */
    public final void activate() {
        boolean permitted = true;
        RegistrationResult acResult = null;

        try {
            // The flag is guarded by its own lock, so isActivating does not wait on the listener
            // methods synchronized on this.
            synchronized (lock) {
                activating = true;
            }

            // check if activation is prevented
            permitted = checkListeners();

            // if Test mode
            String forcedvalue = System.getProperty("tfo.activation.test.result");

            // A forced result skips the real activation and applySerialKey. A non-numeric value
            // makes parseInt throw, and the finally block reports 100.
            if (TEST_MODE && (forcedvalue != null)) {
                acResult = new RegistrationResult(this, Integer.parseInt(forcedvalue), null);
            } else {
                // try to activate
                if (permitted) {
                    acResult = createActivationResult();

                    // Only result code 1 writes the key. Any other code from
                    // createActivationResult is passed to listeners unchanged.
                    if (acResult.getResultCode() == 1) {
                        try {
                            applySerialKey(acResult.getSerial());
                        } catch (RegistrationException ex) {
                            ex.printStackTrace();
                            // don't show this activation success
                            acResult =
                                    new RegistrationResult(
                                            this,
                                            101,
                                            acResult.getSerial());
                        }
                    }
                } else {
                    // Code 51 marks activation refused by a listener.
                    acResult = new RegistrationResult(this, 51, null);
                }
            }
        } finally {
            // if operation has not successfully performed
            if (acResult == null) {
                // cannot know the reason.
                acResult =
                        new RegistrationResult(this, 100, null);
            }

            notifyListeners(acResult);

            // The flag is cleared only after listeners have run, so isActivating stays true during
            // their callbacks.
            synchronized (lock) {
                activating = false;
            }
        }
    }

    /**
     * Applies the bundle serial key to the serial store. Will throw an exception if installed
     * directory cannot be found, or something was wrong while writing serial key to disk.
     */
    private void applySerialKey(Registration serial) throws RegistrationException {
        String seriaStr;
        boolean activationError = false;

        seriaStr = serial.getSerialKey();

        // if the serial is valid key.
        if (!(LicenseManager.validateKey(seriaStr.trim().toUpperCase(Locale.US)))) {
            throw new RegistrationException("Invalid serial Key " + seriaStr, 101);
        }

        try {
            if (ActivationNag.isBundle()) {
                // Bundle products also store the key in the platform license store, with empty DN
                // and DPI. A failure there stops the method before the serial store is written.
                activationError = !(saveActivationInfo("", "", serial.getSerialKey()));
                if (activationError) {
                    throw new RegistrationException(
                            "Exception on save Serial Key",
                            102);
                }
            }

            getSerialStore().saveSerial(serial);
        } catch (IOException ioEx) {
            RegistrationException resEx =
                    new RegistrationException(
                            "Exception on save serial and Activation information",
                            102);
            // The original IOException is kept as the cause and reported with code 102.
            resEx.initCause(ioEx);
            throw resEx;
        }
    }

    /** save DPI , DN and Activation Key for OS user */
    private boolean saveActivationInfo(String DN, String DPI, String ActivationKey) {

        if (PlatformUtil.isWindows()) {
            ActivationInfo info =
                    new ActivationInfo(
                            DN,
                            DPI,
                            ActivationKey.trim().toUpperCase(Locale.US),
                            "");

            // save into windows
            int error = Win32AdminWorker.writeActivationInfo(info);
            // Any nonzero code from the registry write counts as failure.
            if (error != 0) {
                return false;
            }
            // and force reload to win32 registry data.
            LicenseProperties.getInstance().loadDefaultFile();
        } else {
            // set and save into file
            LicenseManager.getInstance().setUser(DN);
            LicenseManager.getInstance().setCompany(DPI);
            if (!LicenseManager.storeKey(ActivationKey.trim().toUpperCase(Locale.US))) {
                return false;
            }
        }
        return true;
    }

    /** Checks the prevention of activating action to other listeners. */
    private synchronized boolean checkListeners() {
        boolean permitted = true;

        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            RegistrationListener listener = (RegistrationListener) it.next();

            // The first listener that refuses stops the loop. Later listeners are not asked, and
            // an empty list permits activation.
            permitted = permitted && listener.blockInput(this);

            if (!permitted) {
                break;
            }
        }

        return permitted;
    }

    /** Notifies the result to each listener. */
    private synchronized void notifyListeners(RegistrationResult result) {
        // Runs while holding this object's monitor, so listeners cannot be added or removed during
        // notification.
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            RegistrationListener listener = (RegistrationListener) it.next();

            listener.handleResult(result);
        }
    }

    /** If some activation is running now or not. */
    public boolean isActivating() {
        synchronized (lock) {
            return activating;
        }
    }

    /** Returns the serial store this uses. */
    public RegistrationStore getSerialStore() {
        return this.serialStore;
    }

    /** Returns whether activation is allowed and the stored serial is valid. */
    public final boolean isActivated() {
        try {
            // Checked first, so a disallowed activation returns false without loading the serial.
            if (!isActivationAllowed()) {
                return false;
            }

            Registration serial = serialStore.loadSerial();

            if (serial == null) {
                return false;
            }

            return validateSerial(serial);
        } catch (IOException ioEx) {
            ioEx.printStackTrace();

            return false;
        }
    }

    /** Only an activated copy looks for updates. */
    public boolean needsUpdateCheck() {
        return isActivated();
    }

    protected abstract boolean isActivationAllowed();

    /** Return if the given serial is valid or not. */
    protected abstract boolean validateSerial(Registration serial);

    /**
     * Creates an activation result event. This returns {@link RegistrationResult} that result is
     * not a prevented failure. This return failure event, if the serial is
     * invalid or something exception was occurred while activation.
     */
    protected abstract RegistrationResult createActivationResult();

    protected abstract RegistrationStore createSerialStore();

    public abstract String getProductLevel();
}
