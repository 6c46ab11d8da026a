package com.sysabex;

import android.os.Bundle;
import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.FingerMatchSecLevel;
import com.sysabex.enums.Hand;

import java.util.Calendar;
import java.util.HashMap;

/** The verification screen: a capture is matched against the stored enrolment. */
public final class VerifyThumbActivity extends FingerActivity {
    /** How many fingers have their template ready. */
    int templatesReady;
    private FingerMatchSecLevel matchLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        matchLevel = FingerMatchSecLevel.valueOf(getIntent().getStringExtra(IdentySdk.EXTRA_LEVEL));
        super.onCreate(savedInstanceState);
    }

    @Override
    void onCaptured() {
        templatesReady = 0;
        MatchCallback callback = new MatchCallback(this, fingerCaptures, matchLevel,
                Calendar.getInstance().getTimeInMillis());
        for (int i = 0; i < fingerCaptures.size(); i++) {
            callback.onTemplateReady();
        }
    }

    /** The end after a spoof: the transaction limit is reported to the host. */
    void endAfterSpoof(Pair[] fingers) {
        session.metrics.error = ERRORS.EXCEEDED_TRANSACTION_LIMIT;
        if (captureListener != null) captureListener.onErrorResponse(ERRORS.EXCEEDED_TRANSACTION_LIMIT);
        finish();
    }

    /** The verified captures the success dialog shows. */
    HashMap<Pair<Hand, Finger>, FingerCapture> getVerifiedCaptures() {
        return fingerCaptures;
    }
}
