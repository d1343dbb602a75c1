package com.prilevo.security.host;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a plain `new DefaultHttpClient()` (WebViewActivity's HEAD probe). On a device the platform's
 * legacy Apache HTTP is one library; here android-all holds an old SSLSocketFactory that httpclient 4.5's default
 * registry cannot use (IncompatibleClassChangeError), so the default schemes are registered through the old-style
 * Scheme constructor, as NewMyHttpClient does.
 * robolectric.properties names it, with instrumentedPackages org.apache.http.impl.conn.
 */
@Implements(className = "org.apache.http.impl.conn.SchemeRegistryFactory", isInAndroidSdk = false)
public class LegacyHttpSchemes {
    @Implementation
    protected static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        // 80 and 443 are the ports used for each scheme when a URL names none.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }
}
