/*
 * Holds a serial key together with the hardware it was issued for: the system vendor and model, a
 * hwid with its hwidType, and the board's vendor and model. It is both a Registration and a
 * RegistrationInfo, so a store's load() can return it and loadSerial() then yields it as the
 * activation.
 */
package com.tf.registration.actor.dmidecode;

import com.tf.registration.Registration;
import com.tf.registration.RegistrationInfo;

/**
 * An activation bound to this machine's hardware as DMI describes it.
 */
class DmiRegistration extends Registration implements RegistrationInfo {

    private final String vendor;

    private final String model;

    private final String hwidType;

    private final String hwid;

    private final String boardVendor;

    private final String boardModel;

    DmiRegistration(String serialKey, String vendor, String model, String hwidType, String hwid, String boardVendor,
            String boardModel) {
        super(serialKey);
        this.vendor = vendor;
        this.model = model;
        this.hwidType = hwidType;
        this.hwid = hwid;
        this.boardVendor = boardVendor;
        this.boardModel = boardModel;
    }

    String getVendor() {
        return vendor;
    }

    String getModel() {
        return model;
    }

    String getHwidType() {
        return hwidType;
    }

    String getHwid() {
        return hwid;
    }

    String getBoardVendor() {
        return boardVendor;
    }

    String getBoardModel() {
        return boardModel;
    }
}
