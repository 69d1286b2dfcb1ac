/*
 * Supplies the widget grid's cells. The list starts as the rubro list held statically in
 * PasoDeParametros and is replaced from the server by a blocking listarRubros call whenever the
 * host asks for fresh data. Each of at most four entries becomes a circular card whose image is
 * fetched synchronously through Glide. The host calls these data methods off the main thread,
 * which is why both blocking calls are allowed.
 */
package com.renrarel.yaigo.utilis.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ERubroJSON;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.List;

import retrofit2.Response;

public class WidgetYaigoRemoteFactory implements RemoteViewsService.RemoteViewsFactory{
    private int appWidgetId;
    List<ERubroJSON>listErubroJson;

    Context context;
    Cursor mCursor;
    SharedPreferences preferences;


    public WidgetYaigoRemoteFactory(Context context, Intent intent) {
        this.context=context;
        // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id extra.
        appWidgetId= intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }
    @Override
    public void onCreate() {

        // Seeds the list from the static list shared with the rest of the app, so rows can be
        // built before a request here has replaced it.
        listErubroJson=PasoDeParametros.eRubroJSONList;

    }

    @Override
    public void onDataSetChanged() {
        // The request sends the stored person id, latitude and longitude. It runs on this thread,
        // which the host allows here, so the new list is in place when the host reads it right
        // after this method returns.
        try {
            Response<Respuesta<ListEmpresFiltro>> response = Cliente.getClient().listarRubros(new RubroPOJO(Preferences.getidPersona(preferences),Preferences.getLatitud(preferences),Preferences.getLontitud(preferences))).execute();
            if (response.isSuccessful()){
                Respuesta<ListEmpresFiltro>respuesta = response.body();
                // The list is replaced only on a successful response. On an HTTP error, an
                // exception or a network failure, the previous list stays.
                if (respuesta.respuestaExitosa()){
                    listErubroJson=respuesta.getData().listRubros;
                }
            }
        }catch (Exception e){
            System.out.println("mal"+e.getMessage());
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * For example, a list of 7 rubros yields 4 cells and a list of 2 yields 2, so positions given
     * to getViewAt and getItemId stay below both 4 and the list size.
     */
    @Override
    public int getCount() {
        // The widget shows at most four items
        return Math.min(listErubroJson.size(), 4);
    }

    @Override
    public RemoteViews getViewAt(int i) {

        RemoteViews row =new RemoteViews(context.getPackageName(), R.layout.card_circle_widget);

        try {
            // submit(340, 340).get() blocks until the bitmap is decoded at up to 340 by 340
            // pixels. If loading throws, the row keeps whatever img_li holds in the layout.
            Bitmap imageurl =Glide.with(context).asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + listErubroJson.get(i).getRutaimagenActiva())
                    .fitCenter()
                    .placeholder(R.drawable.yaigo_y)
                    .submit(340,340)
                    .get();
            row.setImageViewBitmap(R.id.img_li,imageurl);
        }catch(Exception e){
            System.out.println("maal"+e.getMessage());
        }



       return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the host show its default loading view while a row is built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
       // The rubro id becomes the item id. With hasStableIds true, the host may match rows across
       // refreshes by this id.
       int d =listErubroJson.get(i).getIdrubro();
       return listErubroJson.get(i).getIdrubro();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
