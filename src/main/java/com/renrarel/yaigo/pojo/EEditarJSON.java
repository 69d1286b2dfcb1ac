/*
 * Models a person's profile as a Gson-mapped object. Each field carries @SerializedName, which
 * fixes its JSON key apart from the Java name, and @Expose, which decides inclusion only when Gson
 * is built to exclude fields that lack it. All fields are String, Integer or Boolean, so any can
 * be null, and Gson by default drops null fields when serializing, letting a caller send only what
 * it fills in. Values are set through plain setters or, for most fields, through chained
 * with-methods that return this.
 */
package com.renrarel.yaigo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EEditarJSON {

    /**
     * Integer rather than int, so an id that was never set stays null and, under Gson's defaults,
     * is left out of the JSON instead of being sent as 0.
     */
    @Expose
    @SerializedName("idPersona")
    private Integer idPersona;
    @Expose
    @SerializedName("nombres")
    private String nombres;
    @Expose
    @SerializedName("apellidos")
    private String apellidos;
    @Expose
    @SerializedName("ci")
    private String ci;
    @Expose
    @SerializedName("sexo")
    private String sexo;
    @Expose
    @SerializedName("direccion")
    private String direccion;
    @Expose
    @SerializedName("telefono")
    private String telefono;
    /**
     * movil and telefono are separate keys, each set on its own.
     */
    @Expose
    @SerializedName("movil")
    private String movil;
    @Expose
    @SerializedName("nombreFactura")
    private String nombreFactura;
    /**
     * nit and nombreFactura are independent Strings; neither is checked against the other.
     */
    @Expose
    @SerializedName("nit")
    private String nit;
    /**
     * Held as a String, so no date parsing or format check happens here; the text goes out exactly
     * as it was set.
     */
    @Expose
    @SerializedName("fechaNacimiento")
    private String fechaNacimiento;
    /**
     * exped, codigoPersona and nombreUsuario have a getter and setter but no with-method, so a
     * chained build has to break off and call their setters separately.
     */
    @Expose
    @SerializedName("exped")
    private String exped;
    @Expose
    @SerializedName("codigoPersona")
    private String codigoPersona;
    @Expose
    @SerializedName("nombreUsuario")
    private String nombreUsuario;
    /**
     * The current password goes under the key contrasenha and newpassword below goes under its own
     * key, so one object can carry both values at once.
     */
    @Expose
    @SerializedName("contrasenha")
    private String contrasenha;
    /**
     * eliminado, habilitado and primerInicio are Boolean, so null, which Gson omits by default,
     * stays distinct from an explicit false.
     */
    @Expose
    @SerializedName("eliminado")
    private Boolean eliminado;
    @Expose
    @SerializedName("habilitado")
    private Boolean habilitado;
    /**
     * Integer, so null means unset rather than type 0.
     */
    @Expose
    @SerializedName("tipoPersona")
    private Integer tipoPersona;
    @Expose
    @SerializedName("primerInicio")
    private Boolean primerInicio;
    @Expose
    @SerializedName("codigoMovil")
    private String codigoMovil;
    @Expose
    @SerializedName("mail")
    private String mail;
    /**
     * rutafoto and foto map to separate keys; setting one leaves the other untouched.
     */
    @Expose
    @SerializedName("rutafoto")
    private String rutafoto;
    @Expose
    @SerializedName("tipo")
    private String tipo;
    @Expose
    @SerializedName("newpassword")
    private String newpassword;
    @Expose
    @SerializedName("foto")
    private String foto;
    /**
     * idFacebook and idGoogle are separate keys; nothing in this class requires either of them or
     * ties them together.
     */
    @Expose
    @SerializedName("idFacebook")
    private String idFacebook;
    @Expose
    @SerializedName("idGoogle")
    private String idGoogle;


    /**
     * @return The idPersona
     */
    public Integer getIdPersona() {
        // Gson reads and writes the private fields directly, not through getters or setters, so
        // any logic added to these accessors would be skipped during serialization and parsing.
        return idPersona;
    }

    /**
     * @param idPersona The idPersona
     */
    public void setIdPersona(Integer idPersona) {
        // Stores the value as given, null included; none of the setters in this class validate
        // their input.
        this.idPersona = idPersona;
    }

    /**
     * Assigns the value, then returns this instance so calls chain: new
     * EEditarJSON().withIdPersona(5).withSexo("M") gives one object with those two fields set and
     * every other field null.
     */
    public EEditarJSON withIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
        return this;
    }

    /**
     * @return The nombres
     */
    public String getNombres() {
        return nombres;
    }

    /**
     * @param nombres The nombres
     */
    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    /**
     * Changes this same instance rather than a copy, so every reference to the object sees the new
     * value, and reusing one object carries earlier values into later use.
     */
    public EEditarJSON withNombres(String nombres) {
        this.nombres = nombres;
        return this;
    }

    /**
     * @return The apellidos
     */
    public String getApellidos() {
        return apellidos;
    }

    /**
     * @param apellidos The apellidos
     */
    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public EEditarJSON withApellidos(String apellidos) {
        this.apellidos = apellidos;
        return this;
    }

    /**
     * @return The ci
     */
    public String getCi() {
        return ci;
    }

    /**
     * @param ci The ci
     */
    public void setCi(String ci) {
        this.ci = ci;
    }

    public EEditarJSON withCi(String ci) {
        this.ci = ci;
        return this;
    }

    /**
     * @return The sexo
     */
    public String getSexo() {
        return sexo;
    }

    /**
     * @param sexo The sexo
     */
    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public EEditarJSON withSexo(String sexo) {
        this.sexo = sexo;
        return this;
    }

    /**
     * @return The direccion
     */
    public String getDireccion() {
        return direccion;
    }

    /**
     * @param direccion The direccion
     */
    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public EEditarJSON withDireccion(String direccion) {
        this.direccion = direccion;
        return this;
    }

    /**
     * @return The telefono
     */
    public String getTelefono() {
        return telefono;
    }

    /**
     * @param telefono The telefono
     */
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public EEditarJSON withTelefono(String telefono) {
        this.telefono = telefono;
        return this;
    }

    /**
     * @return The movil
     */
    public String getMovil() {
        return movil;
    }

    /**
     * @param movil The movil
     */
    public void setMovil(String movil) {
        this.movil = movil;
    }

    public EEditarJSON withMovil(String movil) {
        this.movil = movil;
        return this;
    }

    /**
     * @return The nombreFactura
     */
    public String getNombreFactura() {
        return nombreFactura;
    }

    /**
     * @param nombreFactura The nombreFactura
     */
    public void setNombreFactura(String nombreFactura) {
        this.nombreFactura = nombreFactura;
    }

    public EEditarJSON withNombreFactura(String nombreFactura) {
        this.nombreFactura = nombreFactura;
        return this;
    }

    /**
     * @return The nit
     */
    public String getNit() {
        return nit;
    }

    /**
     * @param nit The nit
     */
    public void setNit(String nit) {
        this.nit = nit;
    }

    public EEditarJSON withNit(String nit) {
        this.nit = nit;
        return this;
    }

    /**
     * @return The fechaNacimiento
     */
    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    /**
     * @param fechaNacimiento The fechaNacimiento
     */
    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public EEditarJSON withFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
        return this;
    }

    /**
     * @return The exped
     */
    public String getExped() {
        return exped;
    }

    /**
     * @param exped The exped
     */
    public void setExped(String exped) {
        this.exped = exped;
    }

    /**
     * @return The codigoPersona
     */
    public String getCodigoPersona() {
        return codigoPersona;
    }

    /**
     * @param codigoPersona The codigoPersona
     */
    public void setCodigoPersona(String codigoPersona) {
        this.codigoPersona = codigoPersona;
    }

    /**
     * @return The nombreUsuario
     */
    public String getNombreUsuario() {
        return nombreUsuario;
    }

    /**
     * @param nombreUsuario The nombreUsuario
     */
    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    /**
     * @return The contrasenha
     */
    public String getContrasenha() {
        return contrasenha;
    }

    /**
     * @param contrasenha The contrasenha
     */
    public void setContrasenha(String contrasenha) {
        this.contrasenha = contrasenha;
    }

    /**
     * Accepts null, which clears the password so that Gson's default settings leave it out.
     */
    public EEditarJSON withContrasenha(String contrasenha) {
        this.contrasenha = contrasenha;
        return this;
    }

    /**
     * @return The eliminado
     */
    public Boolean getEliminado() {
        return eliminado;
    }

    /**
     * @param eliminado The eliminado
     */
    public void setEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
    }

    /**
     * Passing null clears the flag back to absent rather than setting it to false.
     */
    public EEditarJSON withEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
        return this;
    }

    /**
     * @return The habilitado
     */
    public Boolean getHabilitado() {
        return habilitado;
    }

    /**
     * @param habilitado The habilitado
     */
    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public EEditarJSON withHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
        return this;
    }

    /**
     * @return The tipoPersona
     */
    public Integer getTipoPersona() {
        return tipoPersona;
    }

    /**
     * @param tipoPersona The tipoPersona
     */
    public void setTipoPersona(Integer tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    /**
     * Integer allows null here as well as a number.
     */
    public EEditarJSON withTipoPersona(Integer tipoPersona) {
        this.tipoPersona = tipoPersona;
        return this;
    }

    /**
     * @return The primerInicio
     */
    public Boolean getPrimerInicio() {
        return primerInicio;
    }

    /**
     * @param primerInicio The primerInicio
     */
    public void setPrimerInicio(Boolean primerInicio) {
        this.primerInicio = primerInicio;
    }

    public EEditarJSON withPrimerInicio(Boolean primerInicio) {
        this.primerInicio = primerInicio;
        return this;
    }

    /**
     * @return The codigoMovil
     */
    public String getCodigoMovil() {
        return codigoMovil;
    }

    /**
     * @param codigoMovil The codigoMovil
     */
    public void setCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

    public EEditarJSON withCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
        return this;
    }

    /**
     * @return The mail
     */
    public String getMail() {
        return mail;
    }

    /**
     * @param mail The mail
     */
    public void setMail(String mail) {
        this.mail = mail;
    }

    public EEditarJSON withMail(String mail) {
        this.mail = mail;
        return this;
    }

    /**
     * @return The rutafoto
     */
    public String getRutafoto() {
        return rutafoto;
    }

    /**
     * @param rutafoto The rutafoto
     */
    public void setRutafoto(String rutafoto) {
        this.rutafoto = rutafoto;
    }

    public EEditarJSON withRutafoto(String rutafoto) {
        this.rutafoto = rutafoto;
        return this;
    }

    /**
     * @return The tipo
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * @param tipo The tipo
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public EEditarJSON withTipo(String tipo) {
        this.tipo = tipo;
        return this;
    }


    /**
     * newpassword, foto, idFacebook and idGoogle have only getters and setters, with no
     * with-method, so they cannot be set inside a chain.
     */
    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }


    public String getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(String idFacebook) {
        this.idFacebook = idFacebook;
    }

    public String getIdGoogle() {
        return idGoogle;
    }

    public void setIdGoogle(String idGoogle) {
        this.idGoogle = idGoogle;
    }
}
