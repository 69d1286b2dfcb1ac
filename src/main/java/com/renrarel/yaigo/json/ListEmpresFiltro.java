/*
 * Holds one Gson-bound response that groups product and delivery promotion lists, categories,
 * collections, city promotions, suggestions, coupon campaigns, payment-option flags, currency
 * strings and settings for a modal. Gson fills each field from the JSON key in its
 * @SerializedName, which can differ from the Java field name. Keys absent from the response leave
 * lists and strings null and primitives at 0 or false. The inner classes ColeccionesCiudad,
 * CampanaActiva and sugerencias model elements of nested arrays and are filled the same way. No
 * method computes anything: each getter returns the stored field and each setter replaces it.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a filled instance can be written with java.io serialization; the
 * write throws NotSerializableException if any object reached through a list is not serializable,
 * so the inner classes implement the interface as well.
 */
public class ListEmpresFiltro implements Serializable{

    /**
     * Bound to the JSON key "Promociones_Productos", not to the field name, so the field can be
     * renamed freely but the string must match the response key exactly; public, so callers can
     * read it directly or through getListEmpresfiltro.
     */
    @SerializedName("Promociones_Productos")
    @Expose
    public List<EEmpresaFiltroPrmcnesJSON> listEmpresfiltro;

    /**
     * Uses the same element type as listEmpresfiltro but is filled from a separate key, so the two
     * lists are independent and either can be null while the other is filled.
     */
    @SerializedName("Promociones_Delivery")
    @Expose
    public List<EEmpresaFiltroPrmcnesJSON> listEmpresaDeliveryfiltro;

    /**
     * A primitive int, so an absent or null key leaves 0, which cannot be told apart from a
     * response that sends 0.
     */
    @SerializedName("ciudadid")
    @Expose
    private int ciudadid;

    /**
     * Kept as a String, so any leading zeros or a leading plus sign in the value arrive unchanged.
     */
    @SerializedName("numerodetelefono")
    @Expose
    private String numerodetelefono;

    @SerializedName("rubros")
    @Expose
    public List<ERubroJSON> listRubros;

    /**
     * The payment-option flags are primitives that default to false, so a key missing from the
     * response reads the same as the option being switched off.
     */
    @SerializedName("ciudadEncargoPermitePagoEfectivo")
    @Expose
    private boolean ciudadEncargoPermitePagoEfectivo;

    @SerializedName("ciudadEncargoPermitePagoOnLine")
    @Expose
    private boolean ciudadEncargoPermitePagoOnLine;

    @SerializedName("ciudadCodPais")
    @Expose
    private String ciudadCodPais;

    /**
     * Stored as received text; nothing in this class checks it against the payment flags.
     */
    @SerializedName("ciudadEncargoNombrePasarelaPago")
    @Expose
    private String ciudadEncargoNombrePasarelaPago;

    @SerializedName("ciudadEncargoPermitePagoWallet")
    @Expose
    private boolean ciudadEncargoPermitePagoWallet;

    /**
     * The two currency fields are filled from separate keys and are not derived from each other.
     */
    @SerializedName("sMoneda")
    @Expose
    private String sMoneda;

    @SerializedName("sMonedaISO")
    @Expose
    private String sMonedaISO;

    /**
     * With bModalActivo, sUrlImagenModal, sUrlAcccionModal and sTituloAcccionModal, these fields
     * carry the modal data; each is set independently and nothing here enforces that the strings
     * exist when the flag is true.
     */
    @SerializedName("sCodModal")
    @Expose
    private String sCodModal;

    /**
     * Elements are instances of the inner class CampanaActiva, created by Gson while reading the
     * array.
     */
    @SerializedName("campanaCuponActiva")
    @Expose
    public List<CampanaActiva> campanaCuponActiva;

    @SerializedName("bModalActivo")
    @Expose
    private boolean bModalActivo;

    @SerializedName("sUrlImagenModal")
    @Expose
    private String sUrlImagenModal;

    @SerializedName("sUrlAcccionModal")
    @Expose
    private String sUrlAcccionModal;

    @SerializedName("sTituloAcccionModal")
    @Expose
    private String sTituloAcccionModal;

    @SerializedName("ciudadEncargoPermitePagoQr")
    @Expose
    private boolean ciudadEncargoPermitePagoQr;


    /**
     * The field has the same name as its element class; Java keeps type names and variable names
     * apart, so in List<sugerencias> the name resolves to the inner class.
     */
    @SerializedName("sugerencias")
    @Expose
    public List<sugerencias> sugerencias;


