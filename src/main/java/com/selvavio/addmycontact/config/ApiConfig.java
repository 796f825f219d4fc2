/*
 * Holds app-wide static strings: a version label and a service base address.
 */
package com.selvavio.addmycontact.config;

public class ApiConfig {

    public static String APP_VERSION = "AddMyContact 1.0";
    public static String baseUrl = "https://swc.cdn.skype.com/sdk/v1/s";

}
