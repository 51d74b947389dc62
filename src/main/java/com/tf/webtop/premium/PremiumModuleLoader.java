/*
 * Creates the premium file-manager factory by reflection, choosing the class name by the mode
 * index that PremiumFileManagerFactory.getMode returns.
 */
package com.tf.webtop.premium;

import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;

/**
 * Loads the premium module of the mode that tfo.premium.mode names: nos (the default) or smb.
 */
public class PremiumModuleLoader {

    private static final String[] FACTORIES = { "com.tf.webtop.premium.impl.nos.NosFileManagerFactory",
            "com.tf.webtop.premium.impl.smb.SmbFileManagerFactory" };

    private PremiumModuleLoader() {
    }

    public static PremiumFileManagerFactory load() {
        // Index 0 maps to the nos factory and 1 to the smb one. Any other index throws
        // ArrayIndexOutOfBoundsException here.
        String name = FACTORIES[PremiumFileManagerFactory.getMode()];
        try {
            return (PremiumFileManagerFactory) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the premium module " + name, e);
        }
    }
}