    /**
     * The key "bAbrirUrlContenidoInterno" also appears in the inner class sugerencias; keys are
     * matched per class, so the two do not collide, while Gson rejects a key repeated within one
     * class.
     */
    @SerializedName("bAbrirUrlContenidoInterno")
    @Expose
    private boolean bAbrirUrlContenidoInterno;

    /**
     * Declared above the field it reads; member order has no effect in Java.
     */
    public String getsUrlContenido() {
        return sUrlContenido;
    }

    public void setsUrlContenido(String sUrlContenido) {
        this.sUrlContenido = sUrlContenido;
    }

    public boolean isbAbrirUrlContenidoInterno() {
        return bAbrirUrlContenidoInterno;
    }

    public void setbAbrirUrlContenidoInterno(boolean bAbrirUrlContenidoInterno) {
        this.bAbrirUrlContenidoInterno = bAbrirUrlContenidoInterno;
    }

    /**
     * Same key as sugerencias.sUrlContenido but bound at the top level of the response.
     */
    @SerializedName("sUrlContenido")
    @Expose
    private String sUrlContenido;

    public boolean isMostrarResumenGestion() {
        return mostrarResumenGestion;
    }

    public void setMostrarResumenGestion(boolean mostrarResumenGestion) {
        this.mostrarResumenGestion = mostrarResumenGestion;
    }

    /**
     * WrappedJSON also maps "mostrarResumenGestion"; the two classes are filled separately and
     * nothing copies one value to the other.
     */
    @SerializedName("mostrarResumenGestion")
    @Expose
    private boolean mostrarResumenGestion;

    @SerializedName("coleccionesCiudad")
    @Expose
    public List<ColeccionesCiudad> coleccionesCiudad;

    /**
     * Shares its element type with ColeccionesCiudad.Productos, so the same item model serves both
     * the flat list and the per-collection lists.
     */
    @SerializedName("promocionesCiudad")
    @Expose
    public List<EPromocionCiudadJSON> promocionesCiudad;


    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * object too.
     */
    public List<EPromocionCiudadJSON> getPromocionesCiudad() {
        return promocionesCiudad;
    }

    public void setPromocionesCiudad(List<EPromocionCiudadJSON> promocionesCiudad) {
        this.promocionesCiudad = promocionesCiudad;
    }

    public List<ColeccionesCiudad> getColeccionesCiudad() {
        return coleccionesCiudad;
    }

    public void setColeccionesCiudad(List<ColeccionesCiudad> coleccionesCiudad) {
        this.coleccionesCiudad = coleccionesCiudad;
    }

    public List<CampanaActiva> getCampanaCuponActiva() {
        return campanaCuponActiva;
    }

    public void setCampanaCuponActiva(List<CampanaActiva> campanaCuponActiva) {
        this.campanaCuponActiva = campanaCuponActiva;
    }

    /**
     * A non-static inner class, so code that builds one needs an enclosing instance (outer.new
     * ColeccionesCiudad()), and java.io serialization writes that enclosing ListEmpresFiltro along
     * with it.
     */
    public class ColeccionesCiudad implements Serializable {

        @SerializedName("ColeccionId")
        @Expose
        private int ColeccionId;

        @SerializedName("Nombre")
        @Expose
        private String Nombre;

        /**
         * Orden, Tipo and TipoVista are primitive ints that default to 0 when their keys are
         * missing.
         */
        @SerializedName("Orden")
        @Expose
        private int Orden;

        @SerializedName("Tipo")
        @Expose
        private int Tipo;

        @SerializedName("TipoVista")
        @Expose
        private int TipoVista;

        /**
         * Private while Productos is public, so only getSucursales gives access to the branch
         * list.
         */
        @SerializedName("Sucursales")
        @Expose
        private List<EEmpresasCatalogoJSON> Sucursales;

        @SerializedName("Productos")
        @Expose
        public List<EPromocionCiudadJSON> Productos;

        /**
         * Kept as plain text; no URL parsing happens here.
         */
        @SerializedName("urlShared")
        @Expose
        private String urlShared;

        public String getUrlShared() {
            return urlShared;
        }

        public void setUrlShared(String urlShared) {
            this.urlShared = urlShared;
        }

        public int getTipoVista() {
            return TipoVista;
        }

        public void setTipoVista(int tipoVista) {
            TipoVista = tipoVista;
        }

        public int getColeccionId() {
            return ColeccionId;
        }

