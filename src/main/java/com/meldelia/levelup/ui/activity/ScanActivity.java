/*
 * Runs the barcode scanning screen. On Android 6.0 and later it asks for the camera permission at
 * runtime, and then either finishes or shows a prompt depending on the answer. ScanFragment acts
 * only on the first decoded result: it beeps and vibrates as the ringer mode allows, stores the
 * parsed code's display text through the scans content provider, opens the claim activity and
 * finishes. When scanning stops it shows one camera error dialog, and closing that dialog finishes
 * the activity.
 */
package com.meldelia.levelup.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.client.result.ResultParser;
import com.google.zxing.Result;
import com.meldelia.levelup.app.scan.ui.decode.Feedback2;
import com.meldelia.levelup.app.scan.ui.fragment.AbstractScanFragment;
import com.meldelia.levelup.core.storage.provider.ScanColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

public class ScanActivity extends BaseNavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_scan);
        setTitle(R.string.levelup_title_scan);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                // Request code 11 is the one onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 11);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted;
        if (requestCode == 11) {
            // An empty result array, which Android gives when the request is interrupted, counts
            // as not granted.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                } else {
                    granted = true;
                }
            } else {
                granted = false;
            }
            if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will not ask again. That case shows the prompt toast and leaves the
                // activity open. A denial the system can still ask about, or an empty permissions
                // array, finishes the activity.
                boolean permanentlyDenied = permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0]);
                if (permanentlyDenied) {
                    Toast.makeText(getApplicationContext(), R.string.levelup_camera_permission_prompt, Toast.LENGTH_LONG).show();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * The OK button has no listener and only dismisses the dialog, and onDismiss then finishes the
     * hosting activity.
     */
    public static final class CameraBasicDialogFragment extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.levelup_error_dialog_msg_camera_framework_bug);
            builder.setPositiveButton(R.string.levelup_generic_ok, null);
            return builder.create();
        }

        @Override
        public final void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached, and then there is nothing to
            // finish.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static class ScanFragment extends AbstractScanFragment {
        private Feedback2 beepHelper;
        /**
         * Set on the first scan result so later results from the same fragment instance are
         * ignored; it is not saved across recreation.
         */
        private boolean resultHandled;

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            return layoutInflater.inflate(R.layout.levelup_fragment_scan, viewGroup, false);
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            super.onViewCreated(view, bundle);
            // A new helper is made for each view and released in onDestroyView.
            this.beepHelper = new Feedback2(requireContext());
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Feedback2 feedback = this.beepHelper;
            if (feedback != null) {
                // The media player is released and the helper set to null, so a result that
                // arrives later skips beep and vibration.
                if (feedback.mediaPlayer != null) {
                    feedback.mediaPlayer.release();
                }
                this.beepHelper = null;
            }
        }

        @Override
        public final FrameLayout getPreviewContainer() {
            return (FrameLayout) LayoutUtil.findView(getView(), R.id.levelup_fragment_content);
        }

        @Override
        public final void handleScanResult(Result result) {
            if (!this.resultHandled) {
                this.resultHandled = true;
                if (this.beepHelper != null) {
                    Feedback2 feedback = this.beepHelper;
                    if (feedback.mediaPlayer != null) {
                        boolean shouldBeep = false;
                        if (feedback.audioManager != null) {
                            // The beep plays only in RINGER_MODE_NORMAL, that is when the
                            // phone is not silenced.
                            shouldBeep = feedback.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
                        }
                        if (shouldBeep) {
                            feedback.mediaPlayer.start();
                        }
                    }
                    Feedback2 vibrationFeedback = this.beepHelper;
                    if (vibrationFeedback.vibrator != null) {
                        boolean shouldVibrate = false;
                        if (vibrationFeedback.audioManager != null) {
                            int ringerMode = vibrationFeedback.audioManager.getRingerMode();
                            // Vibration happens in normal or vibrate mode, never in silent
                            // mode.
                            shouldVibrate = ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
                        }
                        if (shouldVibrate) {
                            // Vibrates for 200 milliseconds.
                            vibrationFeedback.vibrator.vibrate(200L);
                        }
                    }
                }
                // The stored value is the display text of the parsed result, not the raw barcode
                // data.
                String code = com.google.zxing.client.result.ResultParser.parseResult(result).getDisplayResult();
                // The scan row is inserted before the claim activity starts, and this activity
                // then finishes.
                requireContext().getContentResolver().insert(ScanColumns.getContentUri(requireContext()), ScanColumns.toContentValues(code));
                startActivity(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_claim));
                requireActivity().finish();
            }
        }

        @Override
        public final void stopScanning() {
            // The tag lookup means repeated stopScanning calls show only one dialog while it is
            // still attached.
            if (requireFragmentManager().findFragmentByTag(CameraBasicDialogFragment.class.getName()) == null) {
                CameraBasicDialogFragment cameraBasicDialogFragment = new CameraBasicDialogFragment();
                cameraBasicDialogFragment.show(requireFragmentManager(), CameraBasicDialogFragment.class.getName());
            }
        }
    }
}
