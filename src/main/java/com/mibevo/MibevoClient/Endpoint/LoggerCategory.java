/*
 * Holds one logger category as plain public data, a name, a description and a list of levels, and
 * compares two categories field by field.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class LoggerCategory {
	//Member Variables
	public String description=new String();
	public ArrayList<String> levels=new ArrayList<String>();
	public String name=new String();
	public boolean equals(Object obj){
		if(obj instanceof LoggerCategory){
			LoggerCategory object=(LoggerCategory)obj;
			if(!(description.equals(object.description))) return false;
			// Level lists match only when they hold the same strings in the same order.
			if (!(levels.equals(object.levels))) return false;
			if(!(name.equals(object.name))) return false;
			return true;
		}
		return false;
	}
}
