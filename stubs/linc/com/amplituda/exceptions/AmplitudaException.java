// Stand-in for the Amplituda audio library (exceptions.AmplitudaException), which no registry
// serves. CreationSegmentEditViewModel receives it in the error callback of processAudio(..).get.
package linc.com.amplituda.exceptions;

public class AmplitudaException extends Exception {
    public AmplitudaException(String message) {
        super(message);
    }

    public AmplitudaException(String message, Throwable cause) {
        super(message, cause);
    }
}
