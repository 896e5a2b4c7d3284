/*
 * Builds the network objects and holds the module made once, at class load, from
 * RemoteDataSourceModuleDeclaration. The three interceptors feed provideOkHttpClient, whose client
 * goes with a Gson into provideRemoteDataSource. Both Retrofit instances come from the retrofit
 * helper, so they share the base URL and the Gson converter setup.
 */
package com.fenvitia.android.injection.module;

import android.content.Context;

import com.fenvitia.android.BuildConfig;
import com.fenvitia.android.data.remote.endpoint.HRMWebService;
import com.fenvitia.android.data.remote.endpoint.TokenRefreshApi;
import com.fenvitia.android.misc.RequestInterceptor;
import com.fenvitia.android.misc.ResponseInterceptor;
import com.fenvitia.android.misc.TokenAuthenticator;
import com.google.gson.Gson;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network singletons: interceptors, the OkHttp client (which refreshes an expired access token
 * through TokenAuthenticator) and the Retrofit web service on BuildConfig.URL_API.
 */
public final class RemoteDataSourceModuleKt {
    /**
     * False leaves createdAtStart off, so the declaration's eagerInstances branches are skipped
     * and each singleton is built on first lookup.
     */
    public static final Module remoteDatasourceModule = ModuleKt.module(false, RemoteDataSourceModuleDeclaration.INSTANCE);

    public static final Module getRemoteDatasourceModule() {
        return remoteDatasourceModule;
    }

    public static final RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor();
    }

    public static final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Debug builds log full headers and bodies, and release builds log nothing. Refresh calls
        // share this interceptor and its level.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    public static final ResponseInterceptor provideResponseInterceptor() {
        return new ResponseInterceptor();
    }

    public static final Gson provideGson() {
        return new Gson();
    }

    /**
     * The refresh call goes through its own client, without the authenticator, so a refused refresh
     * does not start another one.
     */
    public static final OkHttpClient provideOkHttpClient(Context context, RequestInterceptor requestInterceptor,
                                                         HttpLoggingInterceptor loggingInterceptor,
                                                         ResponseInterceptor responseInterceptor) {
        // Refresh calls get logging only, not the request or response interceptors.
        OkHttpClient refreshClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        // Uses a new default Gson, not the container's Gson singleton.
        TokenRefreshApi tokenRefreshApi = retrofit(refreshClient, new Gson()).create(TokenRefreshApi.class);
        // OkHttp runs these in the order added on the way out and in reverse on the way back, so
        // logging sees requests after the request interceptor and responses after the response
        // interceptor.
        return new OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(responseInterceptor)
                .authenticator(new TokenAuthenticator(context, tokenRefreshApi))
                .build();
    }

    public static final HRMWebService provideRemoteDataSource(OkHttpClient client, Gson gson) {
        return retrofit(client, gson).create(HRMWebService.class);
    }

    private static Retrofit retrofit(OkHttpClient client, Gson gson) {
        // Retrofit needs a base URL ending in a slash, so one is appended.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.URL_API + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
