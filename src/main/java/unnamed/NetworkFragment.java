/*
 * onCreateView takes a sample through AnalyticsInit and then starts the BaseFragment loop, whose
 * refreshStats formats TabActivity's network statics once a second. Those statics are only as
 * fresh as the latest AnalyticsInit.load, which BatteryService's sampler also drives. The check
 * button runs a background thread that tries each listed port on localhost and collects the model,
 * maker, Wi-Fi address and MAC, then starts ProblemActivity with them on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bth.studio.quickcharge.AnalyticsInit;
import bth.studio.quickcharge.ProblemActivity;
import bth.studio.quickcharge.R;
import bth.studio.quickcharge.TabActivity;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * Network page: speeds and totals, and a check of this device's open ports that opens
 * ProblemActivity with what it found.
 */
public class NetworkFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The ports that ProblemActivity has a row for.
     */
    private static final int[] PORTS = {21, 22, 107, 177, 1433, 3306, 3389, 3547, 5432, 12345, 64429};

    private TextView downloadText, uploadText, receivedText, sentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment5_network, container, false);
        downloadText = (TextView) rootView.findViewById(R.id.tv_networkDowload);
        uploadText = (TextView) rootView.findViewById(R.id.tv_networkSend);
        receivedText = (TextView) rootView.findViewById(R.id.tv_datareceiver);
        sentText = (TextView) rootView.findViewById(R.id.tv_datasend);
        rootView.findViewById(R.id.btn_check).setOnClickListener(this);
        // Seeds TabActivity's statics before the first refresh; speeds appear only once an earlier
        // sample exists.
        AnalyticsInit.init(getActivity());
        // Must follow the TextView lookups, because it calls refreshStats straight away.
        finishSetup();
        return rootView;
    }

    @Override
    public void refreshStats() {
        // e.g. 2,048 bytes per second shows "2.0 KB/s".
        downloadText.setText(TimeFormatter.format(TabActivity.rxSpeedBytes) + "/s");
        uploadText.setText(TimeFormatter.format(TabActivity.txSpeedBytes) + "/s");
        receivedText.setText(TimeFormatter.format(TabActivity.dataReceived));
        sentText.setText(TimeFormatter.format(TabActivity.dataSent));
    }

    @Override
    public void onClick(View v) {
        final Activity context = getActivity();
        // Connection attempts block, so the scan runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder open = new StringBuilder();
                for (int port : PORTS) {
                    try (Socket socket = new Socket()) {
                        // Up to 200 ms per port, so a pass over all eleven ports takes about 2.2 s
                        // at worst.
                        socket.connect(new InetSocketAddress("localhost", port), 200);
                        // A completed connect means something is listening; results form a comma
                        // list such as "22,3306".
                        open.append(open.length() > 0 ? "," : "").append(port);
                    } catch (Exception e) {
                        // closed
                    }
                }
                WifiInfo wifi = ((WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                // With no Wi-Fi info the address reads 0.0.0.0.
                int ip = wifi == null ? 0 : wifi.getIpAddress();
                final Intent intent = new Intent(context, ProblemActivity.class);
                intent.putExtra("name", Build.MODEL);
                // getIpAddress holds the address low byte first, so bytes are taken from the low
                // end: 0x0100A8C0 gives 192.168.0.1.
                intent.putExtra("ip", String.format(Locale.US, "%d.%d.%d.%d",
                        ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff));
                intent.putExtra("ve", Build.MANUFACTURER);
                intent.putExtra("mac", wifi == null ? "" : wifi.getMacAddress());
                intent.putExtra("port", open.toString());
                // The finished intent is handed back to the UI thread for the launch.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