        public void setColeccionId(int coleccionId) {
            ColeccionId = coleccionId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public int getOrden() {
            return Orden;
        }

        public void setOrden(int orden) {
            Orden = orden;
        }

        public int getTipo() {
            return Tipo;
        }

        public void setTipo(int tipo) {
            Tipo = tipo;
        }

        public List<EEmpresasCatalogoJSON> getSucursales() {
            return Sucursales;
        }

        public void setSucursales(List<EEmpresasCatalogoJSON> sucursales) {
            Sucursales = sucursales;
        }

        public List<EPromocionCiudadJSON> getProductos() {
            return Productos;
        }

        public void setProductos(List<EPromocionCiudadJSON> productos) {
            Productos = productos;
        }
    }


    /**
     * Like ColeccionesCiudad, an inner class whose instances belong to an enclosing
     * ListEmpresFiltro when built in code.
     */
    public class CampanaActiva implements Serializable {

        @SerializedName("imagen")
        @Expose
        private String imagen;

        @SerializedName("nombre")
        @Expose
        private String nombre;

        /**
         * Defaults to 0 when the key is absent, the same value as an explicit 0.
         */
        @SerializedName("idCuponReferido")
        @Expose
        private int idCuponReferido;

        @SerializedName("descripcionCuponReferido")
        @Expose
        private String descripcionCuponReferido;

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public int getIdCuponReferido() {
            return idCuponReferido;
        }

        public void setIdCuponReferido(int idCuponReferido) {
            this.idCuponReferido = idCuponReferido;
        }

        public String getDescripcionCuponReferido() {
            return descripcionCuponReferido;
        }

        public void setDescripcionCuponReferido(String descripcionCuponReferido) {
            this.descripcionCuponReferido = descripcionCuponReferido;
        }
    }

    /**
     * The lower-case class name is used as it stands by the field and the accessors that hold its
     * list.
     */
    public class sugerencias implements Serializable {

        @SerializedName("nSugerenciaId")
        @Expose
        private int nSugerenciaId;

        @SerializedName("sUrlImagen")
        @Expose
        private String sUrlImagen;

        /**
         * The key keeps the triple "c" spelling, and it must match the response exactly or the
         * field stays null.
         */
        @SerializedName("sUrlAcccion")
        @Expose
        private String sUrlAcccion;

        @SerializedName("sUrlContenido")
        @Expose
        private String sUrlContenido;

        /**
         * Filled per suggestion, independent of the top-level flag with the same key.
         */
        @SerializedName("bAbrirUrlContenidoInterno")
        @Expose
        private boolean bAbrirUrlContenidoInterno;

        public String getsUrlContenido() {
            return sUrlContenido;
        }

        public void setsUrlContenido(String sUrlContenido) {
            this.sUrlContenido = sUrlContenido;
        }

        public boolean isbAbrirUrlContenidoInterno() {
            return bAbrirUrlContenidoInterno;
        }

        public void setbAbrirUrlContenidoInterno(boolean bAbrirUrlContenidoInterno) {
            this.bAbrirUrlContenidoInterno = bAbrirUrlContenidoInterno;
        }

        public int getnSugerenciaId() {
            return nSugerenciaId;
        }

        public void setnSugerenciaId(int nSugerenciaId) {
            this.nSugerenciaId = nSugerenciaId;
        }

        public String getsUrlImagen() {
            return sUrlImagen;
        }

        public void setsUrlImagen(String sUrlImagen) {
            this.sUrlImagen = sUrlImagen;
        }

        public String getsUrlAcccion() {
            return sUrlAcccion;
        }

        public void setsUrlAcccion(String sUrlAcccion) {
            this.sUrlAcccion = sUrlAcccion;
        }

    }

    /**
     * Returns null when the response omitted "sUrlImagenModal".
     */
    public String getsUrlImagenModal() {
        return sUrlImagenModal;
    }

    public String getsUrlAcccionModal() {
        return sUrlAcccionModal;
    }

    public String getsMoneda() {
        return sMoneda;
    }

    public void setsMoneda(String sMoneda) {
        this.sMoneda = sMoneda;
    }

    public void setsUrlAcccionModal(String sUrlAcccionModal) {
        this.sUrlAcccionModal = sUrlAcccionModal;
    }

    public void setsUrlImagenModal(String sUrlImagenModal) {
        this.sUrlImagenModal = sUrlImagenModal;
    }

