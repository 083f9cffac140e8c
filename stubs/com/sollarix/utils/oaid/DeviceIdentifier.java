package com.sollarix.utils.oaid;

import android.app.Application;

/**
 * Stand-in for the device's OAID service, which this code does not hold: there is no device
 * to ask, so registering does nothing.
 */
public final class DeviceIdentifier {

    public static void register(Application application) {
    }
}
