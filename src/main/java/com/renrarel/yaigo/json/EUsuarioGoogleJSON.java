/*
 * Gson maps one user record in JSON to this mutable bean and back, with each field's JSON key
 * equal to its own name. Reading fills the fields by reflection, and writing reads them back the
 * same way, so the getters and setters are for the app's code, not for Gson. Each property has a
 * getter, a void setter and a with-method that sets the same field and returns this, so several
 * assignments can be chained on one instance. Many fields are typed Object, so their Java type is
 * fixed only when a payload is parsed.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EUsuarioGoogleJSON {

    /**
     * Boxed Integer, so a missing or JSON-null idPersona stays null instead of becoming 0;
     * unboxing it in caller code then throws NullPointerException.
     */
    @SerializedName("idPersona")
    @Expose
    private Integer idPersona;
    @SerializedName("nombres")
    @Expose
    private String nombres;
    @SerializedName("apellidos")
    @Expose
    private String apellidos;
    /**
     * Declared as Object, so Gson's object adapter chooses the runtime type from the JSON token:
     * string to String, number to Double, true/false to Boolean, array to a List, object to a Map,
     * and null to null.
     */
    @SerializedName("ci")
    @Expose
    private Object ci;
    @SerializedName("sexo")
    @Expose
    private String sexo;
    @SerializedName("exped")
    @Expose
    private Object exped;
    @SerializedName("direccion")
    @Expose
    private String direccion;
    /**
     * Under the Object mapping, "telefono": 71234567 is read as the Double 71234567.0, and Gson
     * writes that Double back as 7.1234567E7, not as the original integer text. A quoted value
     * stays a String and round-trips unchanged.
     */
    @SerializedName("telefono")
    @Expose
    private Object telefono;
    @SerializedName("movil")
    @Expose
    private Object movil;
    @SerializedName("nombreFactura")
    @Expose
    private Object nombreFactura;
    @SerializedName("nit")
    @Expose
    private Object nit;
    /**
     * Kept as a String, so Gson does no date parsing or validation here; the text arrives and
     * leaves exactly as it was in the JSON.
     */
    @SerializedName("fechaNacimiento")
    @Expose
    private String fechaNacimiento;
    @SerializedName("codigoPersona")
    @Expose
    private Object codigoPersona;
    @SerializedName("nombreUsuario")
    @Expose
    private Object nombreUsuario;
    @SerializedName("contrasenha")
    @Expose
    private Object contrasenha;
    /**
     * Boxed Boolean with three states: true, false and null when the key is absent or JSON null.
     * Gson's Boolean adapter also accepts a quoted string and runs Boolean.parseBoolean on it, so
     * "true" gives true and any other text gives false.
     */
    @SerializedName("eliminado")
    @Expose
    private Boolean eliminado;
    @SerializedName("habilitado")
    @Expose
    private Boolean habilitado;
    /**
     * Gson's Integer adapter accepts 3, "3" and 3.0 as 3. A value with a fractional part, such as
     * 3.5, or one outside int range makes parsing fail with JsonSyntaxException.
     */
    @SerializedName("tipoPersona")
    @Expose
    private Integer tipoPersona;
    @SerializedName("primerInicio")
    @Expose
    private Boolean primerInicio;
    @SerializedName("codigoMovil")
    @Expose
    private String codigoMovil;
    @SerializedName("mail")
    @Expose
    private String mail;
    /**
     * Like the other Object fields, rutafoto may hold a String, Double, Boolean, List or Map after
     * parsing, depending on the payload.
     */
    @SerializedName("rutafoto")
    @Expose
    private Object rutafoto;
    @SerializedName("tipo")
    @Expose
    private Object tipo;
    @SerializedName("newpassword")
    @Expose
    private Object newpassword;
    @SerializedName("foto")
    @Expose
    private Object foto;
    @SerializedName("idFacebook")
    @Expose
    private Object idFacebook;
    /**
     * idGoogle is a String, unlike idFacebook just above, which is an Object. A JSON number in
     * this key is therefore read as its digit text, while a JSON object or array here makes
     * parsing fail.
     */
    @SerializedName("idGoogle")
    @Expose
    private String idGoogle;

    public Integer getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
    }

    /**
     * Each with-method changes this instance and returns the same reference, so new
     * EUsuarioGoogleJSON().withIdPersona(5).withNombres("Ana") ends with both fields set on one
     * object. Nothing is copied.
     */
    public EUsuarioGoogleJSON withIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
        return this;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public EUsuarioGoogleJSON withNombres(String nombres) {
        this.nombres = nombres;
        return this;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public EUsuarioGoogleJSON withApellidos(String apellidos) {
        this.apellidos = apellidos;
        return this;
    }

    /**
     * Returns whatever object Gson put into the field, so callers must test its type before
     * casting; for example, a numeric ci comes back as Double, not Integer or String.
     */
    public Object getCi() {
        return ci;
    }

    public void setCi(Object ci) {
        this.ci = ci;
    }

    public EUsuarioGoogleJSON withCi(Object ci) {
        this.ci = ci;
        return this;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public EUsuarioGoogleJSON withSexo(String sexo) {
        this.sexo = sexo;
        return this;
    }

    public Object getExped() {
        return exped;
    }

    public void setExped(Object exped) {
        this.exped = exped;
    }

    public EUsuarioGoogleJSON withExped(Object exped) {
        this.exped = exped;
        return this;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public EUsuarioGoogleJSON withDireccion(String direccion) {
        this.direccion = direccion;
        return this;
    }

    public Object getTelefono() {
        return telefono;
    }

    public void setTelefono(Object telefono) {
        this.telefono = telefono;
    }

    public EUsuarioGoogleJSON withTelefono(Object telefono) {
        this.telefono = telefono;
        return this;
    }

    public Object getMovil() {
        return movil;
    }

    public void setMovil(Object movil) {
        this.movil = movil;
    }

    public EUsuarioGoogleJSON withMovil(Object movil) {
        this.movil = movil;
        return this;
    }

    public Object getNombreFactura() {
        return nombreFactura;
    }

    public void setNombreFactura(Object nombreFactura) {
        this.nombreFactura = nombreFactura;
    }

    public EUsuarioGoogleJSON withNombreFactura(Object nombreFactura) {
        this.nombreFactura = nombreFactura;
        return this;
    }

    public Object getNit() {
        return nit;
    }

    public void setNit(Object nit) {
        this.nit = nit;
    }

    public EUsuarioGoogleJSON withNit(Object nit) {
        this.nit = nit;
        return this;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public EUsuarioGoogleJSON withFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
        return this;
    }

    public Object getCodigoPersona() {
        return codigoPersona;
    }

    public void setCodigoPersona(Object codigoPersona) {
        this.codigoPersona = codigoPersona;
    }

    public EUsuarioGoogleJSON withCodigoPersona(Object codigoPersona) {
        this.codigoPersona = codigoPersona;
        return this;
    }

    public Object getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(Object nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public EUsuarioGoogleJSON withNombreUsuario(Object nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
        return this;
    }

    public Object getContrasenha() {
        return contrasenha;
    }

    public void setContrasenha(Object contrasenha) {
        this.contrasenha = contrasenha;
    }

    public EUsuarioGoogleJSON withContrasenha(Object contrasenha) {
        this.contrasenha = contrasenha;
        return this;
    }

    /**
     * Named getX rather than isX for the boxed Boolean. Writing if (getEliminado()) throws
     * NullPointerException when the field is null.
     */
    public Boolean getEliminado() {
        return eliminado;
    }

    public void setEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
    }

    public EUsuarioGoogleJSON withEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
        return this;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public EUsuarioGoogleJSON withHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
        return this;
    }

    public Integer getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(Integer tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public EUsuarioGoogleJSON withTipoPersona(Integer tipoPersona) {
        this.tipoPersona = tipoPersona;
        return this;
    }

    /**
     * Returns null when the payload had no primerInicio, so a caller that treats null as false
     * must do so itself.
     */
    public Boolean getPrimerInicio() {
        return primerInicio;
    }

    public void setPrimerInicio(Boolean primerInicio) {
        this.primerInicio = primerInicio;
    }

    public EUsuarioGoogleJSON withPrimerInicio(Boolean primerInicio) {
        this.primerInicio = primerInicio;
        return this;
    }

    public String getCodigoMovil() {
        return codigoMovil;
    }

    public void setCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

    public EUsuarioGoogleJSON withCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
        return this;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public EUsuarioGoogleJSON withMail(String mail) {
        this.mail = mail;
        return this;
    }

    public Object getRutafoto() {
        return rutafoto;
    }

    public void setRutafoto(Object rutafoto) {
        this.rutafoto = rutafoto;
    }

    public EUsuarioGoogleJSON withRutafoto(Object rutafoto) {
        this.rutafoto = rutafoto;
        return this;
    }

    public Object getTipo() {
        return tipo;
    }

    public void setTipo(Object tipo) {
        this.tipo = tipo;
    }

    public EUsuarioGoogleJSON withTipo(Object tipo) {
        this.tipo = tipo;
        return this;
    }

    public Object getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(Object newpassword) {
        this.newpassword = newpassword;
    }

    public EUsuarioGoogleJSON withNewpassword(Object newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    /**
     * foto is an Object, so a nested JSON object here comes back as a Map and an array as a List,
     * not as a typed bean.
     */
    public Object getFoto() {
        return foto;
    }

    public void setFoto(Object foto) {
        this.foto = foto;
    }

    public EUsuarioGoogleJSON withFoto(Object foto) {
        this.foto = foto;
        return this;
    }

    public Object getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(Object idFacebook) {
        this.idFacebook = idFacebook;
    }

    public EUsuarioGoogleJSON withIdFacebook(Object idFacebook) {
        this.idFacebook = idFacebook;
        return this;
    }

    /**
     * Returns the String exactly as parsed or set; an empty string and null are kept apart.
     */
    public String getIdGoogle() {
        return idGoogle;
    }

    public void setIdGoogle(String idGoogle) {
        this.idGoogle = idGoogle;
    }

    /**
     * Closes the chain of with-methods like the others; the last call on a chain decides the final
     * value of a field that is set twice.
     */
    public EUsuarioGoogleJSON withIdGoogle(String idGoogle) {
        this.idGoogle = idGoogle;
        return this;
    }

}
