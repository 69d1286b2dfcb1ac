/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * An answer other than success: the envelope gets this Codigo ("1" unless said) and Mensaje.
 */
package servidor;

public class Fallo extends RuntimeException {

    public final String codigo;

    public Fallo(String mensaje) {
        this("1", mensaje);
    }

    public Fallo(String codigo, String mensaje) {
        super(mensaje);
        this.codigo = codigo;
    }
}
