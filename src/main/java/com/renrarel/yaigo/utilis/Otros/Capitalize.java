package com.renrarel.yaigo.utilis.Otros;

/**
 * Writes each word of a name with its first letter in upper case and the rest in lower case.
 */
public class Capitalize {

    public static String capitalize(String texto) {
        if (texto == null || texto.isEmpty()) return texto;
        StringBuilder sb = new StringBuilder(texto.length());
        boolean inicioPalabra = true;
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            if (Character.isWhitespace(c)) {
                inicioPalabra = true;
                sb.append(c);
            } else if (inicioPalabra) {
                sb.append(Character.toUpperCase(c));
                inicioPalabra = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
