/*
 * Builds the request body for an insurance policy as a tree of plain holders. PolizaPOJO joins a
 * Poliza and the RealizarPedidoPOJO order. Poliza joins the product id and a PolizaN, and PolizaN
 * carries the holder and the insured (both Tomador), plan numbers, dates and an optional Mascota.
 * Tomador in turn nests work, invoice and contact data, the last as four lists. Setters and
 * constructors only store references, so a caller can fill the parts in any order and can share
 * one object between fields. Only the invoice part can be read back, through
 * Tomador.getInformacionDeFactura and its two getters.
 */
package com.renrarel.yaigo.pojo;

import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;

import java.util.List;

/**
 * An insurance policy and the order that pays it (nacionalseguros/registrar and
 * registrarMascota). The ids in it (tipos, plan, producto, ciudad...) are the valor of the
 * EParametroJSON lists or fixed by the caller. Nothing is validated.
 */
public class PolizaPOJO {

    /**
     * With Gson's default naming the field names become keys, giving a body shaped
     * {"poliza":{"producto":n,"poliza":{...}},"pedido":{...}}, so the key poliza appears at two
     * depths.
     */
    private Poliza poliza;
    /**
     * The order that pays the policy, stored as given. It stays null until setPedido runs, and a
     * default Gson leaves a null object out of the body.
     */
    private RealizarPedidoPOJO pedido;

    public void setPoliza(Poliza poliza) {
        this.poliza = poliza;
    }

    public void setPedido(RealizarPedidoPOJO pedido) {
        this.pedido = pedido;
    }

    /**
     * Pairs the product id with the policy proper. Until their setters run, producto is 0 and
     * poliza is null.
     */
    public static class Poliza {

        private int producto;
        private PolizaN poliza;

        public void setProducto(int producto) {
            this.producto = producto;
        }

        public void setPoliza(PolizaN poliza) {
            this.poliza = poliza;
        }

        /**
         * The policy itself. Dates are text as the caller formats them. mascota is only set for a
         * pet policy.
         */
        public static class PolizaN {

            /**
             * tomador and asegurado share the Tomador type, so one instance can be passed to both
             * setters. Any later change to that instance then shows in both places.
             */
            private Tomador tomador;
            private Tomador asegurado;
            /**
             * These int ids are 0 when their setter is never called, and 0 is sent like any other
             * value. An unset field therefore cannot be told apart from a chosen 0.
             */
            private int tipoCuota;
            private int planCobertura;
            private int frecuenciaCobro;
            /**
             * sumaAsegurada is a whole number, so a fractional amount has to be rounded before
             * setSumaAsegurada.
             */
            private int sumaAsegurada;
            /**
             * Neither date is parsed or compared here, so a fechaFin earlier than fechaInicio
             * passes through unchanged.
             */
            private String fechaInicio;
            private String fechaFin;
            private int formaPago;
            private int agencia;
            private Mascota mascota;

            public void setTomador(Tomador tomador) {
                this.tomador = tomador;
            }

            public void setAsegurado(Tomador asegurado) {
                this.asegurado = asegurado;
            }

            public void setTipoCuota(int tipoCuota) {
                this.tipoCuota = tipoCuota;
            }

            public void setPlanCobertura(int planCobertura) {
                this.planCobertura = planCobertura;
            }

            public void setFrecuenciaCobro(int frecuenciaCobro) {
                this.frecuenciaCobro = frecuenciaCobro;
            }

            public void setSumaAsegurada(int sumaAsegurada) {
                this.sumaAsegurada = sumaAsegurada;
            }

            public void setFechaInicio(String fechaInicio) {
                this.fechaInicio = fechaInicio;
            }

            public void setFechaFin(String fechaFin) {
                this.fechaFin = fechaFin;
            }

            public void setFormaPago(int formaPago) {
                this.formaPago = formaPago;
            }

            public void setAgencia(int agencia) {
                this.agencia = agencia;
            }

            public void setMascota(Mascota mascota) {
                this.mascota = mascota;
            }

