/*
 * Holds one name and value string pair. Two pairs are equal when both strings match, and a
 * non-Property argument, null included, is unequal.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Property {
	//Member Variables
	public String name=new String();
	public String value=new String();
	public boolean equals(Object obj){
		if(obj instanceof Property){
			Property object=(Property)obj;
			if(!(name.equals(object.name))) return false;
			if(!(value.equals(object.value))) return false;
			return true;
			}
		return false;
	}
}
