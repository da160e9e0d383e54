// Stand-in for the Amplituda audio library (the output of Amplituda.processAudio), which no
// registry serves. The caller hands it a success and an error callback with get(..); exactly one
// of them is called, at once, with the outcome of the processing.
package linc.com.amplituda;

import linc.com.amplituda.exceptions.AmplitudaException;

public class AmplitudaOutput<T> {
    public interface SuccessListener<T> {
        void onSuccess(AmplitudaResult<T> result);
    }

    public interface ErrorListener {
        void onError(AmplitudaException exception);
    }

    private final AmplitudaResult<T> _result;
    private final AmplitudaException _error;

    AmplitudaOutput(AmplitudaResult<T> result, AmplitudaException error) {
        _result = result;
        _error = error;
    }

    public void get(SuccessListener<T> success, ErrorListener error) {
        if (_result != null) {
            success.onSuccess(_result);
        } else {
            error.onError(_error);
        }
    }
}
