// Stand-in for the maker's build configuration: the vendor (channel) and the release flag that a
// build would set. Not final, so a run can pick the vendor.
package com.ixtenix.funnetworks;

public class AppConfig {
    public static String BUILD_VENDOR = "oppo";
    public static boolean RC = false;
}
