/*
 * The four kinds of field a form can hold.
 */
package com.mibevo.MibevoClient.CalendarManager;

public enum FormFieldType {
  MIBEVO_FORMFIELDTYPE_Text,
  MIBEVO_FORMFIELDTYPE_Password,
  MIBEVO_FORMFIELDTYPE_TextArea,
  MIBEVO_FORMFIELDTYPE_Select;
}
