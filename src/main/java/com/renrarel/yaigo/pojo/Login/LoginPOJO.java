package com.renrarel.yaigo.pojo.Login;

import com.renrarel.yaigo.json.EUsuarioJSON;

/**
 * E-mail and password log-in (persona/login), set with setMail and setContrasenha. Like the Google
 * and Facebook log-ins it sends keys of the EUsuarioJSON it gets back; keys left null are not sent.
 */
public class LoginPOJO extends EUsuarioJSON {
}
