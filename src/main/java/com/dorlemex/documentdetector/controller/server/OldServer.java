/*
 * Builds a Retrofit client for an API interface on top of OkHttp, with one timeout for every
 * phase, Gson conversion and optional proxy routing, and returns the generated implementation
 * through getInterface. Both constructors build the same client. They differ in argument order, in
 * the retry-on-connection-failure flag passed to applyProxySettings, and in whether a security
 * provider update is requested. applyProxySettings writes process-wide proxy system properties,
 * then sets the OkHttp proxy and a Basic proxy authenticator. When certificates are configured, it
 * also installs an SSL socket factory built from a keystore read from raw resources.
 */
package com.dorlemex.documentdetector.controller.server;

import android.content.Context;
import android.os.NetworkOnMainThreadException;

import com.dorlemex.documentdetector.controller.server.api.OldApi;
import com.dorlemex.documentdetector.input.ProxySettings;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OldServer<T extends OldApi> {

    /**
     * Implementation generated by Retrofit from the interface class; assigned once in either
     * constructor and returned as is by getInterface.
     */
    private T api;

    /**
     * Also asks Google Play services to update the device security provider; the listener gets the
     * outcome asynchronously, after this constructor has already built the client.
     */
    public OldServer(Class<T> clazz, String url, int timeoutInSeconds, ProxySettings proxySettings, Context context, ProviderInstaller.ProviderInstallListener providerInstallListener) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // One value bounds every phase: with timeoutInSeconds = 30, connecting, each read and each
        // write may take up to 30 s, and callTimeout also caps the whole call, retries and
        // redirects included, at 30 s.
        clientBuilder.callTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        // Without proxy settings the builder keeps OkHttp defaults, including retrying on
        // connection failure.
        if (proxySettings != null) {
            applyProxySettings(clientBuilder, proxySettings, context, true);
        }
        // The URL must be a valid HTTP(S) base; Retrofit throws IllegalArgumentException for an
        // invalid one or for a path that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();

        api = retrofit.create(clazz);

        ProviderInstaller.installIfNeededAsync(context, providerInstallListener);
    }

    /**
     * Same client as the other constructor, but passes false for retrying on connection failure
     * and requests no provider update.
     */
    public OldServer(Class<T> clazz, String url, int timeoutInSeconds, Context context, ProxySettings proxySettings) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.callTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        if (proxySettings != null) {
            applyProxySettings(clientBuilder, proxySettings, context, false);
        }
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(clientBuilder.build())
            .build();

        api = retrofit.create(clazz);
    }

    public T getInterface() {
        return api;
    }

    /**
     * Sets the proxy in two places: JVM system properties, which are process-wide and overwritten
     * by each later call, and the given builder, which only affects the client built from it.
     */
    private void applyProxySettings(OkHttpClient.Builder builder, ProxySettings proxySettings, Context context, boolean retryOnConnectionFailure) {
        System.setProperty("http.proxySet", "true");
        System.setProperty("http.proxyHost", proxySettings.getHostname()); // url do proxy
        System.setProperty("http.proxyPort", String.valueOf(proxySettings.getPort()));
        System.setProperty("https.proxySet", "true");
        System.setProperty("https.proxyHost", proxySettings.getHostname()); // url do proxy
        System.setProperty("https.proxyPort", String.valueOf(proxySettings.getPort()));
        // Credentials go into the properties whenever a user is present, regardless of
        // hasAuthentication, which only gates the OkHttp authenticator below.
        if (proxySettings.getUser() != null) {
            System.setProperty("http.proxyUser", proxySettings.getUser());
            System.setProperty("http.proxyPassword", proxySettings.getPassword());
            System.setProperty("https.proxyUser", proxySettings.getUser());
            System.setProperty("https.proxyPassword", proxySettings.getPassword());
        }

        builder.retryOnConnectionFailure(retryOnConnectionFailure);
        Proxy proxy;
        try {
            // Building InetSocketAddress from a hostname resolves it immediately; on the main
            // thread Android throws NetworkOnMainThreadException, and then the builder gets no
            // explicit proxy while the system properties stay set.
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxySettings.getHostname(), proxySettings.getPort()));
            builder.proxy(proxy);
        } catch (NetworkOnMainThreadException ex) {
            ex.printStackTrace();
        }

        if (proxySettings.hasAuthentication()) {
            builder.proxyAuthenticator(createProxyAuthenticator(proxySettings.getUser(), proxySettings.getPassword()));
        }

        if (proxySettings.hasProxyCertificate() || proxySettings.hasMTLSCertificate()) {
            synchronized (this) {
                try {
                    KeyStore trusted;
                    // With mTLS, the PKCS12 bundle from the raw resource, opened with the mTLS
                    // password, serves both as client identity and trust store; otherwise an empty
                    // store of the default type is created so the CA below is its only entry.
                    if (proxySettings.hasMTLSCertificate()) {
                        trusted = KeyStore.getInstance("PKCS12");
                        trusted.load(context.getResources().openRawResource(proxySettings.getMTLSCertificate()), proxySettings.getMTLSPassword().toCharArray());
                    } else {
                        trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                        trusted.load(null, null);
                    }
                    // The trust manager built from this store trusts its certificates instead of
                    // the system roots, so the proxy CA stored under alias "ca" becomes an
                    // accepted root.
                    if (proxySettings.hasProxyCertificate()) {
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        Certificate ca = cf.generateCertificate(context.getResources().openRawResource(proxySettings.getProxyCertificate()));
                        trusted.setCertificateEntry("ca", ca);
                    }

                    // Key managers present the store's private key during the handshake; a store
                    // holding only the CA offers no client certificate.
                    KeyManagerFactory factory = KeyManagerFactory.getInstance("X509");
                    factory.init(trusted, proxySettings.getMTLSPassword().toCharArray());
                    KeyManager[] km = factory.getKeyManagers();

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(trusted);

                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(km, trustManagerFactory.getTrustManagers(), null);
                    // OkHttp needs the trust manager alongside the socket factory; the first one
                    // from the default algorithm is cast to X509TrustManager.
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
                } catch (GeneralSecurityException e) {
                    // On any keystore, certificate or resource error the trace is printed and the
                    // builder keeps its default TLS setup, so construction still completes.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * OkHttp calls this authenticator when the proxy answers 407; it resends the failed request
     * with a Basic Proxy-Authorization header, e.g. user "a" and password "b" give "Basic YTpi".
     */
    private Authenticator createProxyAuthenticator(String user, String password) {
        return (route, response) -> {
            String credentials = Credentials.basic(user, password);
            return response.request().newBuilder()
                    .header("Proxy-Authorization", credentials)
                    .build();
        };
    }
}
