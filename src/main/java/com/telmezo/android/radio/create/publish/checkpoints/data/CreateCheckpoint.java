package com.telmezo.android.radio.create.publish.checkpoints.data;

/**
 * This interface represents a checkpoint of the publishing process.
 * It has a status message and a success state.
 */
public interface CreateCheckpoint {
	/**
	 * Message describing the current status of this checkpoint.
	 */
	String getStatusMessage();
	
	/**
	 * Whether this checkpoint has been passed.
	 */
	boolean isSuccessful();
}
