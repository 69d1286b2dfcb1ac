package com.renrarel.yaigo.adapters.carrito;

/**
 * Representacion del Producto necesario para RecyclerView de Carrito
 */
//Esta clase se extiende de ListItem la cual será usada
//para que el recyclerView pueda mostar empresa y producto
public class ProductoCarr extends ListItem {

    //Referencia al producto del carrito (ProductoCarritoModel extiende ProductoCarrito)
    private ProductoCarritoModel event;

    //Este constructor sirve para inializar una instancia de la clase ProductoCarr
    public ProductoCarr(ProductoCarritoModel event) {
        // Stored by reference, so changes made to the model later are visible through getEvent().
        this.event = event;
    }
    //Sirve para acceder a la variable es este caso por ser private.
    public ProductoCarritoModel getEvent() {
        return event;
    }

    //Identifica el tipo con el ID de 1, que sera el utilizado
    //para Producto en el recyclerView en Carrito
    @Override
    public int getType() {
        return TYPE_PRODUCT;
    }

}
