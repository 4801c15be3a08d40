/*
 * Stand-in for the yasea library (net.ossrs.yasea.SrsMp4Muxer), which no registry here serves:
 * only what the app calls, written from its callers. The events of a local MP4 recording.
 */
package net.ossrs.yasea;

public class SrsMp4Muxer {

    public interface EventHandler {
        void onRecordPause(String msg);

        void onRecordResume(String msg);

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);
    }
}
