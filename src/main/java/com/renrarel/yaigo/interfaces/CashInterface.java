/*
 * Single callback passing a double amount, a boolean flag and an EEmpresaJSON.
 */
package com.renrarel.yaigo.interfaces;

import com.renrarel.yaigo.json.EEmpresaJSON;

public interface CashInterface {
    void SumPrecio(double precion, boolean agregar, EEmpresaJSON empresa);
}
