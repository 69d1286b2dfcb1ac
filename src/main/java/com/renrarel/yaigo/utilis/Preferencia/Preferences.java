/*
 * Stores and reads the app's user, session, location, order and flag values in one private
 * SharedPreferences file named "DatosUsuario". Most getters are static and read from whatever
 * SharedPreferences instance the caller passes in. The few instance getters and every setter use
 * the file opened by the constructor. A value written by a setter is therefore seen by a static
 * getter only when the caller passes that same file. Missing keys fall back to 0, "" or false,
 * except for a few noted below.
 */
package com.renrarel.yaigo.utilis.Preferencia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class Preferences {

	/**
	 * Opened once by the constructor and used only by the instance methods; the static getters
	 * never touch it.
	 */
	SharedPreferences preferences;


	public Preferences(Context context) {
		// MODE_PRIVATE limits the file to this app, and every Preferences object opened with this
		// name in the app works on the same stored values.
		this.preferences = context.getSharedPreferences("DatosUsuario",Context.MODE_PRIVATE);
	}



	/**
	 * The int is boxed to Integer and is 0 when the key is absent. A key saved under another type
	 * makes getInt throw ClassCastException instead of returning the default.
	 */
	public static Integer getIdTarjetaLast(SharedPreferences preferences) {
		return preferences.getInt("idTarjeta", 0);
	}

	public static String getNroTarjetaLast(SharedPreferences preferences) {
		return preferences.getString("NroTarjeta", "");
	}

	public static int getIdCiudad(SharedPreferences preferences) {
		return preferences.getInt("idCiudad", 0);
	}

	public static int getCantidadPedidos(SharedPreferences preferences) {
		return preferences.getInt("CantidadPedidos", 0);
	}

	public static String getFechaLastPedido(SharedPreferences preferences) {
		return preferences.getString("FechaLastPedido", "");
	}


	public static boolean getResetCarritoPagoqr(SharedPreferences preferences) {
		return preferences.getBoolean("resetCarritoPagoQr", false);
	}

	public static String getCiudadNombre(SharedPreferences preferences) {
		return preferences.getString("CiudadNombre", "");
	}

	public static String getNroLastPedido(SharedPreferences preferences) {
		return preferences.getString("NroLastPedido", "");
	}


	public static Integer getTipoTarjetaLast(SharedPreferences preferences) {
		return preferences.getInt("TipoTarjeta", 0);
	}



	/**
	 * Reads the same "idPersona" key as both getidPersona overloads, so all three return the same
	 * value.
	 */
	public Integer getidPersonaToken(){
		return preferences.getInt("idPersona", 0);
	}

	public static Integer getidPersona(SharedPreferences preferences){
		return preferences.getInt("idPersona", 0);
	}

	public Integer getidPersona(){
		return preferences.getInt("idPersona", 0);
	}

	public static String getnombres(SharedPreferences preferences){
		return preferences.getString("nombres", "");
	}



	public String getNombres(){
		return preferences.getString("nombres", "");
	}

	/**
	 * Unlike the other boolean getters, this one defaults to true, so a store that has never
	 * written "invitado" reads as a guest.
	 */
	public static Boolean getInvitado(SharedPreferences preferences){
		return preferences.getBoolean("invitado", true);
	}

	public static int getIdCodigoAcceso(SharedPreferences preferences){
		return preferences.getInt("IdCodigoAcceso", 0);
	}


	public static String getapellidos(SharedPreferences preferences){
		return preferences.getString("apellidos", "");
	}

	public static String getci(SharedPreferences preferences){
		return preferences.getString("ci", "");
	}


	public static String getTokenHUawei(SharedPreferences preferences){
		return preferences.getString("tokenHuawei", "");
	}

	public static String getexped(SharedPreferences preferences){
		return preferences.getString("exped", "");
	}

	
	public static String getmovil(SharedPreferences preferences){
		return preferences.getString("movil", "");
	}

	public static String getnombreFactura(SharedPreferences preferences) {
		return preferences.getString("nombreFactura", "");
	}



	public static boolean isShowModalReferido(SharedPreferences preferences){
		return preferences.getBoolean("showModalReferido", false);
	}

	public static String getnit(SharedPreferences preferences) {
		return preferences.getString("nit", "");
	}

	public static String getfechaNacimiento(SharedPreferences preferences){
		return preferences.getString("fechaNacimiento", "");
	}

	public static String getcodigoPersona(SharedPreferences preferences){
		return preferences.getString("codigoPersona", "");
	}

	public static String getnombreUsuario(SharedPreferences preferences){
		return preferences.getString("nombreUsuario", "");
	}

	public static String getcontrasenha(SharedPreferences preferences){
		return preferences.getString("contrasenha", "");
	}

	public static boolean getDirectoPreferencia(SharedPreferences preferences){
		return preferences.getBoolean("directoPreferencia", false);
	}

	public static boolean geteliminado(SharedPreferences preferences){
		return preferences.getBoolean("eliminado", false);
	}

	public static boolean gethabilitado(SharedPreferences preferences){
		return preferences.getBoolean("habilitado", false);
	}

	public static Integer gettipoPersona(SharedPreferences preferences){
		return preferences.getInt("tipoPersona", 0);
	}

	public static boolean getprimerInicio(SharedPreferences preferences){
		return preferences.getBoolean("primerInicio", false);
	}

	public static String getcodigoMovil(SharedPreferences preferences){
		return preferences.getString("codigoMovil", "");
	}

	public static String getmail(SharedPreferences preferences){
		return preferences.getString("mail", "");
	}

	public static String getrutafoto(SharedPreferences preferences){
		return preferences.getString("rutafoto", "");
	}
	public String getrutafoto(){
		return preferences.getString("rutafoto", "");
	}

	public static String gettipo(SharedPreferences preferences){
		return preferences.getString("tipo", "");
	}

	public static String getnewpassword(SharedPreferences preferences){
		return preferences.getString("newpassword", "");
	}

	public static String getfoto(SharedPreferences preferences){
		return preferences.getString("foto", "");
	}

	public static String getsexo(SharedPreferences preferences){
		return preferences.getString("sexo", "");
	}

	public static Boolean getRegistoDispositivo(SharedPreferences preferences){
		return preferences.getBoolean("registoDispositivo", false);
	}

	/**
	 * Defaults to the text "0.0" so callers can parse it as a number, while the origin and
	 * destination variants default to "".
	 */
	public static String getLatitud(SharedPreferences preferences){
		return preferences.getString("latitud", "0.0");
	}

	public static String getLatitudOrigen(SharedPreferences preferences){
		return preferences.getString("latitudOrigen", "");
	}

	public static String getLatitudDestino(SharedPreferences preferences){
		return preferences.getString("latitudDestino", "");
	}

	public static String getDireccion(SharedPreferences preferences){
		return preferences.getString("direccion", "");
	}

	public static String getDireccionDestino(SharedPreferences preferences){
		return preferences.getString("direccionDestino", "");
	}

	public static String getReferencia(SharedPreferences preferences){
		return preferences.getString("referencia", "");
	}

	public static String getAlias(SharedPreferences preferences){
		return preferences.getString("alias", "");
	}

	/**
	 * Reads the key "longitud" and, like getLatitud, defaults to "0.0".
	 */
	public static String getLontitud(SharedPreferences preferences){
		return preferences.getString("longitud", "0.0");
	}

	public static String getLontitudOrigen(SharedPreferences preferences){
		return preferences.getString("longitudOrigen", "");
	}
	public static String getLontitudDestino(SharedPreferences preferences){
		return preferences.getString("longitudDestino", "");
	}

	/**
	 * apply() changes the in-memory value at once and writes it to disk in the background, so an
	 * immediate getRegistoDispositivo on the same file already sees it.
	 */
	public void setRegistoDispositivo( boolean value){
		preferences.edit().putBoolean("registoDispositivo", value).apply();
	}



	/**
	 * Written under "wrappedShow", which isWrappedShow reads back with a default of false.
	 */
	public void setWrappedShow( boolean value){
		preferences.edit().putBoolean("wrappedShow", value).apply();
	}


	/**
	 * The key is case-sensitive: "CantidadPedidos" must match exactly what getCantidadPedidos
	 * reads.
	 */
	public void setCantidadPedidos( int cantidadPedidos){
		preferences.edit().putInt("CantidadPedidos", cantidadPedidos).apply();
	}


	/**
	 * Paired with getResetCarritoPagoqr through the key "resetCarritoPagoQr".
	 */
	public void setResetCarritoPagoqr( boolean value){
		preferences.edit().putBoolean("resetCarritoPagoQr", value).apply();
	}



	/**
	 * Permisos writes true here once the location and vibration permissions are granted, and
	 * getSolicitarPermisos reads it back.
	 */
	public void setSolicitarPermisos( boolean value){
		preferences.edit().putBoolean("solicitarPermisos", value).apply();
	}

	public static Boolean getINICIARSESION(SharedPreferences preferences){
		return preferences.getBoolean("iniciarSesion", false);
	}

	public static Boolean getSesionFacebook(SharedPreferences preferences){
		return preferences.getBoolean("sesionFacebook", false);
	}


	public static Boolean getSesionGoogle(SharedPreferences preferences){
		return preferences.getBoolean("sesionGoogle", false);
	}

	public static boolean getAutentificacionSMS(SharedPreferences preferences) {
		return preferences.getBoolean("autenticadoSMS", false);
	}

	public static Boolean getRecogerSucursales(SharedPreferences preferences){
		return preferences.getBoolean("recogersucursales", false);
	}

	/**
	 * Each call with the key absent returns a new empty HashSet. A set returned from storage must
	 * not be changed in place; copy it, change the copy and store that instead.
	 */
	public static Set<String> getListBusquedaRecientes(SharedPreferences preferences){
		return preferences.getStringSet("listaBusquedaRecientes", new HashSet<>());
	}


	public static Boolean getRegistro(SharedPreferences preferences){
		return preferences.getBoolean("registro", false);
	}

	public static Boolean getRegistroPaso2(SharedPreferences preferences){
		return preferences.getBoolean("registroPaso2", false);
	}

	public static Boolean getLocationPermission(SharedPreferences preferences){
		return preferences.getBoolean("locationPermission", false);
	}

	public static Boolean getIncognito(SharedPreferences preferences){
		return preferences.getBoolean("incognito", false);
	}

	public static Boolean isWrappedShow(SharedPreferences preferences){
		return preferences.getBoolean("wrappedShow", false);
	}

	public static Boolean getMostrarModalOpinion(SharedPreferences preferences){
		return preferences.getBoolean("MostrarModalOpinion", false);
	}

	public static Boolean getSolicitarPermisos(SharedPreferences preferences){
		return preferences.getBoolean("solicitarPermisos", false);
	}




}
