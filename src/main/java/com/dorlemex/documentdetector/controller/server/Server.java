/*
 * Builds a Retrofit client for a request interface on top of OkHttp. It takes its base URL from
 * the static stage unless a system property overrides it, and adds interceptors according to flags
 * on the Api. The constructor sets one timeout for every phase, adds the interceptors, applies
 * proxy settings when given, and then creates the service returned by getInterface.
 * applyProxySettings writes process-wide system properties and sets the OkHttp proxy and a Basic
 * proxy authenticator. When certificates are configured, it also installs an SSL socket factory
 * built from a keystore in raw resources.
 */
package com.dorlemex.documentdetector.controller.server;

import android.content.Context;
import android.os.NetworkOnMainThreadException;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.controller.server.api.Api;
import com.dorlemex.documentdetector.controller.server.api.Stage;
import com.dorlemex.documentdetector.controller.server.api.protocols.RequestInterface;
import com.dorlemex.documentdetector.controller.server.interceptor.ContentSignatureInterceptor;
import com.dorlemex.documentdetector.controller.server.interceptor.ExpiredTokenInterceptor;
import com.dorlemex.documentdetector.controller.server.interceptor.SignedResponseInterceptor;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.ProxySettings;

import static io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release.getString;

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

public class Server<T extends RequestInterface> {

    /**
     * Shared by all instances and read only while a constructor runs, so it must be assigned
     * before construction; a later change leaves existing clients on their old base URL.
     */
    public static Stage stage;

    private final T service;

