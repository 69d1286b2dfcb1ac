package com.renrarel.yaigo.json;

/**
 * Reply of empresa/horario: a store's information and opening hours. These are the keys of the
 * store detail (NombreEmpresa, Direccion, DescripcionEmpresa, sNroTelefono, Horarios, ...), so it
 * reuses EEmpresaDetalleJSON.
 */
public class EInfoEmpresaJSON extends EEmpresaDetalleJSON {
}
