/*
 * Named entrance styles that the dialog builder maps to a window theme.
 */
package com.renrarel.yaigo.dialog_ronald;

public enum Animacion {
  POP,
  SIDE,
  SLIDE,
}
