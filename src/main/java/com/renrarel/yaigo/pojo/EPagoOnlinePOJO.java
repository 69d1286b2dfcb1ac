/*
 * Groups the values for an online payment: a generated signature, a device fingerprint id, a
 * request id, the total amount as text, the payer's names, country and email, an int card-saving
 * flag and a card id.
 */
package com.renrarel.yaigo.pojo;

public class EPagoOnlinePOJO {
    /**
     * Package-private with no accessors, so outside this package these fields are read only by
     * reflection, as a field-based serializer does.
     */
    String signature_generated;
    String device_fingerprint_id,idsolicitud,TotalAmount,FirstName,LastName,Country,Email;
    int guardarTarjeta;
    String idTarjeta;

    public EPagoOnlinePOJO(String signature_generated, String device_fingerprint_id, String idsolicitud, String totalAmount,  String firstName, String lastName, String country, String email,int guardarTarjeta,String idTarjeta) {
        this.signature_generated = signature_generated;
        this.device_fingerprint_id = device_fingerprint_id;
        this.idsolicitud = idsolicitud;
        TotalAmount = totalAmount;
        FirstName = firstName;
        LastName = lastName;
        Country = country;
        Email = email;
        this.guardarTarjeta = guardarTarjeta;
        this.idTarjeta = idTarjeta;

    }
}
