/*
 * Maps the list of chat events offered to the user: a boolean flag plus an "EventosDisponibles"
 * array, with each element bound to EventosDisponibles holding a thread id, a staff member and an
 * event. The staff member reuses ChatHiloJSON.Funcionario. The event and its parts (EstadoEvento,
 * TipoAtencion, Area) use this file's own nested classes instead. These share JSON keys with the
 * ChatHiloJSON classes but are separate types, so a value of one cannot be assigned to a field of
 * the other. Everything else is one-field getters and setters.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EChatsJSON {

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("ZendeskHabilitado")
    @Expose
    private boolean ZendeskHabilitado;

    /**
     * Null if the key is absent; an empty JSON array gives an empty list. The getter hands back
     * this same list.
     */
    @Expose
    @SerializedName("EventosDisponibles")
    private List<EventosDisponibles> eventosDisponibles;

    public boolean isZendeskHabilitado() {
        return ZendeskHabilitado;
    }

    public void setZendeskHabilitado(boolean zendeskHabilitado) {
        ZendeskHabilitado = zendeskHabilitado;
    }

    public List<EventosDisponibles> getEventosDisponibles() {
        return eventosDisponibles;
    }

    public void setEventosDisponibles(List<EventosDisponibles> eventosDisponibles) {
        this.eventosDisponibles = eventosDisponibles;
    }

    /**
     * Non-static inner class whose own nested classes are also inner. Building any of them by hand
     * needs the chain of enclosing instances, for example chats.new EventosDisponibles(), then
     * that object's .new Evento().
     */
    public class EventosDisponibles {
        @Expose
        @SerializedName("EventoHiloId")
        private Integer EventoHiloId;

        /**
         * Typed as ChatHiloJSON.Funcionario, so code that already handles staff data from chat
         * threads can take this value unchanged.
         */
        @Expose
        @SerializedName("Funcionario")
        private ChatHiloJSON.Funcionario funcionario;

        /**
         * The simple name resolves to EventosDisponibles.Evento, not to ChatHiloJSON.Evento.
         */
        @Expose
        @SerializedName("Evento")
        private Evento evento;

        public Integer getEventoHiloId() {
            return EventoHiloId;
        }

        public void setEventoHiloId(Integer eventoHiloId) {
            EventoHiloId = eventoHiloId;
        }

        public ChatHiloJSON.Funcionario getFuncionario() {
            return funcionario;
        }

        public void setFuncionario(ChatHiloJSON.Funcionario funcionario) {
            this.funcionario = funcionario;
        }

        public Evento getEvento() {
            return evento;
        }

        public void setEvento(Evento evento) {
            this.evento = evento;
        }

        /**
         * Bound from TipoAtencion's "Area" key. Its Integer ids stay null when missing.
         */
        public class Area {
            @Expose
            @SerializedName("AreaId")
            private Integer AreaId;

            @Expose
            @SerializedName("Nombre")
            private String Nombre;

            @Expose
            @SerializedName("EmpresaId")
            private Integer EmpresaId;
            @Expose
            @SerializedName("EmpresaNombre")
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
         * Estado is an Integer, so a missing key gives null rather than 0. The nested area is null
         * when "Area" is absent.
         */
        public class TipoAtencion {
            @Expose
            @SerializedName("TipoAtencionId")
            private Integer TipoAtencionId;

            @Expose
            @SerializedName("Nombre")
            private String Nombre;
            @Expose
            @SerializedName("Estado")
            private Integer Estado;
            @Expose
            @SerializedName("Color")
            private String Color;
            @Expose
            @SerializedName("Area")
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
         * Holds the event state as sent: an id, a name and a description, with no mapping to fixed
         * values.
         */
        public class EstadoEvento {
            @Expose
            @SerializedName("EstadoEventoId")
            private Integer EstadoEventoId;

            @Expose
            @SerializedName("Nombre")
            private String Nombre;
            @Expose
            @SerializedName("Descripcion")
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
         * FechaCreacion stays the string as sent. The estadoEvento and tipoAtencion fields are
         * null when their keys are missing.
         */
        public class Evento {
            @Expose
            @SerializedName("EventoId")
            private Integer EventoId;
            @Expose
            @SerializedName("FechaCreacion")
            private String FechaCreacion;
            @Expose
            @SerializedName("EstadoEvento")
            private EstadoEvento estadoEvento;
            @Expose
            @SerializedName("TipoAtencion")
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
    }
}
