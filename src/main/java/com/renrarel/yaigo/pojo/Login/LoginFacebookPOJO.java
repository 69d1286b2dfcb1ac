package com.renrarel.yaigo.pojo.Login;

import com.renrarel.yaigo.json.EUsuarioJSON;

/**
 * Facebook log-in (persona/loginface): idFacebook, nombres, apellidos, mail and movil, set through
 * the setters of EUsuarioJSON, the user the call returns. Keys left null are not sent.
 */
public class LoginFacebookPOJO extends EUsuarioJSON {
}
