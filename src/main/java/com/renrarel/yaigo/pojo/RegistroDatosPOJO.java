package com.renrarel.yaigo.pojo;

import com.renrarel.yaigo.json.EUsuarioJSON;

/**
 * New account for persona/registrar. It sends the user keys of the EUsuarioJSON it gets back, set
 * through its setters: nombres, apellidos, mail, contrasenha, movil and tipo (the sign-up kind,
 * "Normal" for e-mail and password). Keys left null are not sent.
 */
public class RegistroDatosPOJO extends EUsuarioJSON {
}
