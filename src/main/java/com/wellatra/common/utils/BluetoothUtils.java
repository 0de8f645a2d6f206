/*
 * Invokes BluetoothDevice methods by name through reflection, with each helper taking the class to
 * search and the device to call on. The Boolean-returning helpers unbox whatever the invoked
 * method returns. setPin catches every exception and returns false instead. printAllInform logs
 * the public method and field names of any class at error level.
 */
package com.wellatra.common.utils;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BluetoothUtils {
    private static final String TAG = "BluetoothUtils";
    /**
     * 与设备配对
     */
    static public boolean createBond(Class btClass, BluetoothDevice btDevice) throws Exception {
        // getMethod searches public methods, including inherited ones, so btClass may be
        // BluetoothDevice or a subclass; a NoSuchMethodException reaches the caller through the
        // throws clause.
        Method createBondMethod = btClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    /**
     * 与设备解除配对
     */
    static public boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        // Auto-unboxing turns the Boolean into the primitive result, the same as the explicit
        // booleanValue calls in the other helpers.
        return returnValue;
    }

    static public boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, String str) {
        try {
            // getDeclaredMethod finds only a method declared on btClass itself, not an inherited
            // one, so btClass must be the exact class that declares setPin; the PIN is passed as
            // the string's bytes in the platform default charset.
            Method removeBondMethod = btClass.getDeclaredMethod("setPin", byte[].class);
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice, new Object[] { str.getBytes() });
            return returnValue.booleanValue();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was printed, so false means either that the call
        // returned false or that it could not be made.
        return false;
    }

    static public boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue.booleanValue();
    }

    // cancelBondProcess()
    static public boolean cancelBondProcess(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue.booleanValue();
    }

    static public void setPairingConfirmation(Class<?> btClass, BluetoothDevice device, boolean isConfirm)
            throws Exception {
        // Like setPin, this looks only at methods declared directly on btClass, and the boolean
        // argument is autoboxed for invoke.
        Method m = btClass.getDeclaredMethod("setPairingConfirmation", boolean.class);
        m.invoke(device, isConfirm);
    }

    static public void printAllInform(Class clsShow) {
        try {
            // 取得所有方法
            Method[] hideMethod = clsShow.getMethods();
            int i = 0;
            for (; i < hideMethod.length; i++) {
                Log.e("method name", hideMethod[i].getName() + ";and the i is:" + i);
            }
            // 取得所有常量
            Field[] allFields = clsShow.getFields();
            for (i = 0; i < allFields.length; i++) {
                Log.e("Field name", allFields[i].getName());
            }
        } catch (SecurityException e) {

            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
