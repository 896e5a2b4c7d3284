/*
 * Builds an OkHttpClient.Builder whose TLS socket factory trusts certificates through
 * TrustManagerFactory-backed TrustAllCertsManager, with OkHttp's standard hostname verifier. It
 * returns the builder unbuilt so callers can configure it further.
 */
package com.fenvitia.android.misc;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UnsafeOkHttpClient {

  /**
   * A Kotlin-style companion singleton that holds the factory method. Its marker constructor only
   * delegates.
   */
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public Companion() {
    }

    public final OkHttpClient.Builder getUnsafeOkHttpClient() {
      try {
        TrustManager[] trustAllCerts = {new TrustAllCertsManager()};

        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The same manager instance goes to OkHttp so its certificate-chain handling matches what
        // the socket factory trusts.
        builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);

        // Checks that the server certificate's names match the requested host.
        HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;
        builder.hostnameVerifier(hostnameVerifier);

        return builder;
      } catch (Exception e) {
        // Any setup failure, including the trust manager's IllegalStateException, is rethrown
        // unchecked.
        throw new RuntimeException(e);
      }
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
