/*
 * A callback that a dialog button runs before the dialog dismisses itself.
 */
package com.renrarel.yaigo.dialog_ronald;

public interface RonaldAlertDialogListener {
    void OnClick();
}
