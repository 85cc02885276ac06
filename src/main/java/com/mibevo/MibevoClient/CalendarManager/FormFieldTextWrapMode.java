/*
 * The three ways a form field's text can wrap.
 */
package com.mibevo.MibevoClient.CalendarManager;

public enum FormFieldTextWrapMode {
  MIBEVO_FORMFIELDTEXTWRAPMODE_Soft,
  MIBEVO_FORMFIELDTEXTWRAPMODE_Hard,
  MIBEVO_FORMFIELDTEXTWRAPMODE_Off;
}
