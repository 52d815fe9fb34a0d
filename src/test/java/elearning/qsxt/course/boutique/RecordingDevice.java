package elearning.qsxt.course.boutique;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device's recorder (microphone and camera) under Robolectric, whose own recorder
 * writes nothing: a take is an MP4 file holding only its file-type box, written to the output file
 * as recording starts, as a device's recorder creates it.
 */
@Implements(MediaRecorder.class)
public class RecordingDevice extends ShadowMediaRecorder {
    private static final byte[] EMPTY_MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    @Implementation
    @Override
    protected void start() {
        super.start();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(EMPTY_MP4);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
