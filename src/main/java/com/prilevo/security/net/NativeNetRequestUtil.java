/*
 * Declares getProjectUrl, a static method whose string comes from native JNI code.
 */
package com.prilevo.security.net;

public class NativeNetRequestUtil {

    public static native String getProjectUrl();
}
