/*
 * Owns at most one MediaRecorder at a time through the volatile field recorder, which also acts as
 * the stop signal for a background thread that polls the microphone level. startRecording first
 * discards any recording in progress, then names a new .amr file from the timestamp and starts the
 * recorder. stopRecording clears the field before stopping the recorder, and discardRecording goes
 * through stopRecording, so either call makes the polling loop exit. voiceFilePath keeps the
 * latest file's path so stopRecording can return or delete it.
 */
package com.calbebex.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * 录音：按住时 startRecording，松开时 stopRecording 得到文件路径，取消时 discardRecording。 While
 * recording, the handler gets the microphone level as msg.what 0..13 every 100 ms.
 */
public class VoiceRecorder {

    /**
     * Volatile so the polling thread sees the null or the new recorder written on the calling
     * thread.
     */
    private volatile MediaRecorder recorder;
    private String voiceFilePath;

    public void startRecording(Context context, final Handler handler) throws IOException {
        discardRecording();
        // The file goes in FileManager's directory, named from the current second.
        voiceFilePath = FileManager.getSaveFilePath() + CommonUtils.getNowTime() + ".amr";
        final MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare and start; any other order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(voiceFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Releases the native recorder before rethrowing; recorder stays null, so no polling
            // thread is started.
            mediaRecorder.release();
            throw e;
        }
        // Assigned only after start succeeds; the loop compares against this local instance, so a
        // later recording never keeps an old thread running.
        recorder = mediaRecorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getMaxAmplitude on a stopped or released recorder can throw; the exception is
                // swallowed and the thread simply ends.
                try {
                    while (recorder == mediaRecorder) {
                        // getMaxAmplitude gives the peak since the last call, from 0 to 32767;
                        // times 13 over 32767 maps it to 0..13, so 16384 gives 6, and multiplying
                        // first keeps the precision within int range.
                        handler.sendEmptyMessage(mediaRecorder.getMaxAmplitude() * 13 / 32767);
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    // stopped while reading the level
                }
            }
        }).start();
    }

    // 结束录音，返回录音文件路径；录音失败（如时间太短）时删除文件并返回 null
    public String stopRecording() {
        if (recorder == null) {
            return null;
        }
        // Clears the field before stopping, so the polling loop ends at its next check.
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example when it
            // is called right after start.
            mediaRecorder.stop();
            return voiceFilePath;
        } catch (RuntimeException e) {
            new File(voiceFilePath).delete();
            return null;
        } finally {
            // Runs on both paths, so the native recorder is always released.
            mediaRecorder.release();
        }
    }

    // 放弃录音并删除文件
    public void discardRecording() {
        if (recorder != null) {
            // Saves the path first, because stopRecording may delete the file and return null.
            String path = voiceFilePath;
            stopRecording();
            // Also deletes a file that stopRecording finished successfully, since the recording is
            // discarded.
            new File(path).delete();
        }
    }
}
