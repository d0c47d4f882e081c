// Stand-in for kobjects' Base64 that comes with ksoap2-android (not served): encode only.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
