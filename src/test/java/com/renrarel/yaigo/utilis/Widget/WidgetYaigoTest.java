package com.renrarel.yaigo.utilis.Widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.google.gson.JsonArray;
import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import servidor.Json;

/** The home-screen widget shows the first categories of the saved location and opens the app. */
public class WidgetYaigoTest extends Anfitrion {

    @Test
    public void muestraCuatroCategoriasDeLaUbicacionYAbreLaApp() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        int id = widgets.createWidget(WidgetYaigo.class, R.layout.widget_yaigo);

        widgets.getViewFor(id).findViewById(R.id.actionButton).performClick();
        Intent abierta = shadowOf(app()).getNextStartedActivity();
        assertEquals(PantallaBienvenidaActivity.class.getName(), abierta.getComponent().getClassName());

        // The launcher binds the grid to the widget's service, as the widget's remote adapter says.
        RemoteViewsService.RemoteViewsFactory celdas = Robolectric.buildService(WidgetYaigoRemoteService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        celdas.onCreate();
        // The host reads the cells as soon as onDataSetChanged returns.
        celdas.onDataSetChanged();
        assertEquals(4, celdas.getCount());
        JsonArray rubros = Json.arreglo(servidor.estado().ciudades.get(0).getAsJsonObject(), "rubros");
        for (int i = 0; i < 4; i++) {
            assertEquals(Json.entero(rubros.get(i).getAsJsonObject(), "id", -1), celdas.getItemId(i));
        }
    }
}
