// Stand-in for the Amplituda audio library (exceptions.io.AmplitudaIOException), which no registry
// serves: the error for an audio file that is missing or can't be read or decoded.
package linc.com.amplituda.exceptions.io;

import linc.com.amplituda.exceptions.AmplitudaException;

public class AmplitudaIOException extends AmplitudaException {
    public AmplitudaIOException(String message) {
        super(message);
    }

    public AmplitudaIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
