package com.mibevo.MibevoClient.CalendarManager;

import java.util.ArrayList;

/**
 * Plain value holder. Its cols field has no initializer and so starts at 0 like rows, maxlength
 * and size.
 */
public class FormField
{
  //! Column width when type is textarea.
  public int cols;
  //! Value of field.
  public String value = new String();
  //! vector of options.
  public ArrayList<FormFieldOption> options = new ArrayList<FormFieldOption>();
  //! Name of field.
  public String name = new String();
  //! Row height when type is textarea.
  public int rows = 0;
  //! Max length when type is text.
  public int maxlength = 0;
  //! Size when type is password or text.
  public int size = 0;
  //! Form type.
  public FormFieldType type = FormFieldType.values()[0];
  //! Wrap mode
  public FormFieldTextWrapMode wrap = FormFieldTextWrapMode.values()[0];
  //! Multiple selection flag.
  public boolean multiple = false;
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof FormField)
    {
      FormField rhs = (FormField)obj;
      // Compares all ten fields. options compares in list order through FormFieldOption.equals, so
      // the same options in another order are not equal. name, value and options must be non-null
      // on this side.
      return (cols == rhs.cols)
          && (maxlength == rhs.maxlength)
          && (multiple == rhs.multiple)
          && (name.equals(rhs.name))
          && (options.equals(rhs.options))
          && (rows == rhs.rows)
          && (size == rhs.size)
          && (type == rhs.type)
          && (value.equals(rhs.value))
          && (wrap == rhs.wrap);
    }
    else
    {
      return false;
    }
  }
}
