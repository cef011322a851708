package com.alnomex.security;

import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Looks for hooking frameworks that could tamper with the app: their apps installed on the device,
 * or their libraries loaded into this process.
 */
public final class SecurityHelper {

    private static final String[] HOOKED_APPS = {
            "de.robv.android.xposed.installer",
            "org.lsposed.manager",
            "com.saurik.substrate",
            "io.va.exposed",
            "com.topjohnwu.magisk"
    };

    private static final String[] HOOKED_LIBS = {
            "xposedbridge",
            "libsubstrate",
            "frida-agent",
            "libfrida",
            "liblsposed"
    };

    private SecurityHelper() {
    }

    public static String[] getHookedAppList() {
        return HOOKED_APPS.clone();
    }

    public static String[] getHookedLibList() {
        return HOOKED_LIBS.clone();
    }

    /** Whether one of the hooking apps is installed. */
    public static boolean isHookedAppInstalled(final PackageManager pPackageManager) {
        for (final String lPackage : HOOKED_APPS) {
            try {
                pPackageManager.getPackageInfo(lPackage, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /** Whether one of the hooking libraries is mapped into this process (/proc/self/maps). */
    public static boolean isHookedLibInstalled() {
        try (BufferedReader lReader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String lLine;
            while ((lLine = lReader.readLine()) != null) {
                final String lLower = lLine.toLowerCase(Locale.ENGLISH);
                for (final String lLib : HOOKED_LIBS) {
                    if (lLower.contains(lLib)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
