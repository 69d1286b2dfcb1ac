/*
 * Asks for fine location, coarse location and vibration together and records in Preferences once
 * all three are granted. solicitarPermisos either records the flag directly or shows the system
 * prompt with request code 3. validatePermissions then takes the grant results from that prompt's
 * callback and records the flag when every entry is granted.
 */
package com.renrarel.yaigo.utilis.Validaciones;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.renrarel.yaigo.utilis.Preferencia.Preferences;

public class Permisos {
    public static final int MULTIPLE_PERMISSIONS_REQUEST_CODE = 0x0003;

    /**
     * The order matters: solicitarPermisos checks indexes 0 to 2, and validatePermissions matches
     * grantResults to this array by position.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_COARSE_LOCATION

    };
    private Activity activity;

    public Permisos(Activity activity) {
        this.activity = activity;
    }

    //Se valida si tiene permitido los permisos, sino se solicita los permisos
    public void solicitarPermisos(){
        // The flag is written only when all three checks pass; one missing grant sends the whole
        // array to the prompt again.
        if (ActivityCompat.checkSelfPermission(activity,permissions[0])==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity,permissions[1])==PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity,permissions[2])==PackageManager.PERMISSION_GRANTED){
            new Preferences(activity).setSolicitarPermisos(true);
        }else{
            ActivityCompat.requestPermissions(activity,permissions,MULTIPLE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * grantResults needs at least three entries in the same order as permissions, or reading them
     * throws ArrayIndexOutOfBoundsException. The method returns false at the first entry that is
     * not granted.
     */
    public boolean validatePermissions(int[] grantResults) {

        boolean allPermissionsGranted = false;


        for (int i =0 ;i<permissions.length;i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = true;
            }else {
                return false;
            }
        }

        // The flag is written only once every entry has been granted.
        if (allPermissionsGranted) {
            new Preferences(activity).setSolicitarPermisos(true);
        }
        return allPermissionsGranted;
    }

    public static int getMultiplePermissionsRequestCode() {
        return MULTIPLE_PERMISSIONS_REQUEST_CODE;
    }

}
