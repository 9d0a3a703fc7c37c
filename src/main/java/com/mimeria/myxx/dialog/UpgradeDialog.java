/*
 * Upgrade prompt built on CustomDialog. Its content shows the current version, the latest version
 * and a description, which bindVersion fills from a VersionResult.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.VersionResult;

public class UpgradeDialog extends CustomDialog {
    /**
     * These are assigned in inflateContent during the super constructor. They must stay without
     * initializers, or they would be reset to null afterwards.
     */
    private TextView latestVersionView;
    private TextView currentVersionView;
    private TextView descView;

    public UpgradeDialog(Context context) {
        super(context);

        // The title style sets only text, so the default color and background stay. The button
        // styles change only text and color.
        setTitleStyle(new ButtonStyle(R.string.app_new_version))
                .setPositiveStyle(new ButtonStyle(R.string.app_instant_install, R.color.red_e6))
                .setNegativeStyle(new ButtonStyle(R.string.app_see_again, R.color.gray_88));
    }

    public UpgradeDialog bindVersion(VersionResult version) {

        // Needs version.versionInfo to be non-null. The current-version line is filled from a
        // literal in this method.
        currentVersionView.setText(context.getString(R.string.app_current_version, "4.9.5"));
        latestVersionView.setText(context.getString(R.string.app_latest_version, version.versionInfo.name));
        descView.setText(version.versionInfo.desc);

        return this;
    }

    @Override
    protected void inflateContent(ViewGroup container) {
        View view = View.inflate(container.getContext(), R.layout.app_upgrade_dialog, container);
        currentVersionView = (TextView) view.findViewById(R.id.current_version);
        latestVersionView = (TextView) view.findViewById(R.id.latest_version);
        descView = (TextView) view.findViewById(R.id.upgrade_desc);
    }
}
