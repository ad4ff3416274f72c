/*
 * Utility methods that save lists to app-private files with Java serialization and sort lists
 * through reflection. writeInfo and readInfo work as a pair, and readInfo returns an empty list
 * when the file cannot be opened or read. sortInfo first uses methodExists to check that the named
 * method exists on the first element. It then compares elements through getData, which calls that
 * no-argument method, and orders numbers numerically and strings with a Chinese-locale collator.
 */
package com.belsatia.vegetablewholesale.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DataUtils {

    public static <T> void writeInfo(Context context, List<T> list, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier file of that name, so each write stores the whole
            // list afresh.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(list);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream it wraps, so only one close is
            // needed.
            try {
                if (oos != null)
                    oos.close();
                else if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> List<T> readInfo(Context context, String fileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        // An empty default, so a missing or unreadable file yields an empty list.
        List<T> list = new ArrayList<>();
        try {
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            // Unchecked cast: element types are not verified here, so a mismatch only shows when
            // the elements are used.
            list = (List<T>) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null)
                    ois.close();
                else if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * state 0 sorts ascending and 1 descending; any other value makes every comparison return 0,
     * so the order stays as it was. A null methodName, a null state or an empty list does nothing.
     */
    public static <T> void sortInfo(List<T> list, String methodName, Integer state) {
        if (methodName != null && state != null && list.size() > 0) {
            // Only the first element's class is checked, and getDeclaredMethods lists only the
            // methods that class declares itself, not inherited ones.
            boolean boolTemp = DataUtils.methodExists(list.get(0), methodName);
            if (!boolTemp) {
                System.out.println("方法不存在");
                return;
            }
            Collections.sort(list, new Comparator<T>() {
                @Override
                public int compare(T o1, T o2) {
                    Object data1 = getData(o1, methodName);
                    Object data2 = getData(o2, methodName);
                    // A null value, including one from a failed reflective call, compares as
                    // equal.
                    if (data1 == null || data2 == null) {
                        return 0;
                    }
                    // Numbers are compared through their text parsed as double; for example,
                    // Integer 5 against Float 2.5f gives 5.0 > 2.5, so with state 0 the result is
                    // 1 and 5 sorts after 2.5.
                    if (data1 instanceof Integer || data1 instanceof Float || data1 instanceof Double) {
                        if (Double.parseDouble(data1 + "") > Double.parseDouble(data2 + "")) {
                            if (state == 0) {
                                return 1;
                            } else if (state == 1) {
                                return -1;
                            }
                        } else if (Double.parseDouble(data1 + "") < Double.parseDouble(data2 + "")) {
                            if (state == 0) {
                                return -1;
                            } else if (state == 1) {
                                return 1;
                            }
                        }
                    } else if (data1 instanceof String) {
                        // Collator for Locale.CHINA orders Chinese text by that locale's rules
                        // rather than by char code.
                        if (Collator.getInstance(Locale.CHINA).compare((String) data1, (String) data2) > 0) {
                            if (state == 0) {
                                return 1;
                            } else if (state == 1) {
                                return -1;
                            }
                        } else if (Collator.getInstance(Locale.CHINA).compare((String) data1, (String) data2) < 0) {
                            if (state == 0) {
                                return -1;
                            } else if (state == 1) {
                                return 1;
                            }
                        }
                    }
                    // Equal values and other types, such as Long or Boolean, fall through to 0.
                    return 0;
                }
            });
        }
    }

    public static <T> boolean methodExists(T t, String methodName) {
        Class clazz = t.getClass();
        // Matches by name only, so any overload with that name counts, even one that takes
        // arguments.
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];// 获取方法
            if (methodName.equals(m.getName())) {
                return true;
            }
        }
        return false;
    }

    public static <T> Object getData(T t, String methodName) {
        Class clazz = t.getClass();
        Method m;
        Object obj = null;
        try {
            // Looks up the no-argument overload; if there is none or the call throws, the stack
            // trace is printed and null is returned.
            m = clazz.getDeclaredMethod(methodName);
            obj = m.invoke(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
