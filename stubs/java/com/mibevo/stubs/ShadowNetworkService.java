// Stand-in for the native MibevoClient library: the native side of NetworkService, which performs
// the HTTP request a request header describes, to the URL it names.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.NetworkService.NetworkService;
import com.mibevo.MibevoClient.NetworkService.NetworkService.NetworkServiceErrorCode;
import com.mibevo.MibevoClient.NetworkService.NetworkService.NetworkServiceRequestHeader;
import com.mibevo.MibevoClient.NetworkService.NetworkService.NetworkServiceResponseHeader;
import com.mibevo.MibevoClient.NetworkService.NetworkServiceCAInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Robolectric shadow that serves NetworkService's native calls in the JVM: the handle holds the CA
 * path and content, and a request opens an HttpURLConnection with them, sets content type, bearer
 * or basic and proxy authorization, and writes any payload except on GET and HEAD. The request
 * runs on the calling thread, and responseCB gets the filled response before the method returns
 * Ok. Only a missing handle, URL or method, or a failed open returns another code.
 */
@Implements(NetworkService.class)
public class ShadowNetworkService {
    @RealObject
    private NetworkService realService;

    /** The stand-in's network service: the CA certificates its https requests trust. */
    static class Service {
        final String caFilePath;
        final String caFileContent;

        Service(NetworkServiceCAInfo caInfo) {
            caFilePath = caInfo == null ? "" : caInfo.caFilePath;
            caFileContent = caInfo == null ? "" : caInfo.caFileContent;
        }
    }

    @Implementation
    protected long constructNative(NetworkServiceCAInfo caInfo) {
        return StandIn.newHandle(new Service(caInfo));
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected NetworkServiceErrorCode httpRequestASyncNative(long objPtr, NetworkServiceRequestHeader httpRequestHeader, long userData) {
        Service service = StandIn.get(objPtr);
        if (service == null)
            return NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Error;
        NetworkServiceRequestHeader request = httpRequestHeader;
        if (request == null || StandInHttp.isEmpty(request.requestUrl) || StandInHttp.isEmpty(request.requestMethod))
            return NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_MandatoryParamsMissing;
        String method = request.requestMethod.toUpperCase(Locale.ROOT);
        HttpURLConnection connection;
        try {
            connection = StandInHttp.open(request.requestUrl, service.caFilePath, service.caFileContent);
            connection.setRequestMethod(method);
        } catch (IOException e) {
            // a malformed URL or a method HTTP doesn't have
            return NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_BadRequest;
        }
        NetworkServiceResponseHeader response = realService.new NetworkServiceResponseHeader();
        response.requestNumber = request.requestNumber == null ? "" : request.requestNumber;
        try {
            if (!StandInHttp.isEmpty(request.requestContentType))
                connection.setRequestProperty("Content-Type", request.requestContentType);
            if (!StandInHttp.isEmpty(request.userAuthToken))
                connection.setRequestProperty("Authorization", "Bearer " + request.userAuthToken);
            else
                StandInHttp.basicAuth(connection, "Authorization", request.userAuthUserName, request.userAuthUserPassword);
            StandInHttp.basicAuth(connection, "Proxy-Authorization", request.webProxyUserName, request.webProxyUserPassword);
            // A body makes HttpURLConnection turn GET into POST, so GET and HEAD send none.
            if (!StandInHttp.isEmpty(request.requestPayload) && !method.equals("GET") && !method.equals("HEAD")) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.requestPayload.getBytes(StandardCharsets.UTF_8));
                }
            }
            byte[] body = StandInHttp.body(connection);
            response.httpStatusCode = connection.getResponseCode();
            response.httpResponseContentType = connection.getContentType() == null ? "" : connection.getContentType();
            response.httpResponseContent = new String(body, charset(response.httpResponseContentType));
            response.httpResponseContentSize = body.length;
            response.errorCode = NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok;
        } catch (SocketTimeoutException e) {
            response.errorCode = NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_HttpRequestTimeOut;
        } catch (IOException e) {
            response.errorCode = NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Error;
        } finally {
            connection.disconnect();
        }
        realService.responseCB(response, userData);
        return NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok;
    }

    /** The charset a Content-Type names, UTF-8 when it names none or an unknown one. */
    private static Charset charset(String contentType) {
        int at = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
        if (at >= 0) {
            try {
                return Charset.forName(contentType.substring(at + 8).split(";")[0].trim().replace("\"", ""));
            } catch (RuntimeException e) {
                // fall through to UTF-8
            }
        }
        return StandardCharsets.UTF_8;
    }
}
