package com.sysalio.gpscam;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Robolectric's MediaExtractor, answering three calls as a device does: unselecting a track that
 * isn't selected does nothing, getSampleFlags gives -1 (every flag, end of stream among them)
 * once the samples run out, and a released extractor takes no data source.
 */
@Implements(MediaExtractor.class)
public class DeviceMediaExtractor extends ShadowMediaExtractor {
    private int selected = -1;
    private boolean released;

    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if (released) throw new IllegalStateException();
        super.setDataSource(context, uri, headers);
    }

    @Implementation
    protected void release() {
        released = true;
    }

    @Override
    @Implementation
    protected void selectTrack(int index) {
        super.selectTrack(index);
        selected = index;
    }

    @Override
    @Implementation
    protected void unselectTrack(int index) {
        if (index == selected) {
            super.unselectTrack(index);
            selected = -1;
        }
    }

    @Implementation
    protected int getSampleFlags() {
        if (selected < 0) return -1;
        int[] positions = ReflectionHelpers.getField(this, "trackSampleReadPositions");
        List<Object> tracks = ReflectionHelpers.getField(this, "tracks");
        byte[] data = ReflectionHelpers.getField(tracks.get(selected), "sampleData");
        return positions[selected] < data.length ? 0 : -1;
    }
}
