/*
 * Wraps a native HTTP client handle for sending asynchronous requests. A constructor stores the
 * handle in objPtr, the request and destruct calls pass it back, and dispose releases it.
 * httpRequestASync records the caller's listener and then starts the request. responseCB is the
 * entry point for responses and hands the response header and userData on to that listener. The
 * two header classes are inner, non-static classes, so each instance needs an enclosing service,
 * as in service.new NetworkServiceRequestHeader().
 */
package com.mibevo.MibevoClient.NetworkService;

/**
 * All ten fields start as empty strings. equals compares them by content and returns false at the
 * first mismatch.
 */
public class NetworkService {public class NetworkServiceRequestHeader {
	//Member Variables
	public String requestContentType=new String();
	public String requestMethod=new String();
	public String requestNumber=new String();
	public String requestPayload=new String();
	public String requestUrl=new String();
	public String userAuthToken=new String();
	public String userAuthUserName=new String();
	public String userAuthUserPassword=new String();
	public String webProxyUserName=new String();
	public String webProxyUserPassword=new String();
	public boolean equals(Object obj){
		if(obj instanceof NetworkServiceRequestHeader){
			NetworkServiceRequestHeader object=(NetworkServiceRequestHeader)obj;
			if(!(requestContentType.equals(object.requestContentType))) return false;
			if(!(requestMethod.equals(object.requestMethod))) return false;
			if(!(requestNumber.equals(object.requestNumber))) return false;
			if(!(requestPayload.equals(object.requestPayload))) return false;
			if(!(requestUrl.equals(object.requestUrl))) return false;
			if(!(userAuthToken.equals(object.userAuthToken))) return false;
			if(!(userAuthUserName.equals(object.userAuthUserName))) return false;
			if(!(userAuthUserPassword.equals(object.userAuthUserPassword))) return false;
			if(!(webProxyUserName.equals(object.webProxyUserName))) return false;
			if(!(webProxyUserPassword.equals(object.webProxyUserPassword))) return false;
			return true;
		}
		return false;
	}
}
/**
 * The order of these constants matters: the response header's default errorCode is values()[0],
 * which is MIBEVO_NETWORKSERVICE_ERRORCODE_Ok.
 */
public enum NetworkServiceErrorCode{
	MIBEVO_NETWORKSERVICE_ERRORCODE_Ok,
	MIBEVO_NETWORKSERVICE_ERRORCODE_Error,
	MIBEVO_NETWORKSERVICE_ERRORCODE_MandatoryParamsMissing,
	MIBEVO_NETWORKSERVICE_ERRORCODE_BadRequest,
	MIBEVO_NETWORKSERVICE_ERRORCODE_MaxSimultaneousRequestsReached,
	MIBEVO_NETWORKSERVICE_ERRORCODE_HttpRequestTimeOut,
}
private long objPtr;
public long GetObjectPtr()
{
	return objPtr;
}
//Constructor Functions - one accepts CA info, one accepts a native pointer
//Native Constructor Function definitions
private native long constructNative(NetworkServiceCAInfo caInfo);
public NetworkService(NetworkServiceCAInfo caInfo){objPtr=constructNative(caInfo);}
private native long constructCopyNative(long rPtr);
/**
 * objPtr holds whatever handle constructCopyNative returns for rPtr, and this instance's dispose
 * releases that handle.
 */
public NetworkService(long rPtr){objPtr=constructCopyNative(rPtr);}
//Dispose() Function - Refer Developers' Guide for more information
protected void dispose(){
if(objPtr!=0)                                             	destructNative(objPtr);
	// Zeroing objPtr means a second dispose, or finalize after an explicit dispose, skips
	// destructNative instead of releasing the handle twice.
	objPtr=0;
}
//Finalize() Function
protected void finalize() throws Throwable {
	try {
		this.dispose();
	}
	finally {
	super.finalize();}
}
//Destruct Function Definition
private native void destructNative(long objPtr);
//HttpRequestASync Callback Interface with callback function responseCB
public interface IHttpRequestASync{
public void responseCB(NetworkServiceResponseHeader httpResponseHeader,long userData);}
/**
 * The service holds only one listener, and each httpRequestASync call replaces it. A response that
 * arrives after a newer request has started therefore goes to the newer listener.
 */
private IHttpRequestASync HttpRequestASync;
//HttpRequestASync Callback - Refer Developers' Guide for more information
public void responseCB(NetworkServiceResponseHeader httpResponseHeader,long userData) {
	// With no listener registered, or a null one, the response is dropped.
	if(HttpRequestASync !=null){
		HttpRequestASync.responseCB(httpResponseHeader, userData);
	}
}
//Member Functions
//httpRequestASync() Function - Refer Developers' Guide for more information
private native NetworkServiceErrorCode httpRequestASyncNative(long objPtr,NetworkServiceRequestHeader httpRequestHeader,long userData);
public NetworkServiceErrorCode httpRequestASync(NetworkServiceRequestHeader httpRequestHeader,IHttpRequestASync ReferenceToAsyncCallbackListener,long userData){
	// The listener is stored before the native call starts the request, so it is already in place
	// for any responseCB that the request leads to.
	this.HttpRequestASync=ReferenceToAsyncCallbackListener;
	return httpRequestASyncNative(objPtr,httpRequestHeader,userData);
}
public class NetworkServiceResponseHeader {
	//Member Variables
	public NetworkServiceErrorCode errorCode=NetworkServiceErrorCode.values()[0];
	public String httpResponseContent=new String();
	public int httpResponseContentSize=0;
	public String httpResponseContentType=new String();
	public int httpStatusCode=0;
	public String requestNumber=new String();
	public String webProxyIPAddress=new String();
	public int webProxyIPPort=0;
	public boolean equals(Object obj){
		if(obj instanceof NetworkServiceResponseHeader){
			NetworkServiceResponseHeader object=(NetworkServiceResponseHeader)obj;
			if(!(errorCode==object.errorCode)) return false;
			if(!(httpResponseContent.equals(object.httpResponseContent))) return false;
			if(!(httpResponseContentSize==object.httpResponseContentSize)) return false;
			if(!(httpResponseContentType.equals(object.httpResponseContentType))) return false;
			if(!(httpStatusCode==object.httpStatusCode)) return false;
			if(!(requestNumber.equals(object.requestNumber))) return false;
			if(!(webProxyIPAddress.equals(object.webProxyIPAddress))) return false;
			if(!(webProxyIPPort==object.webProxyIPPort)) return false;
			return true;
		}
		return false;
	}
}
}
