/*
 * A page built once in onCreateView: it fills in the version name from the package manager and
 * wires the rate button to the app's store listing. It shows no live values, so it never calls
 * finishSetup and the BaseFragment refresh loop stays off.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bth.studio.quickcharge.R;

/**
 * About page: the app's name and version, and a button to its store page.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment9_about, container, false);
        // On NameNotFoundException the version text keeps whatever the layout set.
        try {
            ((TextView) rootView.findViewById(R.id.tv_version)).setText(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rootView.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the listing for this package through the market: scheme.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
            }
        });
        return rootView;
    }
}
