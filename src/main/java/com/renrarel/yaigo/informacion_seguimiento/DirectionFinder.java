/*
 * Builds a directions request from origin, destination and, when the manifest declares one, the
 * maps key, and sends it on one shared OkHttp client. execute calls onDirectionFinderStart on the
 * caller's thread before sending. The answer is parsed on OkHttp's worker thread: parseRoutes
 * turns each entry of "routes" into a Route by running its overview polyline through
 * decodePolyLine and filling both LatLng lists. Only the finished list is posted to the main
 * looper for onDirectionFinderSuccess.
 */
package com.renrarel.yaigo.informacion_seguimiento;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the directions service (BaseUrl.URL_DIRECCIONES) for the route between two points given as
 * "lat,lng", decodes each route's overview polyline and hands the routes to the listener on the
 * main thread. A failed request is only logged, so the caller may ask again.
 */
public class DirectionFinder {

    /**
     * Static, so every finder reuses one connection pool and thread pool; connect and read each
     * time out after 30 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final DirectionFinderListener listener;
    private final String origin;
    private final String destination;

    public DirectionFinder(Context context, String origin, String destination, DirectionFinderListener listener) {
        this.context = context;
        this.listener = listener;
        this.origin = origin;
        this.destination = destination;
    }

    public void execute() throws UnsupportedEncodingException {
        listener.onDirectionFinderStart();
        // A base address that already has a query gets "&" instead of a second "?". Encoding turns
        // "-16.5,-68.15" into "-16.5%2C-68.15".
        String url = BaseUrl.URL_DIRECCIONES + (BaseUrl.URL_DIRECCIONES.contains("?") ? "&" : "?")
                + "origin=" + URLEncoder.encode(origin, "utf-8")
                + "&destination=" + URLEncoder.encode(destination, "utf-8");
        String key = apiKey();
        // Without a declared key the request goes out with no key parameter.
        if (key != null) url += "&key=" + URLEncoder.encode(key, "utf-8");

        // Built here because OkHttp runs the callback on its own threads, and the listener needs
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("DirectionFinder", "directions request failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The RuntimeException catch covers Gson parse errors and missing keys; finally
                // closes the response on every path, including the early return.
                try {
                    if (!response.isSuccessful()) {
                        Log.e("DirectionFinder", "directions answer " + response.code());
                        return;
                    }
                    final List<Route> routes = parseRoutes(response.body().string());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDirectionFinderSuccess(routes);
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e("DirectionFinder", "bad directions answer", e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The maps key declared in the manifest (com.google.android.geo.API_KEY), or null.
     */
    private String apiKey() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("com.google.android.geo.API_KEY") : null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    static List<Route> parseRoutes(String json) {
        List<Route> routes = new ArrayList<>();
        JsonObject raiz = JsonParser.parseString(json).getAsJsonObject();
        // A reply without "routes" yields an empty list, which still reaches
        // onDirectionFinderSuccess.
        if (!raiz.has("routes")) return routes;
        for (JsonElement e : raiz.getAsJsonArray("routes")) {
            JsonObject jsonRoute = e.getAsJsonObject();
            Route route = new Route();
            // Only the overview line is decoded; a route without overview_polyline throws here and
            // onResponse logs it.
            String encoded = jsonRoute.getAsJsonObject("overview_polyline").get("points").getAsString();
            for (double[] p : decodePolyLine(encoded)) {
                route.points.add(new LatLng(p[0], p[1]));
                // Both lists get the same points in the same order, so either map kind draws the
                // same line.
                route.points_Huawei.add(new com.huawei.hms.maps.model.LatLng(p[0], p[1]));
            }
            routes.add(route);
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline (5 decimal places per coordinate, deltas from the last point).
     */
    static List<double[]> decodePolyLine(String poly) {
        List<double[]> decoded = new ArrayList<>();
        // lat and lng are running totals in units of 0.00001 degree, because each encoded pair is
        // a delta from the previous point.
        int index = 0, lat = 0, lng = 0;
        int len = poly.length();
        // Each pass reads one latitude and one longitude; a string cut between them makes charAt
        // throw, which onResponse logs.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 is a chunk: the low 5 bits are data, and 0x20 means more
                // chunks follow. For "_p~iF" the chunks 32, 49, 63, 42, 7 give 0, 17, 31, 10, 7,
                // so result = 17<<5 | 31<<10 | 10<<15 | 7<<20 = 7700000.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: 7700000 is even, giving 3850000; an odd 3 gives ~1 =
            // -2.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do {
                // Same chunk reading for the longitude delta.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            // Dividing by 100000 restores five decimals: 3850000 becomes 38.5.
            decoded.add(new double[]{lat / 100000d, lng / 100000d});
        }
        return decoded;
    }
}
