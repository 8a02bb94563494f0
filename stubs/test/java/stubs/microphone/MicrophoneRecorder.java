package stubs.microphone;

import android.media.MediaRecorder;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the phone's microphone behind MediaRecorder, on top of Robolectric's shadow. The
 * run writes the microphone's take to the output file; stop() then fails as a device's recorder
 * does when no audio reached it: with a RuntimeException while that file is missing or empty.
 * Use it with @Config(shadows = MicrophoneRecorder.class).
 */
@Implements(MediaRecorder.class)
public class MicrophoneRecorder extends ShadowMediaRecorder {

	@Implementation
	@Override
	protected void stop() {
		if (new File(getOutputPath()).length() == 0) {
			throw new RuntimeException("stop failed: no audio was recorded");
		}
		super.stop();
	}
}