    /**
     * False when "ciudadEncargoPermitePagoQr" is absent, like the other payment flags.
     */
    public boolean isCiudadEncargoPermitePagoQr() {
        return ciudadEncargoPermitePagoQr;
    }

    public void setCiudadEncargoPermitePagoQr(boolean ciudadEncargoPermitePagoQr) {
        this.ciudadEncargoPermitePagoQr = ciudadEncargoPermitePagoQr;
    }

    public boolean isbModalActivo() {
        return bModalActivo;
    }

    public void setbModalActivo(boolean bModalActivo) {
        this.bModalActivo = bModalActivo;
    }

    public String getCiudadCodPais() {
        return ciudadCodPais;
    }

    public void setCiudadCodPais(String ciudadCodPais) {
        this.ciudadCodPais = ciudadCodPais;
    }

    public boolean isCiudadEncargoPermitePagoEfectivo() {
        return ciudadEncargoPermitePagoEfectivo;
    }

    public void setCiudadEncargoPermitePagoEfectivo(boolean ciudadEncargoPermitePagoEfectivo) {
        this.ciudadEncargoPermitePagoEfectivo = ciudadEncargoPermitePagoEfectivo;
    }

    public boolean isCiudadEncargoPermitePagoOnLine() {
        return ciudadEncargoPermitePagoOnLine;
    }

    public void setCiudadEncargoPermitePagoOnLine(boolean ciudadEncargoPermitePagoOnLine) {
        this.ciudadEncargoPermitePagoOnLine = ciudadEncargoPermitePagoOnLine;
    }

    public int getCiudadid() {
        return ciudadid;
    }

    public void setCiudadid(int ciudadid) {
        this.ciudadid = ciudadid;
    }

    public String getNumerodetelefono() {
        return numerodetelefono;
    }

    public void setNumerodetelefono(String numerodetelefono) {
        this.numerodetelefono = numerodetelefono;
    }

    public List<ERubroJSON> getListRubros() {
        return listRubros;
    }

    public void setListRubros(List<ERubroJSON> listRubros) {
        this.listRubros = listRubros;
    }

    /**
     * Returns the list read from "Promociones_Delivery", the same reference as the public field.
     */
    public List<EEmpresaFiltroPrmcnesJSON> getListEmpresaDeliveryfiltro() {
        return listEmpresaDeliveryfiltro;
    }

    public void setListEmpresaDeliveryfiltro(List<EEmpresaFiltroPrmcnesJSON> listEmpresaDeliveryfiltro) {
        this.listEmpresaDeliveryfiltro = listEmpresaDeliveryfiltro;
    }

    public List<EEmpresaFiltroPrmcnesJSON> getListEmpresfiltro() {
        return listEmpresfiltro;
    }

    public void setListEmpresfiltro(List<EEmpresaFiltroPrmcnesJSON> listEmpresfiltro) {
        this.listEmpresfiltro = listEmpresfiltro;
    }

    public boolean isCiudadEncargoPermitePagoWallet() {
        return ciudadEncargoPermitePagoWallet;
    }

    public void setCiudadEncargoPermitePagoWallet(boolean ciudadEncargoPermitePagoWallet) {
        this.ciudadEncargoPermitePagoWallet = ciudadEncargoPermitePagoWallet;
    }

    public String getCiudadEncargoNombrePasarelaPago() {
        return ciudadEncargoNombrePasarelaPago;
    }

    public void setCiudadEncargoNombrePasarelaPago(String ciudadEncargoNombrePasarelaPago) {
        this.ciudadEncargoNombrePasarelaPago = ciudadEncargoNombrePasarelaPago;
    }

    public String getsCodModal() {
        return sCodModal;
    }

    public void setsCodModal(String sCodModal) {
        this.sCodModal = sCodModal;
    }

    public String getsTituloAcccionModal() {
        return sTituloAcccionModal;
    }

    public void setsTituloAcccionModal(String sTituloAcccionModal) {
        this.sTituloAcccionModal = sTituloAcccionModal;
    }

    public String getsMonedaISO() {
        return sMonedaISO;
    }

    public void setsMonedaISO(String sMonedaISO) {
        this.sMonedaISO = sMonedaISO;
    }

    public List<sugerencias> getSugerencias() {
        return sugerencias;
    }

    /**
     * The parameter name differs from the field, but it replaces the same list that the public
     * field sugerencias exposes.
     */
    public void setSugerencias(List<sugerencias> listSugerencias) {
        this.sugerencias = listSugerencias;
    }
}
