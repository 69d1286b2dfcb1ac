/*
 * Handles Firebase Cloud Messaging token updates and pushes in the same way as HuaweiPushService.
 * A new token goes to CleverTap and is registered with the backend, and a Preferences flag is set
 * when that succeeds. Each message is sorted as a Zendesk chat push, a CleverTap push or an app
 * push. CleverTap pushes with a campaign id are handed to CleverTap to draw. The rest are drawn
 * here, using fields copied into instance state that VerificarIntent and RedirectIntent then read
 * to build the tap intent. The class also implements CTPushAmpListener, whose callback only logs.
 */
package com.renrarel.yaigo.notificacion_push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.NotificationInfo;
import com.clevertap.android.sdk.pushnotification.amp.CTPushAmpListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.pojo.NotificacionPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zendesk.chat.Chat;
import zendesk.chat.PushData;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements CTPushAmpListener {
    /**
     * Data map of the message being shown, used as a raw type; the branches in ShowNotification
     * read it with toString().
     */
    Map data;
    NotificationCompat.Builder mBuilder;
    /**
     * One fixed channel id for every push, so on Android 8+ all messages share a single channel.
     */
    String channelId = "com.renrarel.yaigo";
    /**
     * Filled for each message and copied into the tap intent by RedirectIntent; UrlClevertap
     * becomes the data extra.
     */
    String titulo = "", cuerpo = "", urlimagen = "",UrlClevertap="";
    /**
     * tipo selects the broadcasts after posting; tipo and idContenido are 0 for chat and CleverTap
     * pushes.
     */
    int tipo = 0, idContenido = 0;
    /**
     * isFromClevertap selects DeepLinks over idNotificacion in RedirectIntent.
     */
    boolean isFromClevertap = false,isFromZendesk = false;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Preferences preferences = new Preferences(getApplicationContext());
        CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(getApplicationContext());
        // The true argument asks CleverTap to register this FCM token.
        clevertapDefaultInstance.pushFcmRegistrationId(s, true);
        String token = s;
        System.out.println("NEW-----TOKEN------" + token);
        String registrationID = token;
        // The second id is the token with -CL appended, so a token abc is sent as abc and abc-CL.
        String registrationID_cl = registrationID + "-CL";
        NotificacionPOJO notificacionPOJO = new NotificacionPOJO(registrationID, registrationID_cl, "ANDROID", preferences.getidPersonaToken());
        Cliente.getClient().registoDispositivo(notificacionPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                // The registered flag is set only when the HTTP call succeeds and the body reports
                // respuestaExitosa(). A null body or any other exception is swallowed, and a
                // network failure leaves the flag unchanged.
                if (response.isSuccessful()) {
                    try {
                        if (response.body().respuestaExitosa()) {
                            preferences.setRegistoDispositivo(true);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {

            }
        });
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Vibrates for 250 ms on every push before any parsing, including pushes later handed to
        // CleverTap or dropped.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(250);
        ShowNotification(remoteMessage);
    }

    /**
     * Any Throwable inside the try is caught and only logged. This includes a NullPointerException
     * from a missing required key and a NumberFormatException from tipo. In either case nothing is
     * posted and no broadcast is sent.
     */
    private void ShowNotification(RemoteMessage message) {
        Preferences preferences = new Preferences(getApplicationContext());
        data = message.getData();
        System.out.println(data.toString() + "********dddd***********dddddd**************");
        try {
            // A fresh Bundle for each message, so no values carry over from an earlier push.
            Bundle extras = new Bundle();
            for (Map.Entry<String, String> entrySet : message.getData().entrySet()) {
                extras.putString(entrySet.getKey(), entrySet.getValue());
            }
            NotificationInfo info = CleverTapAPI.getNotificationInfo(extras);
            // A non-null result is treated as a chat push, so Zendesk is checked before CleverTap.
            PushData zendeskNotificacion = Chat.INSTANCE.providers().pushNotificationsProvider().processPushNotification(data);
            if (zendeskNotificacion != null) {
                isFromZendesk = true;
                isFromClevertap = false;
                urlimagen = "";
                UrlClevertap = "";
                idContenido = 0;
                titulo = zendeskNotificacion.getAuthor();
                cuerpo = zendeskNotificacion.getMessage();
                // Any type other than MESSAGE replaces the body with the fixed text Chat
                // finalizado.
                if (!zendeskNotificacion.getType().toString().equals("MESSAGE")) {
                    cuerpo ="Chat finalizado";
                }
                tipo=0;
            }else if (info.fromCleverTap) {
                System.out.println("clevertap_entro----*****");
                isFromZendesk = false;
                isFromClevertap = true;
                // nt and nm are required; if either is missing, requireNonNull throws and the
                // catch drops the message.
                titulo = Objects.requireNonNull(data.get("nt")).toString();
                cuerpo = Objects.requireNonNull(data.get("nm")).toString();
                urlimagen = data.get("wzrk_bp") != null ? data.get("wzrk_bp").toString() : "";
                tipo = 0;
                idContenido = 0;
                // The image under wzrk_bp and the deep link under wzrk_dl are optional and fall
                // back to empty.
                UrlClevertap = data.get("wzrk_dl") != null ? data.get("wzrk_dl").toString() : "";
                // Campaign pushes are rendered by CleverTap itself
                if (data.get("wzrk_id") != null && !data.get("wzrk_id").equals("0_0")) {
                   // createNotification draws the push from the bundle, and the return skips the
                   // local builder and every broadcast below. If wzrk_id is missing or equals 0_0,
                   // the push falls through and is drawn here instead.
                   CleverTapAPI.createNotification(getApplicationContext(), extras);
                    System.out.println("clevertap_notificacion----*****");
                    return;
                }
            } else {
                isFromClevertap = false;
                UrlClevertap = "";
                isFromZendesk = false;
                // App pushes must carry title, alert and ulrimg. tipo and idContenido go through
                // String.valueOf, so a missing key becomes the text null. For example, a push with
                // no idContenido key makes parseInt throw NumberFormatException, and nothing is
                // posted.
                titulo = Objects.requireNonNull(data.get("title")).toString();
                cuerpo = Objects.requireNonNull(data.get("alert")).toString();
                urlimagen = Objects.requireNonNull(data.get("ulrimg")).toString();
                tipo = Integer.parseInt(String.valueOf(data.get("tipo")));
                idContenido = Integer.parseInt(String.valueOf(data.get("idContenido")));
            }
            NotificationManager notificationManager;
            PendingIntent pendingIntent;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 12 a PendingIntent must declare mutability. Each push gets its own
            // request code, so each tap opens its own push.
            int requestCode = new Random().nextInt();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Both branches call VerificarIntent, which reads the fields assigned above, so
                // this has to follow the branching.
                pendingIntent = PendingIntent.getActivity(this, requestCode, VerificarIntent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, requestCode, VerificarIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build();
                // Recreated on every push with the message title as its name and description. The
                // id never changes, so on Android 8+ this only updates the existing channel's
                // text, and the importance set at first creation governs.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, titulo, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(titulo);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.enableLights(true);
                notificationChannel.setVibrationPattern(new long[]{1000, 500, 1000});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(this, channelId);
            // The HIGH priority set here applies only below Android 8; from Android 8 on, the
            // channel importance decides.
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(titulo)
                    .setLights(Color.BLUE, 1, 0)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(cuerpo))
                    .setContentInfo("Notificación")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[]{1000, 500, 1000})
                    .setContentText(cuerpo);
            // With an image, posting waits for Glide, and a failed load posts it without the image.
            if (urlimagen != null && !urlimagen.equals("")) {
                // Copied into a final local for the asynchronous callback, since mBuilder may be
                // replaced by the next push before the image arrives.
                final NotificationCompat.Builder builder = mBuilder;
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(urlimagen)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                builder.setLargeIcon(resource);
                                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource));
                                // Ids are random in the range 0 to 999; posting with an id that is
                                // still shown replaces that notification.
                                notificationManager.notify(new Random().nextInt(1000), builder.build());
                            }
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                notificationManager.notify(new Random().nextInt(1000), builder.build());
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } else {
                notificationManager.notify(new Random().nextInt(1000), mBuilder.build());
            }

            // These run right after notify, or right after the image load starts, so with an image
            // the broadcasts can go out before the notification appears. tipo 1006 signals the
            // chat screen.
            if (tipo == 1006) {
                getBaseContext().sendBroadcast(new Intent("message_chat"));
            }
            if(tipo == 22){
                // tipo 22 both stores the reset flag in Preferences and broadcasts the cart reset.
                preferences.setResetCarritoPagoqr(true);
                getBaseContext().sendBroadcast(new Intent("pago_qr_reset_carrito"));
            }
            // Sent for every push drawn here, but not for CleverTap pushes that returned early.
            getBaseContext().sendBroadcast(new Intent("refresh_pedido_encurso"));

        } catch (Throwable t) {
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }
    }

    /**
     * Picks the activity a tap opens. If isAppRunning reports false, the tap goes to
     * PantallaBienvenidaActivity. Otherwise a process importance of foreground, cached or service
     * goes to MenuPrincipal, and any other importance goes to PantallaBienvenidaActivity. Every
     * path gets the same extras.
     */
    private Intent VerificarIntent() {
        Intent intent;
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in the importance of this process, which the two flags below
        // compare.
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        boolean isInBackground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        if (isAppRunning() == false) {
            intent = new Intent(this, PantallaBienvenidaActivity.class);
            RedirectIntent(intent);
        } else if (isInBackground == true) {

            intent = new Intent(this, MenuPrincipal.class);
           RedirectIntent(intent);
        } else if (isInForeground == true) {
            intent = new Intent(this, MenuPrincipal.class);
            RedirectIntent(intent);
        } else {
            intent = new Intent(this, PantallaBienvenidaActivity.class);
            RedirectIntent(intent);
        }
        return intent;
    }

    /**
     * Copies the current message's fields into the intent, so it must run after ShowNotification
     * has assigned them. CleverTap pushes get DeepLinks, all others get idNotificacion, and data
     * carries the deep link or an empty string. CLEAR_TOP removes any activities above an existing
     * instance of the target.
     */
    public void RedirectIntent(Intent intent) {
        if (!isFromClevertap) {
            intent.putExtra("idNotificacion", true);
        } else {
            intent.putExtra("DeepLinks", true);
        }
        intent.putExtra("idContenido", idContenido);
        intent.putExtra("tipo", tipo);
        intent.putExtra("cuerpo", cuerpo);
        intent.putExtra("data", UrlClevertap);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Counts up to 10 tasks from getRunningTasks and returns false only when exactly one is
     * listed; 0 tasks, or 2 to 10, count as running. Since Android 5 the call lists only this
     * app's own tasks.
     */
    private boolean isAppRunning() {
        int counter = 0;
        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo i : mngr.getRunningTasks(10)) {
            counter++;
        }
        return counter != 1;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        VerificarIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Callback from the CTPushAmpListener interface. It copies each key of the bundle into a local
     * map with getString, which yields null for values that are not strings, and then logs that a
     * payload arrived.
     */
    @Override
    public void onPushAmpPayloadReceived(Bundle extras) {
        HashMap<String, Object> data = new HashMap<>();
        for (String key : extras.keySet()) {
            data.put(key, extras.getString(key));
        }
        System.out.println("onPushAmpPayloadReceived----*****");
        Log.d("onPushloadReceived", "onPushAmpPayloadReceived");

    }
}
