// Stand-in for the Amplituda audio library (AmplitudaResult), which no registry serves.
// CreationSegmentEditViewModel reads the duration in milliseconds and the amplitudes as a list;
// T is the kind of input processed (a File here).
package linc.com.amplituda;

import java.util.Collections;
import java.util.List;

public class AmplitudaResult<T> {
    public enum DurationUnit {
        MILLIS
    }

    private final List<Integer> _amplitudes;
    private final long _durationMillis;

    AmplitudaResult(List<Integer> amplitudes, long durationMillis) {
        _amplitudes = Collections.unmodifiableList(amplitudes);
        _durationMillis = durationMillis;
    }

    /**
     * The unit is ignored and milliseconds always come back; the library also offers SECONDS.
     */
    public long getAudioDuration(DurationUnit unit) {
        return _durationMillis;
    }

    /** One amplitude (0..100, the peak level) per 1/25 s of audio, in order. */
    public List<Integer> amplitudesAsList() {
        return _amplitudes;
    }
}
