/*
 * Holds two amounts, precio and feeConductor, plus a nested object read from the key
 * promocionEnvioPorImporte into PromocionEnvioXImporte. That nested object is null when the key is
 * absent, so callers check it before reading its fields.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnvioJSON {

    @SerializedName("precio")
    @Expose
    public double precio;

    @SerializedName("feeConductor")
    @Expose
    public double feeConductor;

    /**
     * The JSON key says Por where the field name says X, so only the annotation ties them
     * together; renaming the field does not affect parsing.
     */
    @SerializedName("promocionEnvioPorImporte")
    @Expose
    public PromocionEnvioXImporte promocionEnvioXImporte;

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getFeeConductor() {
        return feeConductor;
    }

    public void setFeeConductor(double feeConductor) {
        this.feeConductor = feeConductor;
    }

    public PromocionEnvioXImporte getPromocionEnvioXImporte() {
        return promocionEnvioXImporte;
    }

    public void setPromocionEnvioXImporte(PromocionEnvioXImporte promocionEnvioXImporte) {
        this.promocionEnvioXImporte = promocionEnvioXImporte;
    }

    /**
     * importeMinimo, precioPromocion and habilitado are stored as sent; this class neither
     * compares any amount with importeMinimo nor applies precioPromocion, and habilitado is false
     * when absent.
     */
    public class PromocionEnvioXImporte{

        @SerializedName("importeMinimo")
        @Expose
        public double importeMinimo;

        @SerializedName("precioPromocion")
        @Expose
        public double precioPromocion;

        @SerializedName("habilitado")
        @Expose
        public boolean habilitado;


        public double getImporteMinimo() {
            return importeMinimo;
        }

        public void setImporteMinimo(double importeMinimo) {
            this.importeMinimo = importeMinimo;
        }

        public double getPrecioPromocion() {
            return precioPromocion;
        }

        public void setPrecioPromocion(double precioPromocion) {
            this.precioPromocion = precioPromocion;
        }

        public boolean isHabilitado() {
            return habilitado;
        }

        public void setHabilitado(boolean habilitado) {
            this.habilitado = habilitado;
        }
    }

}
