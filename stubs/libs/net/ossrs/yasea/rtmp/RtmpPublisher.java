/*
 * Stand-in for the yasea library (net.ossrs.yasea.rtmp.RtmpPublisher), which no registry here
 * serves: only what the app calls, written from its callers. The events of an RTMP push.
 */
package net.ossrs.yasea.rtmp;

public interface RtmpPublisher {

    interface EventHandler {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming(String msg);

        void onRtmpAudioStreaming(String msg);

        void onRtmpStopped(String msg);

        void onRtmpDisconnected(String msg);

        void onRtmpOutputFps(double fps);
    }
}
