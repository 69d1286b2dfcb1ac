/*
 * Maps one JSON entry that links a company, one of its branches and a product: names, ids, the
 * company image and its category. Each field has a getter, a void setter and a with method
 * returning this so calls chain on one instance. Nothing is validated, and absent keys leave the
 * boxed fields null.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EUltimosPedidosJSON {
    /**
     * Gson matches keys case-sensitively, so these fields expect capitalized keys such as
     * "EmpresaNombre"; a payload sending "empresaNombre" would leave this field null.
     */
    @SerializedName("EmpresaNombre")
    @Expose
    private String empresaNombre;
    @SerializedName("ProductoNombre")
    @Expose
    private String productoNombre;
    /**
     * Boxed Integer ids are null when missing, and auto-unboxing, as in int id = e.getEmpresaId(),
     * then throws NullPointerException.
     */
    @SerializedName("EmpresaId")
    @Expose
    private Integer empresaId;
    @SerializedName("SucursalId")
    @Expose
    private Integer sucursalId;
    @SerializedName("ProductoId")
    @Expose
    private Integer productoId;
    @SerializedName("EmpresaImagen")
    @Expose
    private String empresaImagen;
    /**
     * Only this key is lowerCamelCase, unlike the capitalized keys above, and it must arrive
     * spelled exactly that way.
     */
    @SerializedName("categoriaEmpresa")
    @Expose
    private String categoriaEmpresa;

    public String getEmpresaNombre() {
        return empresaNombre;
    }

    public void setEmpresaNombre(String empresaNombre) {
        this.empresaNombre = empresaNombre;
    }

    public EUltimosPedidosJSON withEmpresaNombre(String empresaNombre) {
        this.empresaNombre = empresaNombre;
        return this;
    }

    public String getEmpresaImagen() {
        return empresaImagen;
    }

    public void setEmpresaImagen(String empresaImagen) {
        this.empresaImagen = empresaImagen;
    }

    public EUltimosPedidosJSON withEmpresaImagen(String empresaImagen) {
        this.empresaImagen = empresaImagen;
        return this;
    }

    public String getCategoriaEmpresa() {
        return categoriaEmpresa;
    }

    public void setCategoriaEmpresa(String categoriaEmpresa) {
        this.categoriaEmpresa = categoriaEmpresa;
    }

    public EUltimosPedidosJSON withCategoriaEmpresa(String categoriaEmpresa) {
        this.categoriaEmpresa = categoriaEmpresa;
        return this;
    }

    /**
     * Accessor order differs from field order; that has no effect on the mapping, which Gson takes
     * from the annotations on the fields.
     */
    public Integer getSucursalId() {
        return sucursalId;
    }

    public void setSucursalId(Integer sucursalId) {
        this.sucursalId = sucursalId;
    }

    public EUltimosPedidosJSON withSucursalId(Integer sucursalId) {
        this.sucursalId = sucursalId;
        return this;
    }

    public String getProductoNombre() {
        return productoNombre;
    }

    public void setProductoNombre(String productoNombre) {
        this.productoNombre = productoNombre;
    }

    public EUltimosPedidosJSON withProductoNombre(String productoNombre) {
        this.productoNombre = productoNombre;
        return this;
    }

    public Integer getProductoId() {
        return productoId;
    }

    public void setProductoId(Integer productoId) {
        this.productoId = productoId;
    }

    public EUltimosPedidosJSON withProductoId(Integer productoId) {
        this.productoId = productoId;
        return this;
    }

    public Integer getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
    }

    public EUltimosPedidosJSON withEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
        return this;
    }
}
