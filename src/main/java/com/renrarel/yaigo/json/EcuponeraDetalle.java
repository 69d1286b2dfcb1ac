/*
 * Holds one coupon's details as read from JSON by Gson, with each field bound to its JSON key
 * through @SerializedName. Gson fills the fields directly and does not call the setters, so the
 * getters and setters serve only code that builds or reads the object after parsing. Primitive
 * fields keep 0 or 0.0 when their key is absent, while String and List fields stay null. Info is
 * the element type of the info list, and Vigencia with its Horarios groups start and end dates
 * with time slots.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EcuponeraDetalle {

    @SerializedName("Codigo")
    @Expose
    private String Codigo;

    /**
     * The JSON key idCupon differs in case from the field name idcupon, and Gson matches keys
     * case-sensitively, so this annotation is what makes the binding work; a payload {"idCupon":
     * 12} sets idcupon to 12, and a missing key leaves it 0.
     */
    @SerializedName("idCupon")
    @Expose
    private int idcupon;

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
    /**
     * valor is parsed as a number and sValor, under the key svalor, as text; the two come from
     * separate keys, and nothing here keeps them consistent.
     */
    @SerializedName("valor")
    @Expose
    private double valor;
    @SerializedName("svalor")
    @Expose
    private String sValor;

    @SerializedName("EstadoCupon")
    @Expose
    private int EstadoCupon;

    @SerializedName("imagen")
    @Expose
    private String imagen;

    @SerializedName("info")
    @Expose
    private List<Info> info;

    @SerializedName("terminos1")
    @Expose
    private String terminos1;

    @SerializedName("terminos2")
    @Expose
    private String terminos2;

    /**
     * aplicaa2, tipovalor2, valor2 and sValor2 repeat the aplicaa, tipovalor, valor and svalor
     * group under keys ending in 2; each is filled only from its own key and is 0, 0.0 or null
     * when absent.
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
    private String sValor2;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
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

    public String getsValor() {
        return sValor;
    }

    public void setsValor(String sValor) {
        this.sValor = sValor;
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

    public String getTerminos1() {
        return terminos1;
    }

    public void setTerminos1(String terminos1) {
        this.terminos1 = terminos1;
    }

    public String getTerminos2() {
        return terminos2;
    }

    public void setTerminos2(String terminos2) {
        this.terminos2 = terminos2;
    }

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

    public String getsValor2() {
        return sValor2;
    }

    public void setsValor2(String sValor2) {
        this.sValor2 = sValor2;
    }

    /**
     * Info pairs a descripcion with a list of detail lines; as an inner (non-static) class,
     * creating one with new in code needs an enclosing EcuponeraDetalle instance.
     */
    public class Info {

        @SerializedName("descripcion")
        @Expose
        private String descripcion;
        @SerializedName("detalle")
        private List<String> detalle = new ArrayList<String>();

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public List<String> getDetalle() {
            return detalle;
        }

        public void setDetalle(List<String> detalle) {
            this.detalle = detalle;
        }
    }

    public class Vigencia{

        @SerializedName("fechaInicio")
        @Expose
        private String fechaInicio;
        @SerializedName("fechaFin")
        @Expose
        private String fechaFin;
        @SerializedName("horarios")
        private List<Horarios> horarios = new ArrayList<>();

        public String getFechaInicio() {
            return fechaInicio;
        }

        public void setFechaInicio(String fechaInicio) {
            this.fechaInicio = fechaInicio;
        }

        public String getFechaFin() {
            return fechaFin;
        }

        public void setFechaFin(String fechaFin) {
            this.fechaFin = fechaFin;
        }

        public List<Horarios> getHorarios() {
            return horarios;
        }

        public void setHorarios(List<Horarios> horarios) {
            this.horarios = horarios;
        }

        /**
         * Horarios keeps horaInicio, horaFin and dias exactly as the JSON strings arrive; no time
         * or day parsing happens here.
         */
        public class Horarios{
            @SerializedName("horaInicio")
            @Expose
            private String horaInicio;

            @SerializedName("horaFin")
            @Expose
            private String horaFin;

            @SerializedName("dias")
            @Expose
            private String dias;

            public String getHoraInicio() {
                return horaInicio;
            }

            public void setHoraInicio(String horaInicio) {
                this.horaInicio = horaInicio;
            }

            public String getHoraFin() {
                return horaFin;
            }

            public void setHoraFin(String horaFin) {
                this.horaFin = horaFin;
            }

            public String getDias() {
                return dias;
            }

            public void setDias(String dias) {
                this.dias = dias;
            }
        }

    }
}
