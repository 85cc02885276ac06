/*
 * Shows a connector in a plain FrameLayout and connects it using the host, token, displayName and
 * resourceId string extras of the launching intent, with itself as the IConnect listener. onCreate
 * hands the SDK this activity as UI context and initialises it before building the connector.
 * onDestroy disconnects the connector before uninitialising the SDK. Each outcome is only logged
 * under TAG.
 */
package com.mibevo.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorDisconnectReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorFailReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;

/** A plain app screen: starts the SDK, puts a connector on a FrameLayout and connects. */
public class ExampleActivity extends Activity implements MibevoConnector.IConnect {
    /**
     * Public so RunExample can pick this activity's messages out of the log.
     */
    public static final String TAG = "ExampleActivity";

    /**
     * Set in onCreate and used in onDestroy, which therefore relies on onCreate having run.
     */
    private MibevoConnector connector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout videoFrame = new FrameLayout(this);
        setContentView(videoFrame);

        EndpointPkg.setApplicationUIContext(this);
        EndpointPkg.initialize();
        Log.i(TAG, "SDK version " + EndpointPkg.getVersion());

        Intent intent = getIntent();
        // The frame just set as the content view is where the connector draws.
        connector = new MibevoConnector(videoFrame, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default,
                8, "warning", "", 0);
        // getStringExtra returns null for a missing extra, and that null is passed on unchanged.
        connector.Connect(intent.getStringExtra("host"), intent.getStringExtra("token"),
                intent.getStringExtra("displayName"), intent.getStringExtra("resourceId"), this);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate in reverse order, so the connector is disconnected while the SDK is
        // still initialised.
        connector.Disconnect();
        EndpointPkg.uninitialize();
        super.onDestroy();
    }

    @Override
    public void OnSuccess() {
        Log.i(TAG, "Connected");
    }

    @Override
    public void OnFailure(MibevoConnectorFailReason reason) {
        Log.i(TAG, "Connect failed: " + reason);
    }

    @Override
    public void OnDisconnected(MibevoConnectorDisconnectReason reason) {
        Log.i(TAG, "Disconnected: " + reason);
    }
}
