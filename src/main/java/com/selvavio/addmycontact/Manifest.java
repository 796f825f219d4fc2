/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.selvavio.addmycontact;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selvavio.addmycontact.permission.C2D_MESSAGE";
    }
}
