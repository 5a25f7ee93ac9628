/*
 * convertVideo opens one extractor on the video track and an encoder whose input Surface is
 * wrapped by CodecInputSurface, with a decoder rendering into that surface. A single loop feeds
 * compressed samples to the decoder and drains encoded output to the muxer. Only when the encoder
 * has nothing ready does it pull a decoded frame, redraw it through the surface and submit it with
 * the source timestamp. A second extractor copies the audio after the video is done, while the
 * muxer is still running. The finally block releases every extractor, codec, the surface and the
 * muxer, whatever the outcome.
 */
package com.video.superpower.renderMediacodec.lib;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.video.superpower.ManagerVideoAndAudio;
import com.video.superpower.renderMediacodec.lib.listner.SlimProgressListener;
import com.video.superpower.renderMediacodec.lib.muxer.CodecInputSurface;

import java.nio.ByteBuffer;

/**
 * Re-encodes a video with the current effect drawn on each frame: MediaExtractor -> decoder ->
 * CodecInputSurface (frame, overlay, watermark) -> H.264 encoder -> MediaMuxer, with the source's
 * audio track copied as it is.
 */
public class VideoSlimEncoder {
    /**
     * H.264; the muxer's video track uses whatever output format the encoder reports.
     */
    private static final String MIME_TYPE = "video/avc";
    /**
     * Frame rate and key-frame interval only configure the encoder: at 25 fps, one key frame every
     * 10 s is about every 250 frames. Actual frame times come from the source.
     */
    private static final int FRAME_RATE = 25;
    private static final int IFRAME_INTERVAL = 10;
    /**
     * Each dequeue waits at most 10,000 µs (10 ms), so the loop keeps polling stopEncode while the
     * codecs are idle.
     */
    private static final int TIMEOUT_USEC = 10000;

    /**
     * Returns false, and never throws, when anything fails or ManagerVideoAndAudio.stopEncode is
     * set; progress is reported in percent of the source's duration.
     */
    public boolean convertVideo(Activity activity, String sourcePath, String destPath, int width, int height,
                                int bitrate, SlimProgressListener listener) {
        MediaExtractor extractor = null, audioExtractor = null;
        MediaCodec decoder = null, encoder = null;
        MediaMuxer muxer = null;
        CodecInputSurface inputSurface = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourcePath);
            int videoTrack = selectTrack(extractor, "video/");
            if (videoTrack < 0)
                throw new IllegalArgumentException("no video track");
            extractor.selectTrack(videoTrack);
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            // Without a duration, 0 turns progress reports off instead of dividing by zero.
            long duration = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            // COLOR_FormatSurface makes the encoder take frames from createInputSurface rather
            // than from byte buffers.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The surface must exist before the decoder is configured, because the decoder renders
            // into inputSurface.getSurface().
            inputSurface = new CodecInputSurface(activity, encoder.createInputSurface());
            inputSurface.makeCurrent();
            inputSurface.createRender();
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, inputSurface.getSurface(), null, 0);
            decoder.start();

            // All muxer tracks must be added before start. Audio is added here; video is added
            // when the encoder reports its format, with start right after.
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(sourcePath);
            int audioTrack = selectTrack(audioExtractor, "audio/");
            int muxerAudioTrack = -1, muxerVideoTrack = -1;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                muxerAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false, decoderDone = false, encoderDone = false;
            while (!encoderDone) {
                // Checked once per pass, so a stop takes effect within about one pass; finally
                // still releases everything.
                if (ManagerVideoAndAudio.stopEncode)
                    return false;
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                    if (index >= 0) {
                        // readSampleData returns -1 at the end of the track, which becomes the
                        // decoder's end-of-stream flag.
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                int encoderIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
                // Comes before the first encoded buffer; the audio track is already added by this
                // point, so the muxer can start.
                if (encoderIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (encoderIndex >= 0) {
                    // Codec config data is already in the output format, so zeroing its size keeps
                    // it out of the sample stream.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                        info.size = 0;
                    if (info.size > 0 && muxerVideoTrack >= 0) {
                        muxer.writeSampleData(muxerVideoTrack, encoder.getOutputBuffer(encoderIndex), info);
                        if (duration > 0)
                            listener.onProgress(Math.min(100f, info.presentationTimeUs * 100f / duration));
                    }
                    // The encoder's end of stream answers signalEndOfInputStream below and ends
                    // the loop.
                    encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(encoderIndex, false);
                }
                // drain the encoder before handing it another frame
                if (encoderIndex != MediaCodec.INFO_TRY_AGAIN_LATER || decoderDone)
                    continue;

                // info is reused here; the encoder's values in it were fully used above.
                int decoderIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
                if (decoderIndex >= 0) {
                    // Empty buffers, such as the end-of-stream one, are released without
                    // rendering, and nothing is drawn for them.
                    boolean render = info.size > 0;
                    decoder.releaseOutputBuffer(decoderIndex, render);
                    if (render) {
                        inputSurface.awaitNewImage();
                        inputSurface.drawImage();
                        // presentationTimeUs is in microseconds and setPresentationTime takes
                        // nanoseconds: 40,000 µs becomes 40,000,000 ns.
                        inputSurface.setPresentationTime(info.presentationTimeUs * 1000);
                        inputSurface.swapBuffers();
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        decoderDone = true;
                        // With a Surface input there is no buffer to flag, so end of input is
                        // signalled to the encoder directly.
                        encoder.signalEndOfInputStream();
                    }
                }
            }
            // No format change means the muxer never started, so no valid output exists.
            if (muxerVideoTrack < 0)
                return false;

            if (muxerAudioTrack >= 0) {
                ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
                // One audio sample at a time is read into the 1 MB buffer and written unchanged;
                // -1 ends the copy.
                while ((info.size = audioExtractor.readSampleData(buffer, 0)) >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = audioExtractor.getSampleTime();
                    // Sync samples are marked as key frames for the muxer; all others get no
                    // flags.
                    info.flags = (audioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerAudioTrack, buffer, info);
                    audioExtractor.advance();
                }
            }
            muxer.stop();
            // Reached only after the muxer has stopped with the video written and, where present,
            // the audio.
            return true;
        } catch (Throwable e) {
            Log.d("xx", "convertVideo " + width + "x" + height + " failed: " + e);
            return false;
        } finally {
            if (extractor != null)
                extractor.release();
            if (audioExtractor != null)
                audioExtractor.release();
            // release(codec) also handles a codec that was created but never started.
            release(decoder);
            release(encoder);
            try {
                if (inputSurface != null)
                    inputSurface.release();
            } catch (Throwable e) {
                Log.d("xx", "release: " + e);
            }
            try {
                // stops a muxer that was started but not stopped
                if (muxer != null)
                    muxer.release();
            } catch (Throwable e) {
                Log.d("xx", "release: " + e);
            }
        }
    }

    /**
     * Returns the index of the first track whose MIME starts with the prefix, e.g. "video/avc" for
     * "video/", or -1 when none matches.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix))
                return i;
        }
        return -1;
    }

    private static void release(MediaCodec codec) {
        if (codec == null)
            return;
        try {
            // stop throws on a codec that was never started; ignoring that lets release still run.
            codec.stop();
        } catch (Throwable e) {
            // never started
        }
        codec.release();
    }
}
