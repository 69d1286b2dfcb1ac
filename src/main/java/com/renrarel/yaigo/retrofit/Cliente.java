package com.renrarel.yaigo.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one YaigoService of the app, built on BaseUrl.baseUrl. The service is built again
 * when baseUrl has changed since the last call, so a host may point the app elsewhere first.
 */
public class Cliente {

    private static YaigoService servicio;
    private static String urlServicio;

    public static synchronized YaigoService getClient() {
        if (servicio == null || !BaseUrl.baseUrl.equals(urlServicio)) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new UserAgentInterceptor("yaigo_android"))
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            servicio = retrofit.create(YaigoService.class);
            urlServicio = BaseUrl.baseUrl;
        }
        return servicio;
    }
}
