package com.renrarel.yaigo.pojo;

/**
 * Profile fields to edit. They are the fields of EEditarJSON, the reply of the profile edit, so
 * this class only extends it.
 */
public class EditarDatosPerfilPOJO extends EEditarJSON {
}