    /**
     * The activity is needed whenever proxySettings is non-null, since its application context is
     * read, and it is also handed to the expired-token interceptor.
     */
    public Server(Class<T> clazz, Api api, int timeoutInSeconds, ProxySettings proxySettings, DocumentDetectorActivity activity, DocumentDetector documentDetector) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .callTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        // Interceptors are added before buildRetrofit calls build, because the client takes the
        // builder's state only at that moment.
        addInterceptors(api, clientBuilder, activity, documentDetector);
        if (proxySettings != null) {
            applyProxySettings(clientBuilder, proxySettings, activity.getApplicationContext(), true);
        }
        // The documentdetector.api.url system property, when set, replaces the stage-based URL;
        // api.getBaseUrl(stage) is still evaluated first as the default argument.
        final Retrofit retrofit = buildRetrofit(System.getProperty("documentdetector.api.url", api.getBaseUrl(stage)), clientBuilder);
        service = retrofit.create(clazz);
    }

    /**
     * Each flag adds one application interceptor; OkHttp passes requests through them in the order
     * added and responses in reverse, so the expired-token interceptor sees responses last.
     */
    private void addInterceptors(Api api, OkHttpClient.Builder clientBuilder, DocumentDetectorActivity activity, DocumentDetector documentDetector) {
        if(api.isExpiredTokenIntercept())
            clientBuilder.addInterceptor(new ExpiredTokenInterceptor(activity, documentDetector));
        if(api.isSignedResponseIntercept())
            clientBuilder.addInterceptor(new SignedResponseInterceptor());
        if(api.isContentSignatureIntercept())
            clientBuilder.addInterceptor(new ContentSignatureInterceptor());
    }

    public T getInterface() {
        return service;
    }

    private Retrofit buildRetrofit(String baseUrl, OkHttpClient.Builder clientBuilder) {
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(clientBuilder.build())
            .build();
    }

    /**
     * Writes process-wide system properties whose keys and fixed values are returned by getString,
     * carrying the proxy hostname and port and, when a user is set, the user and password; later
     * calls from any instance overwrite them.
     */
    private void applyProxySettings(OkHttpClient.Builder builder, ProxySettings proxySettings, Context context, boolean retryOnConnectionFailure) {
        System.setProperty(getString(-3349294031704L), getString(-3409423573848L));
        System.setProperty(getString(-3430898410328L), proxySettings.getHostname());
        System.setProperty(getString(-3495322919768L), String.valueOf(proxySettings.getPort()));
        System.setProperty(getString(-3559747429208L), getString(-3624171938648L));
        System.setProperty(getString(-3645646775128L), proxySettings.getHostname());
        System.setProperty(getString(-3714366251864L), String.valueOf(proxySettings.getPort()));
        if (proxySettings.getUser() != null) {
            System.setProperty(getString(-3783085728600L), proxySettings.getUser());
            System.setProperty(getString(-3847510238040L), proxySettings.getPassword());
            System.setProperty(getString(-3929114616664L), proxySettings.getUser());
            System.setProperty(getString(-3997834093400L), proxySettings.getPassword());
        }

        // The flag is only applied when proxy settings exist; otherwise OkHttp's default of
        // retrying stays.
        builder.retryOnConnectionFailure(retryOnConnectionFailure);
        Proxy proxy;
        try {
            // Resolving the hostname here throws NetworkOnMainThreadException on the main thread;
            // the builder then gets no explicit proxy, though the system properties remain.
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxySettings.getHostname(), proxySettings.getPort()));
            builder.proxy(proxy);
        } catch (NetworkOnMainThreadException ex) {
            ex.printStackTrace();
        }

        // hasAuthentication alone decides whether the authenticator is attached, independent of
        // the user check above.
        if (proxySettings.hasAuthentication()) {
            builder.proxyAuthenticator(createProxyAuthenticator(proxySettings.getUser(), proxySettings.getPassword()));
        }

        if (proxySettings.hasProxyCertificate() || proxySettings.hasMTLSCertificate()) {
            synchronized (this) {
                try {
                    KeyStore trusted;
                    // With mTLS, the bundle from the raw resource, opened with the mTLS password,
                    // is both client identity and trust store; otherwise an empty default-type
                    // store is loaded so the proxy CA is its only entry.
                    if (proxySettings.hasMTLSCertificate()) {
                        trusted = KeyStore.getInstance(getString(-3241919849304L));
                        trusted.load(context.getResources().openRawResource(proxySettings.getMTLSCertificate()), proxySettings.getMTLSPassword().toCharArray());
                    } else {
                        trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                        trusted.load(null, null);
                    }
                    if (proxySettings.hasProxyCertificate()) {
                        // The CA is parsed from its raw resource and stored under an alias from
                        // getString, making it a root the trust manager below accepts in place of
                        // the system roots.
                        CertificateFactory cf = CertificateFactory.getInstance(getString(-3271984620376L));
                        Certificate ca = cf.generateCertificate(context.getResources().openRawResource(proxySettings.getProxyCertificate()));
                        trusted.setCertificateEntry(getString(-3297754424152L), ca);
                    }

                    KeyManagerFactory factory = KeyManagerFactory.getInstance(getString(-3310639326040L));
                    // Key managers offer the store's private key during the handshake; a store
                    // with only the CA supplies no client certificate.
                    factory.init(trusted, proxySettings.getMTLSPassword().toCharArray());
                    KeyManager[] km = factory.getKeyManagers();

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(trusted);

                    SSLContext sslContext = SSLContext.getInstance(getString(-3332114162520L));
                    sslContext.init(km, trustManagerFactory.getTrustManagers(), null);
                    // OkHttp requires the trust manager together with the socket factory; the
                    // first default-algorithm trust manager is cast to X509TrustManager.
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
                } catch (GeneralSecurityException e) {
                    // On any keystore, certificate or resource error the trace is printed and the
                    // builder keeps its default TLS setup, so the client is still built.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * OkHttp calls this when the proxy replies 407; it resends the request with the Basic
     * credentials in a header named by getString, e.g. user "a" and password "b" give "Basic
     * YTpi".
     */
    private Authenticator createProxyAuthenticator(String user, String password) {
        return (route, response) -> {
            String credentials = Credentials.basic(user, password);
            return response.request().newBuilder()
                    .header(getString(-4083733439320L), credentials)
                    .build();
        };
    }
}
