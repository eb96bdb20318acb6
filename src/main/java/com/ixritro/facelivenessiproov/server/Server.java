package com.ixritro.facelivenessiproov.server;

import android.content.Context;

import com.ixritro.facelivenessiproov.input.CAFStage;
import com.ixritro.facelivenessiproov.server.api.Api;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service of T on the given base URL, with the same timeout for each phase of a call.
 */
public class Server<T extends Api> {

    private final T service;

    public Server(Class<T> clazz, String baseUrl, int timeoutInSeconds, Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end with "/".
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(clazz);
    }

    public T getInterface() {
        return service;
    }

    /**
     * The liveness API's address for a stage comes from the system property
     * faceliveness.api.url.&lt;stage&gt; (faceliveness.api.url.dev, .beta or .prod).
     */
    public static String getCafApiUrl(CAFStage stage) {
        return System.getProperty("faceliveness.api.url." + stage.name().toLowerCase(Locale.ROOT));
    }
}
