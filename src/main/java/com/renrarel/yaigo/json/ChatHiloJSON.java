/*
 * Maps one chat-thread message payload between JSON and Java through Gson. Each @SerializedName
 * gives the exact JSON key a field reads from and writes to, and the nested objects under
 * "Evento", "Funcionario" and "Cliente" are bound to the inner classes declared here. Evento holds
 * EstadoEvento and TipoAtencion, and TipoAtencion holds Area, so a parsed payload forms a tree up
 * to four objects deep below the root. No method here does more than get or set one field, and no
 * value is checked, converted or defaulted in this class.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatHiloJSON {

    /**
     * This is the only root field kept private, so outside code reaches it just through getEvento
     * and setEvento. The other root fields are public, and their getters and setters touch the
     * same storage as direct field access.
     */
    @Expose
    @SerializedName("Evento")
    private Evento evento;

    @Expose
    @SerializedName("Funcionario")
    public Funcionario funcionario;

    @Expose
    @SerializedName("Cliente")
    public Cliente cliente;

    /**
     * The message text, and the attachment below, are kept as the raw strings sent; an absent key
     * leaves them null.
     */
    @Expose
    @SerializedName("Mensaje")
    public String Mensaje;

    @Expose
    @SerializedName("Archivo")
    public String Archivo;

    /**
     * Kept as the server's string and not parsed. The same key "FechaCreacion" also appears inside
     * Evento, and each one is matched only at its own nesting level.
     */
    @Expose
    @SerializedName("FechaCreacion")
    public String FechaCreacion;

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        this.Mensaje = mensaje;
    }

    public String getArchivo() {
        return Archivo;
    }

    public void setArchivo(String archivo) {
        this.Archivo = archivo;
    }

    public String getFechaCreacion() {
        return FechaCreacion;
    }

    public void setFechaCreacion(String fechaCreacion) {
        FechaCreacion = fechaCreacion;
    }

    public Funcionario getFuncionario() {
        return funcionario;
    }

    public void setFuncionario(Funcionario funcionario) {
        this.funcionario = funcionario;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Evento getEvento() {
        return evento;
    }

    public void setEvento(Evento evento) {
        this.evento = evento;
    }

    /**
     * This is a non-static inner class, so creating one by hand needs an enclosing instance, as in
     * chatHilo.new Area(). The same holds for every nested type in this file. It binds the object
     * found under TipoAtencion's "Area" key.
     */
    public class Area {
        @SerializedName("AreaId")
        @Expose
        private Integer AreaId;

        @SerializedName("Nombre")
        @Expose
        private String Nombre;

        /**
         * Integer wrappers such as this one stay null when the key is missing, where an int field
         * would read as 0.
         */
        @SerializedName("EmpresaId")
        @Expose
        private Integer EmpresaId;
        @SerializedName("EmpresaNombre")
        @Expose
        private String EmpresaNombre;

        public Integer getAreaId() {
            return AreaId;
        }

        public void setAreaId(Integer areaId) {
            AreaId = areaId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public Integer getEmpresaId() {
            return EmpresaId;
        }

        public void setEmpresaId(Integer empresaId) {
            EmpresaId = empresaId;
        }

        public String getEmpresaNombre() {
            return EmpresaNombre;
        }

        public void setEmpresaNombre(String empresaNombre) {
            EmpresaNombre = empresaNombre;
        }
    }

    /**
     * Binds the object under Evento's "TipoAtencion" key, and its own "Area" key nests one level
     * further down.
     */
    public class TipoAtencion {
        @SerializedName("TipoAtencionId")
        @Expose
        private Integer TipoAtencionId;

        @SerializedName("Nombre")
        @Expose
        private String Nombre;
        /**
         * Estado and Color are copied as sent, with no range or format check.
         */
        @SerializedName("Estado")
        @Expose
        private Integer Estado;
        @SerializedName("Color")
        @Expose
        private String Color;
        @SerializedName("Area")
        @Expose
        private Area area;

        public Integer getTipoAtencionId() {
            return TipoAtencionId;
        }

        public void setTipoAtencionId(Integer tipoAtencionId) {
            TipoAtencionId = tipoAtencionId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public Integer getEstado() {
            return Estado;
        }

        public void setEstado(Integer estado) {
            Estado = estado;
        }

        public Area getArea() {
            return area;
        }

        public void setArea(Area area) {
            this.area = area;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }
    }

    /**
     * Binds the object under Evento's "EstadoEvento" key: an id, a name and a description, all
     * stored as given.
     */
    public class EstadoEvento {
        @SerializedName("EstadoEventoId")
        @Expose
        private Integer EstadoEventoId;

        @SerializedName("Nombre")
        @Expose
        private String Nombre;
        @SerializedName("Descripcion")
        @Expose
        private String Descripcion;

        public Integer getEstadoEventoId() {
            return EstadoEventoId;
        }

        public void setEstadoEventoId(Integer estadoEventoId) {
            EstadoEventoId = estadoEventoId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public String getDescripcion() {
            return Descripcion;
        }

        public void setDescripcion(String descripcion) {
            Descripcion = descripcion;
        }
    }

    /**
     * Reached only through the root's "Evento" key. Its FechaCreacion is stored separately from
     * the root field that has the same key.
     */
    public class Evento {
        @SerializedName("EventoId")
        @Expose
        private Integer EventoId;
        @SerializedName("FechaCreacion")
        @Expose
        private String FechaCreacion;
        /**
         * This and tipoAtencion stay null when their keys are absent, so code walking down to Area
         * must check each level.
         */
        @SerializedName("EstadoEvento")
        @Expose
        private EstadoEvento estadoEvento;
        @SerializedName("TipoAtencion")
        @Expose
        private TipoAtencion tipoAtencion;

        public Integer getEventoId() {
            return EventoId;
        }

        public void setEventoId(Integer eventoId) {
            EventoId = eventoId;
        }

        public String getFechaCreacion() {
            return FechaCreacion;
        }

        public void setFechaCreacion(String fechaCreacion) {
            FechaCreacion = fechaCreacion;
        }

        public EstadoEvento getEstadoEvento() {
            return estadoEvento;
        }

        public void setEstadoEvento(EstadoEvento estadoEvento) {
            this.estadoEvento = estadoEvento;
        }

        public TipoAtencion getTipoAtencion() {
            return tipoAtencion;
        }

        public void setTipoAtencion(TipoAtencion tipoAtencion) {
            this.tipoAtencion = tipoAtencion;
        }
    }

    public class Funcionario {

        /**
         * Primitive int, so a missing "FuncionarioId" key and an id of 0 look the same to callers.
         */
        @SerializedName("FuncionarioId")
        @Expose
        public int FuncionarioId;

        @SerializedName("Nombre")
        @Expose
        public String Nombre;
        @SerializedName("Apellido")
        @Expose
        public String Apellido;
        @SerializedName("Ci")
        @Expose
        public String Ci;

        /**
         * Binds the key "FotoPefil" exactly as spelled. Renaming the Java field does not change
         * the key, but editing this string stops the value from being read.
         */
        @SerializedName("FotoPefil")
        @Expose
        public String FotoPefil;

        public int getFuncionarioId() {
            return FuncionarioId;
        }

        public void setFuncionarioId(int funcionarioId) {
            FuncionarioId = funcionarioId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public String getApellido() {
            return Apellido;
        }

        public void setApellido(String apellido) {
            Apellido = apellido;
        }

        public String getCi() {
            return Ci;
        }

        public void setCi(String ci) {
            Ci = ci;
        }

        public String getFotoPefil() {
            return FotoPefil;
        }

        public void setFotoPefil(String fotoPefil) {
            FotoPefil = fotoPefil;
        }
    }

    /**
     * Binds the root "Cliente" object: an id, names, an email string and a photo URL string, none
     * of them validated.
     */
    public class Cliente {
        /**
         * Primitive int as in Funcionario, so an absent id reads as 0.
         */
        @SerializedName("ClienteId")
        @Expose
        public int ClienteId;
        /**
         * Cliente reads the plural keys "Nombres" and "Apellidos", while Funcionario reads the
         * singular "Nombre" and "Apellido". Each class matches only its own spelling.
         */
        @SerializedName("Nombres")
        @Expose
        public String Nombres;
        @SerializedName("Apellidos")
        @Expose
        public String Apellidos;
        @SerializedName("Correo")
        @Expose
        public String Correo;

        @SerializedName("UrlFoto")
        @Expose
        public String UrlFoto;

        public int getClienteId() {
            return ClienteId;
        }

        public void setClienteId(int clienteId) {
            ClienteId = clienteId;
        }

        public String getNombres() {
            return Nombres;
        }

        public void setNombres(String nombres) {
            Nombres = nombres;
        }

        public String getApellidos() {
            return Apellidos;
        }

        public void setApellidos(String apellidos) {
            Apellidos = apellidos;
        }

        public String getCorreo() {
            return Correo;
        }

        public void setCorreo(String correo) {
            Correo = correo;
        }

        public String getUrlFoto() {
            return UrlFoto;
        }

        public void setUrlFoto(String urlFoto) {
            UrlFoto = urlFoto;
        }
    }
}
