package com.tf.webtop;

import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.SystemEnv;
import com.tf.webtop.plaf.ie.Win32;

import java.io.File;

/**
 * The suite's products as Windows knows them: each registers its document types (the registry's
 * extensions of its editor) for its executable in the installation folder.
 */
enum ProductKind {
    WRITE, CALC, SHOW;

    private String executable;

    private boolean associated;

    /** Whether the product's executable is installed. */
    boolean isInstalled() {
        return new File(SystemEnv.getCurrent().getInstallPath(), name().toLowerCase() + ".exe").exists()
                || new File(SystemEnv.getCurrent().getInstallPath(), "tf" + name().toLowerCase() + ".exe").exists();
    }

    /** Sets the executable and whether its document types are to be associated with it. */
    void configure(String executablePath, boolean associate) {
        executable = executablePath;
        associated = associate;
    }

    private void apply() {
        // Products never configured are left untouched.
        if (executable == null) {
            return;
        }
        String typeId = "Suite." + name();
        // When not associated, both the file type command and each extension's default value are
        // written empty.
        String command = associated
                ? "\"" + new File(SystemEnv.getCurrent().getInstallPath(), executable).getPath() + "\" \"%1\""
                : "";
        Win32.setFileType(typeId, command);
        String types = AppRegistry.getInstance().getAppInfo(name() + "_EDITOR") == null ? ""
                : AppRegistry.getInstance().getAppInfo(name() + "_EDITOR").getDocTypes();
        // Splitting "" yields one empty string, which the length check skips.
        for (String ext : types.split(",")) {
            if (ext.length() > 0) {
                // The per-user class key of the extension, for example "Software\Classes\.doc".
                Win32.setRegistryValue(Win32.HKEY_CURRENT_USER, "Software\\Classes\\." + ext, "",
                        associated ? typeId : "");
            }
        }
    }

    /** Writes every configured product's associations. */
    static void applyAll() {
        for (ProductKind kind : values()) {
            kind.apply();
        }
    }
}
