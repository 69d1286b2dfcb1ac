package com.renrarel.yaigo.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface SoatInterface {
    public void IdentificarFragment(Fragment fragment);
    /**
     * Lower-case changeColor is a different method from HomeInterface.ChangeColor, so implementing
     * both needs both.
     */
    public void changeColor(String value);

    /**
     * The host of a step that the system re-created without it (rotation, restore): its parent
     * fragment or its activity, whichever implements this interface, else null.
     */
    static SoatInterface delAnfitrion(Fragment paso, Context context) {
        if (paso.getParentFragment() instanceof SoatInterface) {
            return (SoatInterface) paso.getParentFragment();
        }
        return context instanceof SoatInterface ? (SoatInterface) context : null;
    }
}
