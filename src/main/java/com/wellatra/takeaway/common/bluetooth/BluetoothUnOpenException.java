/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package com.wellatra.takeaway.common.bluetooth;

public class BluetoothUnOpenException extends RuntimeException {

    public BluetoothUnOpenException(String message) {
        super(message);
    }
}
