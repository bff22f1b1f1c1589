/*
 * Marks the shared CallActivity flow as a video call.
 */
package com.rensarel.hx.ui;

/**
 * 视频通话
 */
public class VideoCallActivity extends CallActivity {

    @Override
    protected boolean isVideoCall() {
        return true;
    }
}
