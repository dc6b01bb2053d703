package com.selrelix.kongxia.activity.baiduface;

/**
 * Licence of the Baidu face SDK: the id issued for the app and the licence file in the assets.
 * This copy holds placeholders, as for the app's other keys.
 */
public class Config {
    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
}
