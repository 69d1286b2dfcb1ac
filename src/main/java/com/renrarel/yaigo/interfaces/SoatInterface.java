package com.renrarel.yaigo.interfaces;

import androidx.fragment.app.Fragment;

public interface SoatInterface {
    public void IdentificarFragment(Fragment fragment);
    /**
     * Lower-case changeColor is a different method from HomeInterface.ChangeColor, so implementing
     * both needs both.
     */
    public void changeColor(String value);
}
