/*
 * Fills the home-screen widget: each update builds the widget_yaigo layout, makes actionButton
 * open PantallaBienvenidaActivity and binds grid_widget to WidgetYaigoRemoteService, whose factory
 * supplies the grid cells. Broadcasts arrive through onReceive, and the superclass passes them on
 * to onUpdate.
 */
package com.renrarel.yaigo.utilis.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.R;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetYaigo extends AppWidgetProvider {
    public static final String TAREA_MODIFICAR = "TAREAMODIFICAR";
    public static final String ACTION_POST = "actionPost";
    public static final String TOAST_ACTION ="com.renrarel.yaigo.TOAST_ACTION";
    public static final String EXTRA_ITEM = "com.renrarel.yaigo.EXTRA_ITEM";

    SharedPreferences preferences;
    boolean cargarRubros=false;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        for (int i = 0; i < N; i++) {
            RemoteViews rv =new RemoteViews(context.getPackageName(), R.layout.widget_yaigo);
            // Request code 0 and an identical intent give every widget the same PendingIntent, so
            // each button launches the same activity.
            rv.setOnClickPendingIntent(R.id.actionButton,
                    PendingIntent.getActivity(context, 0, new Intent(context, PantallaBienvenidaActivity.class), 0));
            appWidgetManager.updateAppWidget(appWidgetIds, rv);
            Intent intent =new Intent(context,WidgetYaigoRemoteService.class);
            // The host starts WidgetYaigoRemoteService with this intent and asks the factory it
            // returns for the grid's cells.
            rv.setRemoteAdapter(R.id.grid_widget,intent);
            appWidgetManager.updateAppWidget(appWidgetIds[i],rv);
        }

        super.onUpdate( context,  appWidgetManager,  appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);


        // The superclass call dispatches update, delete and enable broadcasts to onUpdate and the
        // other callbacks, so without it the widget would not refresh.
        super.onReceive(context, intent);
    }


}
