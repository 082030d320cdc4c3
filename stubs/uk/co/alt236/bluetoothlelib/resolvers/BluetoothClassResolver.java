// Stand-in for the Bluetooth LE Library's resolver, which no registry here serves: names a device
// class or major class after the android.bluetooth.BluetoothClass constant that holds the value.
package uk.co.alt236.bluetoothlelib.resolvers;

import android.bluetooth.BluetoothClass;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BluetoothClassResolver {

    public static String resolveDeviceClass(int deviceClass) {
        return resolve(BluetoothClass.Device.class, deviceClass);
    }

    public static String resolveMajorDeviceClass(int majorClass) {
        return resolve(BluetoothClass.Device.Major.class, majorClass);
    }

    /** AUDIO_VIDEO_HANDSFREE becomes "Audio Video Handsfree"; a value no constant holds is "Unknown". */
    private static String resolve(Class<?> constants, int value) {
        for (Field field : constants.getFields()) {
            try {
                if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                        && !field.getName().equals("BITMASK") && field.getInt(null) == value) {
                    StringBuilder name = new StringBuilder();
                    for (String word : field.getName().split("_")) {
                        if (name.length() > 0) {
                            name.append(' ');
                        }
                        name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
                    }
                    return name.toString();
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return "Unknown";
    }
}
