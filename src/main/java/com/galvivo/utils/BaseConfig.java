/*
 * All fields are static and can be changed. The three other domains copy dataDomain once, when the
 * class loads, so assigning dataDomain later does not change them.
 */
package com.galvivo.utils;

/**
 * Build settings of the app. The server addresses come from the system property
 * "galvivo.server" (a run or test points it at the local server), else 127.0.0.1:8090.
 */
public class BaseConfig {

    public static String dataDomain = System.getProperty("galvivo.server", "http://127.0.0.1:8090/");
    public static String statisticDomain = dataDomain;
    public static String otherDomain = dataDomain;
    public static String resDomain = dataDomain;

    public static long versionCode = 1;
    public static String appKey = "galvivo.tools";
    public static String fileProviderAuthority = "com.galvivo.tools.fileprovider";
}
