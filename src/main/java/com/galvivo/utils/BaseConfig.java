package com.galvivo.utils;

/**
 * Build-time settings. The server address is read from the system property "galvivo.server"
 * (a run or test points it at this machine); it defaults to the local host.
 */
public class BaseConfig {
    public static String dataDomain = System.getProperty("galvivo.server", "http://127.0.0.1:8080/");
    public static String statisticDomain = dataDomain;
    public static String otherDomain = dataDomain;
    public static String resDomain = dataDomain;
    public static long versionCode = 1;
    public static String appKey = "supermanager";
    public static String fileProviderAuthority = "com.galvivo.tools.fileprovider";
}
