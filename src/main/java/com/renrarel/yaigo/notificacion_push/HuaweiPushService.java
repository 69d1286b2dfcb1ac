/*
 * Handles token updates and incoming pushes from Huawei Mobile Services. A new token is passed to
 * CleverTap and registered with the backend through Cliente, and a flag is stored in Preferences
 * when that succeeds. Each message is sorted as a Zendesk chat push, a CleverTap push or an app
 * push. Its title, body, image, type and content id are copied into instance fields, and a
 * notification is posted. The tap intent for that notification is built from those same fields by
 * VerificarIntent and RedirectIntent, so the fields must be filled before the intent is built, and
 * each message overwrites the previous one's values.
 */
package com.renrarel.yaigo.notificacion_push;

import android.app.Activity;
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
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.pojo.NotificacionPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zendesk.chat.Chat;
import zendesk.chat.PushData;

/**
 * Receives HMS pushes. The fields below describe the message being shown and feed the pending
 * intent; each branch assigns all of them.
 */
public class HuaweiPushService extends HmsMessageService  {
    /**
     * Read only by ShowAlert, which casts it to Activity to host the dialog, so it must refer to
     * an Activity when that method runs.
     */
    Context context;
    /**
     * Data map of the message being shown, used as a raw type, so each value is turned into a
     * String with toString().
     */
    Map dataHuawei;
    /**
     * Builder of the latest notification; the Glide callback keeps its own final reference because
     * the next push replaces this field.
     */
    NotificationCompat.Builder mBuilder;
    /**
     * One fixed channel id for every push, so on Android 8+ all messages share a single channel.
     */
    String channelId = "com.renrarel.yaigo";
    /**
     * Chooses the DeepLinks extra over idNotificacion in RedirectIntent, and is also passed on as
     * its own extra.
     */
    boolean isFromClevertap = false;
    /**
     * UrlClevertap holds the CleverTap deep link and is sent as the data extra; it is empty for
     * the other kinds of push.
     */
    String titulo = "", cuerpo = "", urlimagen = "",UrlClevertap="";
    /**
     * tipo selects the broadcasts sent after posting and, together with idContenido, reaches the
     * tapped activity; both are 0 for chat and CleverTap pushes.
     */
    int tipo = 0, idContenido = 0;
    /**
     * Shared across messages, which is why ShowNotification clears it before copying in each
     * message's data as strings for CleverTap.
     */
    Bundle extras = new Bundle();

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token goes to CleverTap first; the true argument asks CleverTap to register it.
        CleverTapAPI.getDefaultInstance(getApplicationContext()).pushHuaweiRegistrationId(s, true);
        System.out.println("TOKEN HUAWEI-------------"+s);
        Preferences preferences = new Preferences(getApplicationContext());
        super.onNewToken(s);
        String token = s;
        System.out.println("NEW-----TOKEN------"+token);
        String registrationID = token;
        // The second id is the token with -CL appended, so a token abc is sent as abc and abc-CL,
        // together with the platform ANDROID and the person id stored in Preferences.
        String registrationID_cl = registrationID + "-CL";
        NotificacionPOJO notificacionPOJO = new NotificacionPOJO(registrationID, registrationID_cl, "ANDROID",preferences.getidPersonaToken());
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
        // Vibrates for 250 ms on every push before any parsing, so a message that later fails to
        // parse still vibrates.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(250);
        System.out.println("remoteMessage------"+remoteMessage.getDataOfMap());
        ShowNotification(remoteMessage);

    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        System.out.println("ON_MESSAGE_SENT-------------"+s);
    }

    /**
     * Sorts the message, fills the shared fields, posts the notification and sends the broadcasts.
     * Any Throwable is caught at the end and only logged. This includes a NullPointerException
     * from a missing required key and a NumberFormatException from tipo. In either case nothing is
     * posted and no broadcast is sent.
     */
    public void ShowNotification(RemoteMessage message) {
        try {
            Preferences preferences = new Preferences(getApplicationContext());
            dataHuawei = message.getDataOfMap();
            dataHuawei.toString();
            System.out.println("MESASSAGE_HUAWEI-------------"+message.getDataOfMap());
            // Drop the keys left over from the previous message
            extras.clear();
            for ( Map.Entry<String, String> entrySet : message.getDataOfMap().entrySet()) {
                extras.putString(entrySet.getKey(), entrySet.getValue());
            }
            // getNotificationInfo inspects the bundle, but its fromCleverTap flag is consulted
            // only when Zendesk does not claim the message.
            NotificationInfo info = CleverTapAPI.getNotificationInfo(extras);
            // A non-null result is treated as a chat push, so Zendesk takes precedence over
            // CleverTap.
            PushData zendeskNotificacion = Chat.INSTANCE.providers().pushNotificationsProvider().processPushNotification(message.getDataOfMap());
            if (zendeskNotificacion != null) {
                isFromClevertap = false;
                titulo = zendeskNotificacion.getAuthor();
                cuerpo = zendeskNotificacion.getMessage();
                // Any type other than MESSAGE replaces the body with the fixed text Chat
                // finalizado.
                if (!zendeskNotificacion.getType().toString().equals("MESSAGE")) {
                    cuerpo ="Chat finalizado";
                }
                tipo=0;
                urlimagen = "";
                idContenido = 0;
                UrlClevertap = "";
            }else if (info.fromCleverTap) {
                isFromClevertap = true;
                // nt and nm are required; if either is missing, requireNonNull throws and the
                // catch drops the message. The image under wzrk_bp and the deep link under wzrk_dl
                // are optional and fall back to empty.
                titulo = Objects.requireNonNull(dataHuawei.get("nt")).toString();
                cuerpo = Objects.requireNonNull(dataHuawei.get("nm")).toString();
                urlimagen = dataHuawei.get("wzrk_bp") != null ? dataHuawei.get("wzrk_bp").toString() : "";
                tipo = 0;
                idContenido = 0;
                UrlClevertap = "";
                if (dataHuawei.get("wzrk_dl") != null){
                    UrlClevertap = Objects.requireNonNull(dataHuawei.get("wzrk_dl")).toString();
                }
                // Reports the push to CleverTap as viewed using the same bundle; the notification
                // itself is then drawn by the local builder, like the other kinds.
                CleverTapAPI.getDefaultInstance(this).pushNotificationViewedEvent(extras);
            } else {
                isFromClevertap = false;
                UrlClevertap = "";
                // App pushes must carry title, alert and ulrimg. tipo and idContenido go through
                // String.valueOf, so a missing key becomes the text null. For example, a message
                // with no tipo key makes parseInt throw NumberFormatException, and no notification
                // is posted.
                titulo = Objects.requireNonNull(dataHuawei.get("title")).toString();
                cuerpo = Objects.requireNonNull(dataHuawei.get("alert")).toString();
                urlimagen = Objects.requireNonNull(dataHuawei.get("ulrimg")).toString();
                tipo = Integer.parseInt(String.valueOf(dataHuawei.get("tipo")));
                idContenido = Integer.parseInt(String.valueOf(dataHuawei.get("idContenido")));
            }
            NotificationManager notificationManager;
            PendingIntent pendingIntent;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A random request code keeps each push's PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one. VerificarIntent
            // reads the fields assigned just above.
            pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), VerificarIntent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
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
            // The LOW priority set here applies only below Android 8; from Android 8 on, the
            // channel importance decides.
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(titulo)
                    .setLights(Color.BLUE, 1, 0)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(cuerpo))
                    .setContentInfo("Notificación")
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setVibrate(new long[]{1000, 500, 1000})
                    .setContentText(cuerpo);

            // With an image, posting waits for Glide, and if the image fails to load the message
            // is posted without it.
            if (urlimagen != null && !urlimagen.equals("")) {
                // Copied into a final local for the asynchronous callback, since mBuilder may be
                // replaced by the next push before the image arrives.
                final NotificationCompat.Builder builder = mBuilder;
                Glide.with(getApplicationContext()).asBitmap()
                        .load(urlimagen).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        builder.setLargeIcon(resource);
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource));
                        // Ids are random in the range 0 to 999; posting with an id that is still
                        // shown replaces that notification.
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

                // These run right after notify, or right after the image load starts, so with an
                // image the broadcasts can go out before the notification appears.
                if (tipo == 1006) {
                getBaseContext().sendBroadcast(new Intent("message_chat"));
            }
            // tipo 22 both stores the reset flag in Preferences and broadcasts the cart reset.
            if(tipo == 22){
                preferences.setResetCarritoPagoqr(true);
                getBaseContext().sendBroadcast(new Intent("pago_qr_reset_carrito"));
            }

            // Sent for every push that got this far, whatever its kind.
            getBaseContext().sendBroadcast(new Intent("refresh_pedido_encurso"));
        } catch (Throwable t) {
            Log.d("MYFCMLIST-HUAWEI", "Error parsing FCM message huawei", t);
        }
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }


    /**
     * Picks the activity a tap opens. If isAppRunning reports false, the tap goes to
     * PantallaBienvenidaActivity. Otherwise a process importance of foreground, cached or service
     * goes to MenuPrincipal, and any other importance goes to PantallaBienvenidaActivity. Every
     * path gets the same extras from RedirectIntent.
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
        } else if (isInForeground == true ) {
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
        intent.putExtra("isFromClevertap", isFromClevertap);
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
        ActivityManager mngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo i : mngr.getRunningTasks(10)) {
            counter++;
        }
        return counter != 1;
    }

    /**
     * Builds a notice dialog titled Aviso showing the given message, with one Aceptar button whose
     * handler does nothing. It can be cancelled, uses the POP animation and shows the error icon.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder((Activity) context).setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }
}
