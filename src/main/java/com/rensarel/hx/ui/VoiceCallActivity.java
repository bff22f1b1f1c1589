/*
 * Marks the shared CallActivity flow as a voice-only call.
 */
package com.rensarel.hx.ui;

/**
 * 语音通话
 */
public class VoiceCallActivity extends CallActivity {

    @Override
    protected boolean isVideoCall() {
        return false;
    }
}
