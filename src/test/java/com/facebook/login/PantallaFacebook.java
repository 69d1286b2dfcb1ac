package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

/**
 * Facebook's log-in screen (FacebookActivity) is outside the app: this forms what it hands back
 * for the account the user signs in with, by the SDK's own result class, which is package-private.
 */
public final class PantallaFacebook {

    /** The result for the request the SDK put in the started activity: a token for that account. */
    public static Intent resultado(Intent pedido, String token, String idUsuario) {
        LoginClient.Request request = pedido.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken acceso = new AccessToken(token, request.getApplicationId(), idUsuario, request.getPermissions(),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        return new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, acceso));
    }
}
