/*
 * Keeps the cart as static state: one shared list of lines plus the item count CANTIDAD and the
 * rounded subtotal PRECIO. Insert and remove go through the getInstance singleton, but the state
 * is static, so every caller sees one cart. After each change actualizarCantidadPrecio recomputes
 * both totals and pushes them to the cart screen. Any code that edits carritoList directly must
 * call it afterwards.
 */
package com.renrarel.yaigo.variables_globales.carrito;

import android.text.Html;

import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;

import java.util.ArrayList;
import java.util.List;

public class VariablesCarrito {
    public static List<ProductoCarrito> carritoList = new ArrayList<>();


    public static int CANTIDAD = 0;
    public static double PRECIO = 0;
    public static VariablesCarrito instance;

    /**
     * Swaps in a new empty list instead of clearing the old one, so code still holding the old
     * list keeps its lines. The screen's text views are not refreshed here.
     */
    public static void vaciarCarrito() {
        VariablesCarrito.carritoList = new ArrayList<>();
        CANTIDAD = 0;
        PRECIO = 0;
    }

    /**
     * Ignores a line whose cantidad is 0 or less. A new codigo appends this very object. A known
     * codigo copies quantity, unit price and note onto the stored line and keeps that line's
     * options and company. For example, inserting codigo A with 2 after A with 1 leaves one line
     * of 2.
     */
    public void insertarProducto(ProductoCarrito carrito) {

        if(carrito.cantidad>0){
            int posicion = 0;
            posicion =  existeProducto(carrito.getCodigo());

            // existeProducto returns size+2 when the codigo is absent, so any position past the
            // end means a new product.
            if (posicion > carritoList.size()) {
                carritoList.add(carrito);
            } else {
                if (carrito.getCantidad() == 0) {
                    carritoList.remove(posicion);
                } else {
                    carritoList.get(posicion).setCantidad(carrito.getCantidad());
                    carritoList.get(posicion).setPrecioTotal(carrito.getPrecioTotal());
                    carritoList.get(posicion).setAclaracion(carrito.getAclaracion());
                }
            }
            actualizarCantidadPrecio();
        }
    }

    // Returns the first position of the company, or a value past the end of the list if absent
    private int posicionDeAcuerdoEmpresa(String idEmpresa) {
        for (int i = 0; i < carritoList.size(); i++) {
            if (carritoList.get(i).getIdEmpresa().equals(idEmpresa)) {
                return i;
            }
        }
        return carritoList.size() + 2;
    }

    public void eliminarProducto(String codigo) {
        for (int i = 0; i < carritoList.size(); i++) {
            if (carritoList.get(i).getCodigo().equals(codigo)) {
                carritoList.remove(i);
            }
        }
        actualizarCantidadPrecio();
    }

    public boolean existeSucursal(String idEmpresa) {
        boolean band = false;
        for (int i = 0; i < carritoList.size(); i++) {
            if (carritoList.get(i).getIdEmpresa().equals(idEmpresa)) {
                // Setting i to the size ends the loop at the first line of that company.
                i = carritoList.size();
                band = true;
            }
        }
        return band;
    }

    /**
     * Returns true as soon as a line belongs to another company or to another branch, and false
     * for an empty cart. For example, a line of company "5", branch 1, checked against "5", branch
     * 2, gives true.
     */
    public static boolean verifDiferentesSucursales(String empresaNueva, int idSucursal) {
        boolean band = false;
        for (int i = 0; i < carritoList.size(); i++) {
            if(!carritoList.get(i).getIdEmpresa().equals(empresaNueva)) {
                band = true;
                break;
            }else{
                if(carritoList.get(i).getIdSucursal() != idSucursal) {
                    band = true;
                    break;
                } else {
                    band = false;
                }
            }
        }

        return band;
    }

    public static void actualizarCantidadPrecio() {
        PRECIO = 0;
        CANTIDAD = 0;
        for (int i = 0; i < carritoList.size(); i++) {
            CANTIDAD += carritoList.get(i).getCantidad();
            PRECIO += carritoList.get(i).getPrecioTotal() * carritoList.get(i).getCantidad();
        }
        actualizarPrecio();
    }

    /**
     * Rounds PRECIO to two places, then writes the subtotal, and the subtotal plus envio, to the
     * cart screen. Any exception from that step, such as a view not yet set, is caught, so the
     * totals stay current.
     */
    public static void actualizarPrecio() {
        PRECIO = round(PRECIO,2);
        try{
            NewCarritoFragment.tv_subtotal.setText(""+PRECIO);
            double totalPagar = PRECIO+ NewCarritoFragment.envio;
            NewCarritoFragment.tv_total.setText(""+totalPagar);
        }catch (Exception e){
            System.out.println("errorrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
        }
    }


    /**
     * Returns the company name of the last line, or an empty string when the cart is empty.
     */
    public String getEmpresaCarrito() {
        String nombreEmpresa = "";
        for (int i = 0; i < carritoList.size(); i++) {
            nombreEmpresa = carritoList.get(i).nombreEmpresa;
        }
        return nombreEmpresa;
    }

    private int existeProducto(String idProducto) {

        for (int i = 0; i < carritoList.size(); i++) {
            if (carritoList.get(i).getCodigo().equals(idProducto)) {
                return i;
            }
        }

        return carritoList.size() + 2;
    }

    public static synchronized VariablesCarrito getInstance() {
        if (instance == null) {
            instance = new VariablesCarrito();
        }
        return instance;
    }


    /**
     * Builds a plain-text listing where each SubTotal is cantidad times unit price, for example 3
     * × 12.5 = 37.5. The footer uses the stored CANTIDAD and PRECIO, so those must be current.
     */
    public static String comparirCarrito() {
        String datos = "";
        for (int i = 0; i < carritoList.size(); i++) {
            int Scantidad = (carritoList.get(i).getCantidad());
            double Stotal = (Scantidad * carritoList.get(i).getPrecioTotal());
            datos += (i + 1) + "      " + carritoList.get(i).getNombreProducto() + "  Cant: " + carritoList.get(i).getCantidad() + "  Precio: " + carritoList.get(i).getPrecioTotal() + "  SubTotal: " + Stotal;
            datos += "\n";
        }
        datos += "\n";
        datos += "Cantidad Total: " + CANTIDAD + "\n Precio Total: " + PRECIO + " Bs.";

        return datos;
    }

    public static String imprimirCarrito() {

        String datos = "<b>Cantidad: </b>" + CANTIDAD + "<br><b>Precio: </b>" + PRECIO + " Bs.";

        // Concatenation turns the Spanned from Html.fromHtml into plain text: the bold tags are
        // dropped and <br> becomes a line break.
        return "" + Html.fromHtml(datos);

    }

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back: 37.456 becomes 3745.6,
     * then 3746, then 37.46. A negative places value throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        return (double) Math.round(value) / factor;
    }


}