            /**
             * The insured pet. tipoMascota is the valor of its EParametroJSON (1 dog, 2 cat).
             */
            public static class Mascota {

                private String raza;
                private String color;
                private int edad;
                private int tipoMascota;
                private String nombre;

                /**
                 * Mascota has no setters, so all five values are fixed here. raza and color come
                 * first and nombre last, and swapping any two String arguments still compiles.
                 */
                public Mascota(String raza, String color, int edad, int tipoMascota, String nombre) {
                    this.raza = raza;
                    this.color = color;
                    this.edad = edad;
                    this.tipoMascota = tipoMascota;
                    this.nombre = nombre;
                }
            }

            /**
             * The policy holder, also sent as the insured person.
             */
            public static class Tomador {

                private String primerNombre;
                private String segundoNombre;
                private String primerApellido;
                private String segundoApellido;
                private String apellidoCasada;
                private int estadoCivil;
                private int tipoDocumento;
                private String nroDocumento;
                /**
                 * extensionDocumento is an int id, while the document number beside it stays text,
                 * so leading zeros or letters in it are kept.
                 */
                private int extensionDocumento;
                private String fechaNacimiento;
                private int genero;
                /**
                 * peso keeps decimals as a double, but estatura is an int and holds only whole
                 * units.
                 */
                private double peso;
                private int estatura;
                private int pais;
                private int paisResidencia;
                private InformacionParticular informacionParticular;
                private InformacionDeFactura informacionDeFactura;
                private InformacionDeContacto informacionDeContacto;

                public void setPrimerNombre(String primerNombre) {
                    this.primerNombre = primerNombre;
                }

                public void setSegundoNombre(String segundoNombre) {
                    this.segundoNombre = segundoNombre;
                }

                public void setPrimerApellido(String primerApellido) {
                    this.primerApellido = primerApellido;
                }

                public void setSegundoApellido(String segundoApellido) {
                    this.segundoApellido = segundoApellido;
                }

                public void setApellidoCasada(String apellidoCasada) {
                    this.apellidoCasada = apellidoCasada;
                }

                public void setEstadoCivil(int estadoCivil) {
                    this.estadoCivil = estadoCivil;
                }

                public void setTipoDocumento(int tipoDocumento) {
                    this.tipoDocumento = tipoDocumento;
                }

                public void setNroDocumento(String nroDocumento) {
                    this.nroDocumento = nroDocumento;
                }

                public void setExtensionDocumento(int extensionDocumento) {
                    this.extensionDocumento = extensionDocumento;
                }

                public void setFechaNacimiento(String fechaNacimiento) {
                    this.fechaNacimiento = fechaNacimiento;
                }

                public void setGenero(int genero) {
                    this.genero = genero;
                }

                public void setPeso(double peso) {
                    this.peso = peso;
                }

                public void setEstatura(int estatura) {
                    this.estatura = estatura;
                }

                public void setPais(int pais) {
                    this.pais = pais;
                }

                public void setPaisResidencia(int paisResidencia) {
                    this.paisResidencia = paisResidencia;
                }

                public void setInformacionParticular(InformacionParticular informacionParticular) {
                    this.informacionParticular = informacionParticular;
                }

                /**
                 * This is the only getter of Tomador, so the invoice data is the one part that
                 * outside code can read back after building. Every other field is write-only.
                 */
                public InformacionDeFactura getInformacionDeFactura() {
                    return informacionDeFactura;
                }

                public void setInformacionDeFactura(InformacionDeFactura informacionDeFactura) {
                    this.informacionDeFactura = informacionDeFactura;
                }

                public void setInformacionDeContacto(InformacionDeContacto informacionDeContacto) {
                    this.informacionDeContacto = informacionDeContacto;
                }

                /**
                 * Work data of the holder. The caller fills only profesion.
                 */
                public static class InformacionParticular {

                    private String profesion;
                    private String ocupacion;
                    private String cargo;
                    private String lugarTrabajo;
                    private String direccionTrabajo;
                    private String telefonoTrabajo;

