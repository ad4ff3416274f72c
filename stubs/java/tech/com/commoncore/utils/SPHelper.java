// Stand-in for the commoncore library's SPHelper: keeps Serializable objects in shared
// preferences (Java serialization, Base64).
package tech.com.commoncore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("device_data", Context.MODE_PRIVATE);
    }

    public static void saveDeviceData(Context context, String key, Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(data);
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getDeviceData(Context context, String key) {
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void removeSF(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
