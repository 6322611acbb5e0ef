/*
 * Wraps an Android MediaCodec video decoder in a polling model. The codec is created, configured
 * and started once, then callers feed samples from a MediaExtractor with queueSample and pull
 * decoded frames with peekOutputInfo and releaseFrame. Ready input and output buffer indices are
 * gathered into two queues by pollCodec. Only the two output methods call pollCodec, so
 * queueSample finds no free input until one of them has run. Each ready output index keeps its
 * BufferInfo in a parallel array, and format changes are posted to a Handler for the format
 * listener.
 */
package com.sysalio.gpscam.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

public class VideoDecoder {
    private FrameListener frameListener;
    private FormatListener formatListener = null;
    private Handler handler;
    private MediaCodec codec;

    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    /**
     * Indexed by output buffer index: each slot holds the info dequeued with that buffer. The
     * array is reallocated when the codec reports new output buffers.
     */
    private MediaCodec.BufferInfo[] bufferInfos;
    /**
     * Holds indices the codec has handed out and the caller has not yet used. Both queues are
     * FIFO, so frames come out in the order the codec produced them.
     */
    private Queue<Integer> availableInputs;
    private Queue<Integer> availableOutputs;

    /**
     * One CryptoInfo is shared by every instance; queueSample refills it from the extractor just
     * before each secure queue.
     */
    static MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();

    /**
     * Starts the codec at once so the buffer arrays fetched here are valid; the codec must already
     * be configured, as create does.
     */
    private VideoDecoder(MediaCodec codec) {
        this.codec = codec;
        this.codec.start();
        inputBuffers = this.codec.getInputBuffers();
        outputBuffers = this.codec.getOutputBuffers();
        bufferInfos = new MediaCodec.BufferInfo[outputBuffers.length];
        availableInputs = new ArrayDeque<>(outputBuffers.length);
        availableOutputs = new ArrayDeque<>(inputBuffers.length);
    }


    /**
     * Returns null, creating no codec, when the format's MIME type lacks "video/". Otherwise the
     * decoder renders to the given surface, and the returned wrapper is already started.
     */
    public static VideoDecoder create(MediaFormat format, Surface surface) throws IOException {
        MediaCodec codec = null;

        String mime = format.getString(MediaFormat.KEY_MIME);
        if (mime.contains("video/")) {
            codec = MediaCodec.createDecoderByType(mime);
            try {
                codec.configure(
                        format,
                        surface,
                        null,
                        0);
            } catch (RuntimeException e) {
                // A codec that can't be configured is released before the error goes on.
                codec.release();
                throw e;
            }
        }

        return codec != null ? new VideoDecoder(codec) : null;
    }

    private void pollCodec() {
        for (; ; ) {
            // A zero timeout makes both loops non-blocking: they drain whatever is ready and stop
            // at INFO_TRY_AGAIN_LATER.
            int status = codec.dequeueInputBuffer(0);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else {
                availableInputs.add(status);
            }
        }

        for (; ; ) {
            // each dequeued buffer keeps its own info object
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int status = codec.dequeueOutputBuffer(info, 0);

            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Queued output indices point into the old array, so they are dropped along with
                // their infos.
                outputBuffers = codec.getOutputBuffers();
                bufferInfos = new MediaCodec.BufferInfo[outputBuffers.length];
                availableOutputs.clear();

            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                // The listener runs later on the handler's thread and reads the output format
                // there, not at the moment of the change.
                if (formatListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            formatListener.onOutputFormatChanged(VideoDecoder.this, codec.getOutputFormat());
                        }
                    });
                }
            } else if (status >= 0) {
                bufferInfos[status] = info;
                availableOutputs.add(status);
            } else {
                // Any other negative status stops polling with an exception.
                throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
            }
        }
    }

    /**
     * Stops before releasing, in the order MediaCodec expects. Afterwards codec is null, so no
     * other method can be called.
     */
    public void release() {
        this.codec.stop();
        this.codec.release();
        this.codec = null;
        this.handler = null;
    }

    /**
     * Polls first, then takes the oldest decoded frame if there is one; with nothing ready the
     * call does nothing. With render true, the listener sees the buffer and its info before the
     * buffer goes back to the codec, which also renders it to the configured surface.
     */
    public void releaseFrame(boolean render) {
        pollCodec();
        if (!availableOutputs.isEmpty()) {
            int bufferIndex = availableOutputs.remove();

            if (render && frameListener != null) {
                ByteBuffer buffer = outputBuffers[bufferIndex];
                MediaCodec.BufferInfo info = bufferInfos[bufferIndex];
                frameListener.onFrame(this, info, buffer);
            }
            codec.releaseOutputBuffer(bufferIndex, render);
        }
    }

    /**
     * Copies, rather than removes, the oldest ready frame's info into the caller's object, so a
     * following releaseFrame acts on that same frame. Returns false when no frame is ready.
     */
    public boolean peekOutputInfo(MediaCodec.BufferInfo info) {
        pollCodec();
        if (!availableOutputs.isEmpty()) {
            int bufferIndex = availableOutputs.peek();
            MediaCodec.BufferInfo bufferInfo = bufferInfos[bufferIndex];
            info.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);

        } else {
            return false;
        }
        return true;
    }

    /**
     * Fills one free input buffer from the extractor's current sample and queues it, returning
     * false if no input index is waiting. It does not advance the extractor.
     */
    public boolean queueSample(MediaExtractor extractor, boolean isCryptoSchemeUuidSet, long presentationTimeUs, int queueSampleFlags) {
        if (!availableInputs.isEmpty()) {
            int bufferIndex = availableInputs.remove();

            int sampleSize = extractor.readSampleData(inputBuffers[bufferIndex], 0);

            // readSampleData returns a negative size once the extractor has no more samples, and
            // that case marks end of stream, queued as an empty buffer.
            if (sampleSize <= 0) {
                queueSampleFlags = queueSampleFlags | MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                sampleSize = 0;
            }

            // The secure path takes its sizes from the extractor's CryptoInfo, so sampleSize and
            // its end-of-stream zeroing do not reach it; only the flags do.
            if (!isCryptoSchemeUuidSet) {
                codec.queueInputBuffer(
                        bufferIndex,
                        0,
                        sampleSize,
                        presentationTimeUs,
                        queueSampleFlags
                );
            } else {
                extractor.getSampleCryptoInfo(cryptoInfo);
                codec.queueSecureInputBuffer(
                        bufferIndex,
                        0,
                        cryptoInfo,
                        presentationTimeUs,
                        queueSampleFlags
                );

            }
        } else {
            return false;
        }
        return true;
    }

    public interface FormatListener {
        void onOutputFormatChanged(VideoDecoder videoDecoder, MediaFormat outputFormat);
    }

    public interface FrameListener {
        void onFrame(VideoDecoder videoDecoder, MediaCodec.BufferInfo bufferInfo, ByteBuffer buffer);
    }
}
