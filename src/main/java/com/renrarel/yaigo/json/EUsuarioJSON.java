/*
 * Gson maps a user record in JSON to this bean and back, with each field's JSON key equal to its
 * own name. Most properties are Strings, so Gson turns numbers and booleans in those keys into
 * their text and fails on objects or arrays. Boxed Integer and Boolean properties keep null for
 * missing keys, and the primitive ciudadId defaults to 0. Most properties have a getter, a void
 * setter and a chaining with-method that returns this; sexo and ciudadId have only a getter and a
 * setter.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EUsuarioJSON {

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
     * As a String, ci takes "ci": 123 as the text "123" and "ci": true as "true", but a JSON
     * object or array here makes parsing fail with JsonSyntaxException.
     */
    @SerializedName("ci")
    @Expose
    private String ci;
    @SerializedName("exped")
    @Expose
    private String exped;
    @SerializedName("direccion")
    @Expose
    private String direccion;
    @SerializedName("telefono")
    @Expose
    private String telefono;
    @SerializedName("movil")
    @Expose
    private String movil;
    @SerializedName("nombreFactura")
    @Expose
    private String nombreFactura;

    /**
     * sexo is declared after nombreFactura and has no with-method, so a chain must finish before
     * setSexo is called on the returned instance.
     */
    @SerializedName("sexo")
    @Expose
    private String sexo;
    @SerializedName("nit")
    @Expose
    private String nit;
    @SerializedName("fechaNacimiento")
    @Expose
    private String fechaNacimiento;
    @SerializedName("codigoPersona")
    @Expose
    private String codigoPersona;
    @SerializedName("nombreUsuario")
    @Expose
    private String nombreUsuario;
    /**
     * Gson copies the JSON string in as it is, and the setters store what they are given; no
     * encoding or checking happens in this class.
     */
    @SerializedName("contrasenha")
    @Expose
    private String contrasenha;
    @SerializedName("eliminado")
    @Expose
    private Boolean eliminado;
    @SerializedName("habilitado")
    @Expose
    private Boolean habilitado;
    /**
     * Integer accepts 2, "2" and 2.0 as 2, but rejects 2.5 or values outside int range with
     * JsonSyntaxException. A missing key or JSON null leaves null.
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
     * Primitive int, so it can never be null: a missing key or JSON null leaves 0, and 0 is always
     * written on output even when it was never set. A non-integer value such as "abc" or 1.5 fails
     * parsing.
     */
    @SerializedName("ciudadId")
    @Expose
    private int ciudadId;
    @SerializedName("rutafoto")
    @Expose
    private String rutafoto;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("newpassword")
    @Expose
    private String newpassword;
    @SerializedName("foto")
    @Expose
    private String foto;
    @SerializedName("idFacebook")
    @Expose
    private String idFacebook;
    @SerializedName("idGoogle")
    @Expose
    private String idGoogle;


    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    /**
     * Returns 0 both when the payload carried 0 and when it had no ciudadId, and callers cannot
     * tell these apart.
     */
    public int getCiudadId() {
        return ciudadId;
    }

    /**
     * No with-method exists for ciudadId, so it is set through this setter only.
     */
    public void setCiudadId(int ciudadId) {
        this.ciudadId = ciudadId;
    }


    public Integer getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
    }

    public EUsuarioJSON withIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
        return this;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public EUsuarioJSON withNombres(String nombres) {
        this.nombres = nombres;
        return this;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public EUsuarioJSON withApellidos(String apellidos) {
        this.apellidos = apellidos;
        return this;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public EUsuarioJSON withCi(String ci) {
        this.ci = ci;
        return this;
    }

    public String getExped() {
        return exped;
    }

    public void setExped(String exped) {
        this.exped = exped;
    }

    public EUsuarioJSON withExped(String exped) {
        this.exped = exped;
        return this;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public EUsuarioJSON withDireccion(String direccion) {
        this.direccion = direccion;
        return this;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public EUsuarioJSON withTelefono(String telefono) {
        this.telefono = telefono;
        return this;
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public EUsuarioJSON withMovil(String movil) {
        this.movil = movil;
        return this;
    }

    public String getNombreFactura() {
        return nombreFactura;
    }

    public void setNombreFactura(String nombreFactura) {
        this.nombreFactura = nombreFactura;
    }

    public EUsuarioJSON withNombreFactura(String nombreFactura) {
        this.nombreFactura = nombreFactura;
        return this;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public EUsuarioJSON withNit(String nit) {
        this.nit = nit;
        return this;
    }

    /**
     * The date stays raw text because Gson does no date conversion for a String field, so any
     * format check belongs to the caller.
     */
    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public EUsuarioJSON withFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
        return this;
    }

    public String getCodigoPersona() {
        return codigoPersona;
    }

    public void setCodigoPersona(String codigoPersona) {
        this.codigoPersona = codigoPersona;
    }

    public EUsuarioJSON withCodigoPersona(String codigoPersona) {
        this.codigoPersona = codigoPersona;
        return this;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public EUsuarioJSON withNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
        return this;
    }

    public String getContrasenha() {
        return contrasenha;
    }

    public void setContrasenha(String contrasenha) {
        this.contrasenha = contrasenha;
    }

    public EUsuarioJSON withContrasenha(String contrasenha) {
        this.contrasenha = contrasenha;
        return this;
    }

    /**
     * Boxed Boolean: null when absent, and unboxing it in a condition throws NullPointerException.
     * A quoted value is run through Boolean.parseBoolean, so "yes" becomes false.
     */
    public Boolean getEliminado() {
        return eliminado;
    }

    public void setEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
    }

    public EUsuarioJSON withEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
        return this;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public EUsuarioJSON withHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
        return this;
    }

    public Integer getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(Integer tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public EUsuarioJSON withTipoPersona(Integer tipoPersona) {
        this.tipoPersona = tipoPersona;
        return this;
    }

    /**
     * primerInicio also has three states, true, false and null, so callers must decide how to
     * treat null.
     */
    public Boolean getPrimerInicio() {
        return primerInicio;
    }

    public void setPrimerInicio(Boolean primerInicio) {
        this.primerInicio = primerInicio;
    }

    public EUsuarioJSON withPrimerInicio(Boolean primerInicio) {
        this.primerInicio = primerInicio;
        return this;
    }

    public String getCodigoMovil() {
        return codigoMovil;
    }

    public void setCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

    public EUsuarioJSON withCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
        return this;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public EUsuarioJSON withMail(String mail) {
        this.mail = mail;
        return this;
    }

    public String getRutafoto() {
        return rutafoto;
    }

    public void setRutafoto(String rutafoto) {
        this.rutafoto = rutafoto;
    }

    public EUsuarioJSON withRutafoto(String rutafoto) {
        this.rutafoto = rutafoto;
        return this;
    }

    /**
     * Unlike the Object tipo in the Google class, this String field turns numeric JSON into text,
     * so "tipo": 1 reads as "1".
     */
    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public EUsuarioJSON withTipo(String tipo) {
        this.tipo = tipo;
        return this;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public EUsuarioJSON withNewpassword(String newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public EUsuarioJSON withFoto(String foto) {
        this.foto = foto;
        return this;
    }

    public String getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
    }

    public EUsuarioJSON withIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
        return this;
    }

    /**
     * Returns null when idGoogle was absent or JSON null. With default Gson settings, a null value
     * is also left out when the object is written.
     */
    public String getIdGoogle() {
        return idGoogle;
    }

    public void setIdGoogle(String idGoogle) {
        this.idGoogle = idGoogle;
    }

    /**
     * Last with-method in the chain. As with the others, calling it twice on one instance leaves
     * the second value.
     */
    public EUsuarioJSON withIdGoogle(String idGoogle) {
        this.idGoogle = idGoogle;
        return this;
    }

}
