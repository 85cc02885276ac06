/*
 * Holds one choice of a form field as a value string and a selected flag, compared by content.
 */
package com.mibevo.MibevoClient.CalendarManager;

  public class FormFieldOption {
	//! Option value.
	public String value = new String();
	//! Indicates option selected or not.
	public boolean selected = false;
	
	@Override
    public boolean equals(Object obj)
    {
        // Null or any other type gives false; otherwise both flag and value text must match.
        if(obj instanceof FormFieldOption)
        {
            FormFieldOption rhs = (FormFieldOption) obj;
		    return  (selected == rhs.selected) && (value.equals(rhs.value));
        }
	    else
	    {
	        return false;
	    }
	}
}
