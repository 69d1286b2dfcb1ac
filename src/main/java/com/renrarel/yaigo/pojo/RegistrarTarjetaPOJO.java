/*
 * Carries nine string values (signature_generated, device_fingerprint_id, FirstName, LastName,
 * Nro, ExpMes, ExpAnho, Email and idUsuario). The constructor sets all of them at once, and they
 * stay open to change through public fields or getters and setters. No field is validated or
 * formatted here: ExpMes and ExpAnho keep whatever form the caller passes, and idUsuario is text,
 * not a number.
 */
package com.renrarel.yaigo.pojo;

public class RegistrarTarjetaPOJO {

    /**
     * All nine parameters are Strings, so passing them in the wrong order still compiles. Each
     * field receives the argument in its matching position; for example, the fifth argument
     * becomes Nro and the sixth ExpMes.
     */
    public RegistrarTarjetaPOJO(String signature_generated, String device_fingerprint_id, String FirstName, String LastName, String Nro, String ExpMes, String ExpAnho, String Email, String idUsuario) {
        this.signature_generated = signature_generated;
        this.device_fingerprint_id = device_fingerprint_id;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.Nro = Nro;
        this.ExpMes = ExpMes;
        this.ExpAnho = ExpAnho;
        this.Email = Email;
        this.idUsuario = idUsuario;
    }

    public String signature_generated;
    public String device_fingerprint_id;
    public String FirstName;
    public String LastName;
    public String Nro;
    public String ExpMes;
    public String ExpAnho;
    public String Email;
    public String idUsuario;

    public String getNro() {
        return Nro;
    }

    public void setNro(String nro) {
        Nro = nro;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getExpMes() {
        return ExpMes;
    }

    public void setExpMes(String expMes) {
        ExpMes = expMes;
    }

    public String getExpAnho() {
        return ExpAnho;
    }

    public void setExpAnho(String expAnho) {
        ExpAnho = expAnho;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getSignature_generated() {
        return signature_generated;
    }

    public void setSignature_generated(String signature_generated) {
        this.signature_generated = signature_generated;
    }

    public String getDevice_fingerprint_id() {
        return device_fingerprint_id;
    }

    public void setDevice_fingerprint_id(String device_fingerprint_id) {
        this.device_fingerprint_id = device_fingerprint_id;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }
}
