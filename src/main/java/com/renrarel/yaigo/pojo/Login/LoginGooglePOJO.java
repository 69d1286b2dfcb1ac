package com.renrarel.yaigo.pojo.Login;

import com.renrarel.yaigo.json.EUsuarioJSON;

/**
 * Google log-in (persona/logingoogle): idGoogle, nombres, apellidos and mail, set through the
 * setters of EUsuarioJSON, the user the call returns. Keys left null are not sent.
 */
public class LoginGooglePOJO extends EUsuarioJSON {
}
