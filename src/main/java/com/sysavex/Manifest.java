/*
 * Declares the app's custom permission name as a constant.
 */
package com.sysavex;

 public final class Manifest {

      public static final class permission {
            public static final String sysavex = "getui.permission.GetuiService.com.sysavex";
       }
}
