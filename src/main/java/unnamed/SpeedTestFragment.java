/*
 * A page whose only job is a button that starts TestSpeedActivity. It never calls finishSetup, so
 * the inherited refreshStats loop stays off.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bth.studio.quickcharge.R;
import bth.studio.quickcharge.TestSpeedActivity;

/**
 * Speed test page: a button that opens the speed test screen.
 */
public class SpeedTestFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView requires; the fragment manager adds it to
        // the container.
        View rootView = inflater.inflate(R.layout.layout_fragment8_speedtest, container, false);
        rootView.findViewById(R.id.btn_speedtest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TestSpeedActivity.class));
            }
        });
        return rootView;
    }
}
