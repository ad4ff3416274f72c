/*
 * Shows a text-only dialog and, on each show(), starts a fresh fingerprint scan with a new
 * CancellationSignal. Dismissing the dialog cancels that scan through the dismiss listener. On a
 * match it runs the callback first and then dismisses. A failed match or an error only changes the
 * message and leaves the dialog open.
 */
package com.belsatia.vegetablewholesale.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.Gravity;
import android.widget.TextView;

import com.belsatia.vegetablewholesale.utils.DensityUtils;

/** Asks for a finger through FingerprintManager; calls back and closes once one is recognised. */
public class FingerprintDialog extends Dialog {
    private SuccessCallBack callBack;
    /**
     * Replaced on every show(), since a signal that has been cancelled stays cancelled and can't
     * start a new scan.
     */
    private CancellationSignal cancellationSignal;
    private TextView tvMessage;

    public interface SuccessCallBack {
        void onSuccess();
    }

    public FingerprintDialog(Context context, SuccessCallBack callBack) {
        super(context);
        this.callBack = callBack;
        tvMessage = new TextView(context);
        int padding = DensityUtils.dip2px(context, 24);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText("請按壓指紋");
        setContentView(tvMessage);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancellationSignal.cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        cancellationSignal = new CancellationSignal();
        FingerprintManager fm = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // No CryptoObject and no Handler are passed. The scan is not bound to a key, and callbacks
        // arrive on the main looper, so the TextView can be updated directly.
        fm.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The callback runs before dismiss(), while the dialog is still showing. dismiss()
                // then cancels the already finished scan.
                callBack.onSuccess();
                dismiss();
            }

            @Override
            public void onAuthenticationFailed() {
                tvMessage.setText("指紋不匹配，請再試一次");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // errString is the system's own text. An error ends the scan, so a new show() is
                // needed to start another one.
                tvMessage.setText(errString);
            }
        }, null);
    }
}
