/*
 * Stand-in for the yasea library (net.ossrs.yasea.SrsPublisher), which no registry here serves:
 * only what the app calls, written from its callers. yasea drives the phone's camera and pushes
 * to an RTMP server; neither is here, so this publisher is a plain one: a device with a back
 * (0) and a front (1) camera and a light, and a push that reports connecting and connected to
 * the event handler when it starts, and disconnected and stopped when it stops. No camera is
 * opened and no picture is taken or sent, so the preview surface, preview size, HD mode, light and
 * recording calls have nothing to act on.
 */
package net.ossrs.yasea;

import android.view.SurfaceView;

import net.ossrs.yasea.rtmp.RtmpPublisher;

public class SrsPublisher {
    private static final int NUMBER_OF_CAMERAS = 2;

    private RtmpPublisher.EventHandler publishEventHandler;
    private int cameraId;
    private int outputWidth, outputHeight;
    private String publishUrl;

    public void setSurfaceView(SurfaceView surfaceView) {
    }

    public void setPublishEventHandler(RtmpPublisher.EventHandler handler) {
        this.publishEventHandler = handler;
    }

    public void setRecordEventHandler(SrsMp4Muxer.EventHandler handler) {
    }

    public int getNumberOfCameras() {
        return NUMBER_OF_CAMERAS;
    }

    public int getCamraId() {
        return cameraId;
    }

    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setVideoHDMode() {
    }

    public void turnLightOn() {
    }

    public void turnLightOff() {
    }

    /**
     * Starts the push to url: the handler hears connecting, then connected.
     */
    public void startPublish(String url) {
        if (publishUrl != null)
            return;
        publishUrl = url;
        if (publishEventHandler != null) {
            publishEventHandler.onRtmpConnecting("connecting to " + url);
            publishEventHandler.onRtmpConnected("connected to " + url + " (" + outputWidth + "x" + outputHeight + ")");
        }
    }

    /**
     * Ends a running push: the handler hears disconnected, then stopped.
     */
    public void stopPublish() {
        if (publishUrl == null)
            return;
        String url = publishUrl;
        publishUrl = null;
        if (publishEventHandler != null) {
            publishEventHandler.onRtmpDisconnected("disconnected from " + url);
            publishEventHandler.onRtmpStopped("stopped");
        }
    }

    public void stopRecord() {
    }
}
