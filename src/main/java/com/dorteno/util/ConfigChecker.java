/*
 * Reads an integer "ver" from the raw resource named "configure" and records in the public static
 * versionFlag whether it equals 1. checkVersion must run with a Context before readers of
 * versionFlag can see anything but false.
 */
package com.dorteno.util;

import android.content.Context;

import java.util.Properties;

public final class ConfigChecker
{
    public static boolean versionFlag;

    static
    {
        versionFlag = false;
    }

    /**
     * Reads res/raw/<name> as a properties file; any failure, such as a missing resource, yields
     * empty properties.
     */
    private static Properties loadConfig(final Context context, final String name)
    {
        Properties properties = new Properties();
        try
        {
            // The raw resource is found by name at run time, so it only has to exist in the built
            // package, not as an R constant.
            final int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            properties.load(context.getResources().openRawResource(resId));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return properties;
    }

    public static void init()
    {

    }

    public static void checkVersion(final Context context)
    {
        try
        {
            // A missing "ver" defaults to 0; a non-numeric value throws and leaves versionFlag
            // unchanged.
            final int version = Integer.valueOf(loadConfig(context, "configure").getProperty("ver", "0").trim().toString()).intValue();
            versionFlag =      (version == 1);
            String message = "ver = " + version;
            Utils.log();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
