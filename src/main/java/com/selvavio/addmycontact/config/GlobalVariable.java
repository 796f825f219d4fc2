/*
 * Mutable process-wide statics: two boolean flags, three distinct integer result codes, and a
 * click counter that starts at zero.
 */
package com.selvavio.addmycontact.config;

public class GlobalVariable {
    public static boolean slide_act_flag=true;
    public static boolean appIsForgound=true;

    public static int PRODUCTDETAILRESULT=1000;
    public static int PRODUCTEDITRESULT=2000;
    public static int ADDPRODUCTEDITRESULT=3000;
    public static int totalClick = 0;

}
