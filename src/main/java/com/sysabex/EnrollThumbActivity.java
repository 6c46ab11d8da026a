package com.sysabex;

/** The enrolment screen: a capture is recorded as the stored enrolment. */
public final class EnrollThumbActivity extends FingerActivity {
    @Override
    void onCaptured() {
        new EnrollThumbCallback(this).onComplete();
    }
}
