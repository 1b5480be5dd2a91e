/*
 * Offers one static lookup, getProperty, backed by a Method field that starts null and is filled
 * on the first call.
 */
package com.dorteno.util;

import java.lang.reflect.Method;

public final class SystemProperty
{
    private static Method getPropertyMethod = null;

    /**
     * Returns "" when the property cannot be read, including when reflection fails.
     */
    public static String getProperty(final String key)
    {
        // A null key also ends with this value: new String(null) throws NullPointerException,
        // which is caught, so "" comes back.
        String value = "";
        try
        {
            // android.os.SystemProperties is hidden, so it is reached through reflection
            if (getPropertyMethod == null)
                getPropertyMethod = Class.forName("android.os.SystemProperties").getMethod("get", new Class[] { String.class });
            // The Method is looked up once and cached; static, unsynchronized, so racing threads
            // may each look it up.
            value = (String)getPropertyMethod.invoke(null, new Object[] { new String(key) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
        }
        // Anything that is not an Exception, such as an Error, goes to the second handler without
        // being printed, and the result is still "".
        return value;
    }
}