                    /**
                     * All six parameters are Strings, so their order is the only guard. Passing
                     * ocupacion before profesion compiles and sends each value under the other's
                     * key, and the values not filled may be null.
                     */
                    public InformacionParticular(String profesion, String ocupacion, String cargo, String lugarTrabajo, String direccionTrabajo, String telefonoTrabajo) {
                        this.profesion = profesion;
                        this.ocupacion = ocupacion;
                        this.cargo = cargo;
                        this.lugarTrabajo = lugarTrabajo;
                        this.direccionTrabajo = direccionTrabajo;
                        this.telefonoTrabajo = telefonoTrabajo;
                    }
                }

                /**
                 * Invoice name and CI/NIT, the NIT parsed as an int by the caller.
                 */
                public static class InformacionDeFactura {

                    private String nombreRazonSocial;
                    /**
                     * An int holds at most 2147483647, so a CI/NIT above that value, or longer
                     * than ten digits, cannot be stored here.
                     */
                    private int ciNit;

                    public InformacionDeFactura(String nombreRazonSocial, int ciNit) {
                        this.nombreRazonSocial = nombreRazonSocial;
                        this.ciNit = ciNit;
                    }

                    /**
                     * getNombreRazonSocial and getCiNit return the values given to the
                     * constructor. There are no setters, so the invoice data is fixed once built.
                     */
                    public String getNombreRazonSocial() {
                        return nombreRazonSocial;
                    }

                    public int getCiNit() {
                        return ciNit;
                    }
                }

                /**
                 * Contact lists of the holder. Each entry carries the id of its kind (tipo...).
                 */
                public static class InformacionDeContacto {

                    /**
                     * The lists are kept by reference, so adding to one after construction changes
                     * what is sent. Under default Gson an empty list goes out as [], while a null
                     * one is left out.
                     */
                    private List<Direcciones> direcciones;
                    private List<Telefonos> telefonos;
                    private List<CorreosElectronicos> correosElectronicos;
                    private List<Referencias> referencias;

                    public InformacionDeContacto(List<Direcciones> direcciones, List<Telefonos> telefonos, List<CorreosElectronicos> correosElectronicos, List<Referencias> referencias) {
                        this.direcciones = direcciones;
                        this.telefonos = telefonos;
                        this.correosElectronicos = correosElectronicos;
                        this.referencias = referencias;
                    }

                    public static class Direcciones {

                        private String direccion;
                        private int tipoDireccion;
                        private int ciudad;

                        /**
                         * The arguments are the address text, its kind id, then the city id.
                         * tipoDireccion and ciudad are both ints, so swapping them compiles.
                         */
                        public Direcciones(String direccion, int tipoDireccion, int ciudad) {
                            this.direccion = direccion;
                            this.tipoDireccion = tipoDireccion;
                            this.ciudad = ciudad;
                        }
                    }

                    public static class Telefonos {

                        private String numero;
                        private int tipoTelefono;

                        /**
                         * numero is text, so a phone number keeps a leading + or leading zeros.
                         */
                        public Telefonos(String numero, int tipoTelefono) {
                            this.numero = numero;
                            this.tipoTelefono = tipoTelefono;
                        }
                    }

                    public static class CorreosElectronicos {

                        private String correo;
                        private int tipoCorreo;

                        public CorreosElectronicos(String correo, int tipoCorreo) {
                            this.correo = correo;
                            this.tipoCorreo = tipoCorreo;
                        }
                    }

                    /**
                     * A personal reference: name, kind of relation and phone.
                     */
                    public static class Referencias {

                        private String nombre;
                        private int tipoReferencia;
                        private String telefono;

                        /**
                         * nombre and telefono are both Strings around the int, so swapping the
                         * first and last arguments compiles and exchanges their keys.
                         */
                        public Referencias(String nombre, int tipoReferencia, String telefono) {
                            this.nombre = nombre;
                            this.tipoReferencia = tipoReferencia;
                            this.telefono = telefono;
                        }
                    }
                }
            }
        }
    }
}
