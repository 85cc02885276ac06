/*
 * Carries certificate authority data, a file's content and a file path, for the NetworkService
 * constructor. Two instances are equal only when both strings match.
 */
package com.mibevo.MibevoClient.NetworkService;

public class NetworkServiceCAInfo {
	//Member Variables
	public String caFileContent=new String();
	public String caFilePath=new String();
	public boolean equals(Object obj){
		if(obj instanceof NetworkServiceCAInfo){
			NetworkServiceCAInfo object=(NetworkServiceCAInfo)obj;
			if(!(caFileContent.equals(object.caFileContent))) return false;
			if(!(caFilePath.equals(object.caFilePath))) return false;
			return true;
		}
		return false;
	}
}
