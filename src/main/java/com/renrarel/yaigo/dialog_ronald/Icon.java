/*
 * A visibility choice the dialog builder stores alongside an icon resource.
 */
package com.renrarel.yaigo.dialog_ronald;

public enum Icon {
  Visible,
  Gone
}
