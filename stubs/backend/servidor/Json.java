/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Small helpers to read and build Gson trees: missing or null keys read as the default, numbers
 * sent as text are read as numbers (the app sends coordinates as strings).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Json {

    private Json() {
    }

    private static JsonElement valor(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e;
    }

    public static int entero(JsonObject o, String clave, int porDefecto) {
        JsonElement e = valor(o, clave);
        try {
            return e == null ? porDefecto : (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return porDefecto;
        }
    }

    public static double real(JsonObject o, String clave, double porDefecto) {
        JsonElement e = valor(o, clave);
        try {
            return e == null ? porDefecto : Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return porDefecto;
        }
    }

    public static String texto(JsonObject o, String clave, String porDefecto) {
        JsonElement e = valor(o, clave);
        return e == null ? porDefecto : e.getAsString();
    }

    public static boolean logico(JsonObject o, String clave) {
        JsonElement e = valor(o, clave);
        return e != null && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    /** The array at clave, or an empty one (not attached) when absent. */
    public static JsonArray arreglo(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static JsonObject objeto(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The first object of the array whose key clave holds the number id, or null. */
    public static JsonObject porId(JsonArray lista, String clave, int id) {
        for (JsonElement e : lista) {
            if (e.isJsonObject() && entero(e.getAsJsonObject(), clave, Integer.MIN_VALUE) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Builds an object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    public static JsonObject obj(Object... pares) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pares.length; i += 2) {
            String clave = (String) pares[i];
            Object v = pares[i + 1];
            if (v instanceof JsonElement) {
                o.add(clave, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(clave, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(clave, (Boolean) v);
            } else {
                o.addProperty(clave, v == null ? null : v.toString());
            }
        }
        return o;
    }
}
