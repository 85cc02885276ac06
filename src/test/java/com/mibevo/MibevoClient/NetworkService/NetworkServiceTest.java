/*
 * Tests NetworkService's asynchronous HTTP requests against a JDK HttpServer on the loopback
 * address, run under Robolectric. setUp starts a fresh server and service for each test, and
 * tearDown stops the server. Each test fills a request header, calls httpRequestASync with the
 * shared listener and a number, and then reads what the listener collected, in call order. The
 * echo context sends back what it received, so a test can check what the service actually sent.
 */
package com.mibevo.MibevoClient.NetworkService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.MibevoClient.NetworkService.NetworkService.NetworkServiceErrorCode;
import com.mibevo.MibevoClient.NetworkService.NetworkService.NetworkServiceRequestHeader;
import com.mibevo.MibevoClient.NetworkService.NetworkService.NetworkServiceResponseHeader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
    private HttpServer server;
    private String base;
    private NetworkService service;
    private final List<NetworkServiceResponseHeader> responses = new ArrayList<>();
    private final List<Long> userData = new ArrayList<>();
    /**
     * Records each response with the number given to httpRequestASync. The tests read these lists
     * right after each call returns, so they count on the listener having run by then.
     */
    private final NetworkService.IHttpRequestASync listener = (response, data) -> {
        responses.add(response);
        userData.add(data);
    };

    @Before
    public void setUp() throws Exception {
        EndpointPkg.initialize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method, the Authorization header and the body it received.
        server.createContext("/echo", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Missing headers print as "null". A GET with no body therefore echoes "GET null null
            // ", with a trailing space.
            byte[] body = (exchange.getRequestMethod() + " " + auth + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // Returns 201 for POST and 200 otherwise, so the tests can tell the two requests'
            // statuses apart.
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 201 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        service = new NetworkService(new NetworkServiceCAInfo());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private NetworkServiceRequestHeader request(String method, String url) {
        // NetworkServiceRequestHeader is an inner class, so it needs the service instance as its
        // enclosing object.
        NetworkServiceRequestHeader request = service.new NetworkServiceRequestHeader();
        request.requestMethod = method;
        request.requestUrl = url;
        return request;
    }

    @Test
    public void getAndPostReturnStatusAndBody() {
        NetworkServiceRequestHeader get = request("GET", base + "/echo");
        get.requestNumber = "1";
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok, service.httpRequestASync(get, listener, 7));
        NetworkServiceRequestHeader post = request("POST", base + "/echo");
        post.requestContentType = "application/json";
        post.requestPayload = "{\"café\":1}";
        // Comes back in the echo as "Bearer tok" in the Authorization header.
        post.userAuthToken = "tok";
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok, service.httpRequestASync(post, listener, 8));

        assertEquals(List.of(7L, 8L), userData);
        NetworkServiceResponseHeader first = responses.get(0);
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok, first.errorCode);
        assertEquals(200, first.httpStatusCode);
        assertEquals("GET null null ", first.httpResponseContent);
        assertEquals("1", first.requestNumber);
        NetworkServiceResponseHeader second = responses.get(1);
        assertEquals(201, second.httpStatusCode);
        assertEquals("POST Bearer tok application/json {\"café\":1}", second.httpResponseContent);
        assertEquals(second.httpResponseContent.getBytes(StandardCharsets.UTF_8).length, second.httpResponseContentSize);
        assertEquals("text/plain; charset=utf-8", second.httpResponseContentType);
    }

    @Test
    public void unreachableHostAndErrorStatusesReachTheListener() throws Exception {
        int closedPort;
        // Binds an ephemeral port and closes it at once, so nothing should be listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // The call itself returns Ok; the connection failure shows up only as the listener's Error
        // response.
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok,
                service.httpRequestASync(request("GET", "http://127.0.0.1:" + closedPort + "/"), listener, 1));
        // The lowercase method is not refused: it reaches the listener. No context matches
        // /missing, so the server answers with its own 404 page.
        service.httpRequestASync(request("delete", base + "/missing"), listener, 2);
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Error, responses.get(0).errorCode);
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_Ok, responses.get(1).errorCode);
        assertEquals(404, responses.get(1).httpStatusCode);
        assertTrue(responses.get(1).httpResponseContent.contains("Not Found"));
    }

    @Test
    public void incompleteOrMalformedRequestsAreRefused() {
        // An empty URL or an empty method counts as a missing parameter. A non-http scheme or an
        // unknown method is a bad request.
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_MandatoryParamsMissing,
                service.httpRequestASync(request("GET", ""), listener, 1));
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_MandatoryParamsMissing,
                service.httpRequestASync(request("", base + "/echo"), listener, 1));
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_BadRequest,
                service.httpRequestASync(request("GET", "ftp://127.0.0.1/file"), listener, 1));
        assertEquals(NetworkServiceErrorCode.MIBEVO_NETWORKSERVICE_ERRORCODE_BadRequest,
                service.httpRequestASync(request("BREW", base + "/echo"), listener, 1));
        // No refused request reaches the listener.
        assertTrue(responses.isEmpty());
    }
}
