/*
 * Carries a coupon listing split into two arrays, cuponesSinUsar and cuponesUsados, which Gson
 * parses into the two inner classes. Both inner classes reuse EcuponeraDetalle.Info for their info
 * lists, so a change to Info alters how all three coupon shapes parse. CuponesSinUsar has every
 * field of CuponesUsados plus Nombre, a second value group ending in 2, and the continuous-use
 * flags and counters. Each list stays null when its key is missing, so callers check before
 * iterating.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElistarCuponesJSON {

    /**
     * The field is public and also has a getter and setter, so other code may read or replace the
     * list either way; an empty JSON array gives an empty list, and a missing key leaves null.
     */
    @SerializedName("cuponesSinUsar")
    @Expose
    public List<CuponesSinUsar> cuponesSinUsar;

    @SerializedName("cuponesUsados")
    @Expose
    public List<CuponesUsados> cuponesUsados;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CuponesSinUsar> getCuponesSinUsar() {
        return cuponesSinUsar;
    }

    public void setCuponesSinUsar(List<CuponesSinUsar> cuponesSinUsar) {
        this.cuponesSinUsar = cuponesSinUsar;
    }

    public List<CuponesUsados> getCuponesUsados() {
        return cuponesUsados;
    }

    public void setCuponesUsados(List<CuponesUsados> cuponesUsados) {
        this.cuponesUsados = cuponesUsados;
    }

    /**
     * Shape of each element of the cuponesUsados array; it shares no supertype with
     * CuponesSinUsar, so code that handles both must read each one separately.
     */
    public class CuponesUsados {

        @SerializedName("idCupon")
        @Expose
        private int idcupon;
        /**
         * vigencia is a plain string here, unlike the structured Vigencia type in
         * EcuponeraDetalle, so Gson does not break it into fields.
         */
        @SerializedName("vigencia")
        @Expose
        private String vigencia;
        @SerializedName("imagen")
        @Expose
        private String imagen;
        /**
         * The key Codigo is capitalised while descripcion is not; Gson matches keys
         * case-sensitively, so each annotation must keep the exact spelling the payload uses.
         */
        @SerializedName("Codigo")
        @Expose
        private String Codigo;
        @SerializedName("descripcion")
        @Expose
        private String descripcion;
        @SerializedName("Sponsor")
        @Expose
        private String Sponsor;
        @SerializedName("aplicaa")
        @Expose
        private int aplicaa;
        @SerializedName("tipo")
        @Expose
        private int tipo;
        @SerializedName("tipovalor")
        @Expose
        private int tipovalor;
        /**
         * valor arrives as a number and svalor as text under separate keys; neither is derived
         * from the other.
         */
        @SerializedName("valor")
        @Expose
        private double valor;
        @SerializedName("svalor")
        @Expose
        private String svalor;
        @SerializedName("EstadoCupon")
        @Expose
        private int EstadoCupon;

        @SerializedName("info")
        private List<EcuponeraDetalle.Info> info = null;

        @SerializedName("terminos1")
        @Expose
        private String terminos1;

        @SerializedName("terminos2")
        @Expose
        private String terminos2;

        public int getIdcupon() {
            return idcupon;
        }

        public void setIdcupon(int idcupon) {
            this.idcupon = idcupon;
        }

        public String getCodigo() {
            return Codigo;
        }

        public void setCodigo(String codigo) {
            Codigo = codigo;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getSponsor() {
            return Sponsor;
        }

        public void setSponsor(String sponsor) {
            Sponsor = sponsor;
        }

        public int getAplicaa() {
            return aplicaa;
        }

        public void setAplicaa(int aplicaa) {
            this.aplicaa = aplicaa;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public int getTipovalor() {
            return tipovalor;
        }

        public void setTipovalor(int tipovalor) {
            this.tipovalor = tipovalor;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getSvalor() {
            return svalor;
        }

        public void setSvalor(String svalor) {
            this.svalor = svalor;
        }

        public int getEstadoCupon() {
            return EstadoCupon;
        }

        public void setEstadoCupon(int estadoCupon) {
            EstadoCupon = estadoCupon;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public List<EcuponeraDetalle.Info> getInfo() {
            return info;
        }

        /**
         * Stores the given list reference as is; later changes to that list are seen through
         * getInfo.
         */
        public void setInfo(List<EcuponeraDetalle.Info> info) {
            this.info = info;

        }

        public String getTerminos1() {
            return terminos1;
        }

        public void setTerminos1(String terminos1) {
            this.terminos1 = terminos1;
        }

        public String getVigencia() {
            return vigencia;
        }

        public void setVigencia(String vigencia) {
            this.vigencia = vigencia;
        }

        public String getTerminos2() {
            return terminos2;
        }

        public void setTerminos2(String terminos2) {
            this.terminos2 = terminos2;
        }

    }

    /**
     * Each element of cuponesSinUsar becomes one of these, with every field filled from the key
     * named in its annotation.
     */
    public class CuponesSinUsar {

        /**
         * A missing idCupon key leaves idcupon at 0, so a 0 alone does not show that an id was
         * sent.
         */
        @SerializedName("idCupon")
        @Expose
        private int idcupon;

        @SerializedName("vigencia")
        @Expose
        private String vigencia;

        @SerializedName("Codigo")
        @Expose
        private String Codigo;

        @SerializedName("Nombre")
        @Expose
        private String Nombre;
        @SerializedName("descripcion")
        @Expose
        private String descripcion;
        @SerializedName("Sponsor")
        @Expose
        private String Sponsor;
        @SerializedName("aplicaa")
        @Expose
        private int aplicaa;
        @SerializedName("tipo")
        @Expose
        private int tipo;
        @SerializedName("tipovalor")
        @Expose
        private int tipovalor;
        @SerializedName("valor")
        @Expose
        private double valor;
        @SerializedName("svalor")
        @Expose
        private String svalor;
        @SerializedName("EstadoCupon")
        @Expose
        private int EstadoCupon;
        @SerializedName("imagen")
        @Expose
        private String imagen;
        @SerializedName("info")
        private List<EcuponeraDetalle.Info> info = null;

        @SerializedName("terminos1")
        @Expose
        private String terminos1;

        @SerializedName("terminos2")
        @Expose
        private String terminos2;

        /**
         * aplicaa2, tipovalor2, valor2 and svalor2 mirror the first value group field for field
         * and are filled only from their own keys; with a key missing, the numbers stay 0 and
         * svalor2 stays null, which cannot be told apart from a real 0.
         */
        @SerializedName("aplicaa2")
        @Expose
        private int aplicaa2;

        @SerializedName("tipovalor2")
        @Expose
        private int tipovalor2;

        @SerializedName("valor2")
        @Expose
        private double valor2;

        @SerializedName("svalor2")
        @Expose
        private String svalor2;

        /**
         * Both flags are false when their key is absent, so a payload that omits them reads the
         * same as one that sends false.
         */
        @SerializedName("esCuponDeUsoContinuo")
        @Expose
        private boolean esCuponDeUsoContinuo;

        @SerializedName("esCuponObligatorio")
        @Expose
        private boolean esCuponObligatorio;

        /**
         * cantidadMaximaDeUsoContinuo and cantidadActualDeUsoContinuo are stored exactly as
         * received; this class neither compares them nor changes the current count, so any
         * comparison is left to the caller.
         */
        @SerializedName("cantidadMaximaDeUsoContinuo")
        @Expose
        private int cantidadMaximaDeUsoContinuo;

        @SerializedName("cantidadActualDeUsoContinuo")
        @Expose
        private int cantidadActualDeUsoContinuo;

        public int getAplicaa2() {
            return aplicaa2;
        }

        public void setAplicaa2(int aplicaa2) {
            this.aplicaa2 = aplicaa2;
        }

        public int getTipovalor2() {
            return tipovalor2;
        }

        public void setTipovalor2(int tipovalor2) {
            this.tipovalor2 = tipovalor2;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public String getSvalor2() {
            return svalor2;
        }

        public void setSvalor2(String svalor2) {
            this.svalor2 = svalor2;
        }

        public int getIdcupon() {
            return idcupon;
        }

        public void setIdcupon(int idcupon) {
            this.idcupon = idcupon;
        }

        public String getCodigo() {
            return Codigo;
        }

        /**
         * Gson writes the field directly, so these accessors take no part in parsing.
         */
        public boolean isEsCuponDeUsoContinuo() {
            return esCuponDeUsoContinuo;
        }

        public void setEsCuponDeUsoContinuo(boolean esCuponDeUsoContinuo) {
            this.esCuponDeUsoContinuo = esCuponDeUsoContinuo;
        }

        public boolean isEsCuponObligatorio() {
            return esCuponObligatorio;
        }

        public void setEsCuponObligatorio(boolean esCuponObligatorio) {
            this.esCuponObligatorio = esCuponObligatorio;
        }

        public int getCantidadMaximaDeUsoContinuo() {
            return cantidadMaximaDeUsoContinuo;
        }

        public void setCantidadMaximaDeUsoContinuo(int cantidadMaximaDeUsoContinuo) {
            this.cantidadMaximaDeUsoContinuo = cantidadMaximaDeUsoContinuo;
        }

        public int getCantidadActualDeUsoContinuo() {
            return cantidadActualDeUsoContinuo;
        }

        public void setCantidadActualDeUsoContinuo(int cantidadActualDeUsoContinuo) {
            this.cantidadActualDeUsoContinuo = cantidadActualDeUsoContinuo;
        }

        public void setCodigo(String codigo) {
            Codigo = codigo;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public String getSponsor() {
            return Sponsor;
        }

        public void setSponsor(String sponsor) {
            Sponsor = sponsor;
        }

        public int getAplicaa() {
            return aplicaa;
        }

        public void setAplicaa(int aplicaa) {
            this.aplicaa = aplicaa;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public int getTipovalor() {
            return tipovalor;
        }

        public void setTipovalor(int tipovalor) {
            this.tipovalor = tipovalor;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getSvalor() {
            return svalor;
        }

        public void setSvalor(String svalor) {
            this.svalor = svalor;
        }

        public int getEstadoCupon() {
            return EstadoCupon;
        }

        public void setEstadoCupon(int estadoCupon) {
            EstadoCupon = estadoCupon;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public List<EcuponeraDetalle.Info> getInfo() {
            return info;
        }

        public void setInfo(List<EcuponeraDetalle.Info> info) {
            this.info = info;
        }

        public String getTerminos1() {
            return terminos1;
        }

        public void setTerminos1(String terminos1) {
            this.terminos1 = terminos1;
        }

        public String getVigencia() {
            return vigencia;
        }

        public void setVigencia(String vigencia) {
            this.vigencia = vigencia;
        }

        public String getTerminos2() {
            return terminos2;
        }

        public void setTerminos2(String terminos2) {
            this.terminos2 = terminos2;
        }

    }
}
