package com.tf.registration;

import java.io.IOException;
import java.util.Date;

/**
 * Where the activation of this copy is kept, with the first use date, the term (the status
 * code of the copy: 1 trial, 2 normal) and whether the EULA was accepted.
 */
public abstract class RegistrationStore {

    public abstract RegistrationInfo load() throws IOException;

    protected abstract void save(RegistrationInfo info) throws IOException;

    public abstract int getTerm() throws IOException;

    public abstract void setTerm(int term) throws IOException;

    public abstract Date getFirstExecutionDate() throws IOException;

    public abstract void setFirstExecutionDate(Date date) throws IOException;

    public abstract boolean isEulaAccepted() throws IOException;

    public abstract void setEulaAccepted(boolean accepted) throws IOException;

    /** The stored activation, or null. */
    public Registration loadSerial() throws IOException {
        RegistrationInfo info = load();
        // A null load, or an info that is not a Registration, gives null.
        return info instanceof Registration ? (Registration) info : null;
    }

    /** Stores the activation; the first one also starts the evaluation period. */
    public void saveSerial(Registration serial) throws IOException {
        // The serial must also be a RegistrationInfo, as DmiRegistration is; any other
        // Registration fails this cast.
        save((RegistrationInfo) serial);
        // Set only when absent, so activating again keeps the original start date.
        if (getFirstExecutionDate() == null) {
            setFirstExecutionDate(new Date());
        }
    }

    /** When the evaluation period started, or null before the first activation. */
    public Date getActivationDate() throws IOException {
        return getFirstExecutionDate();
    }

    /**
     * The status code is the term: 1 trial, 2 normal.
     */
    public int getStatusCode() throws IOException {
        return getTerm();
    }
}
