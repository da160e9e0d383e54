/*
 * Moves objects through Java serialization: writing and reading them with files, and reading them
 * from raw bytes or Base64 text. The file methods and deserializeFromBytes pass I/O and class
 * errors to the caller, while deserializeByte and deserializeBase64 log failures and return null,
 * so null from those means null input, a failed read or a stored null.
 */
package com.telmezo.data.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.slf4j.LoggerFactory;

/**
 * Serialization utilities.
 */
public abstract class SerializationUtil {
	/**
	 * Serialize the provided object to file.
	 * 
	 * @param file
	 */
	public static void serializeToFile(Serializable obj, File file) throws IOException {
		// Both streams start null so the finally block closes only what was actually opened when a
		// constructor throws.
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		
		try {
			 fileOutputStream = new FileOutputStream(file);
			 objectOutputStream = new ObjectOutputStream(fileOutputStream);
			 
			 objectOutputStream.writeObject(obj);
		}
		finally {
		    // Close failures are swallowed, so only exceptions from opening or writing reach the
		    // caller.
		    if (fileOutputStream != null) {
		        try { fileOutputStream.close(); } catch (IOException e) {}
		    }
		    if (objectOutputStream != null) {
		        try { objectOutputStream.close(); } catch (IOException e) {}
		    }
		}
	}
	
	/**
	 * Deserialize an object from file and return it.
	 * 
	 * @param file
	 * @return
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public static Object deserializeFromFile(File file) throws IOException, ClassNotFoundException {
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		
		try {
			fileInputStream = new FileInputStream(file);
			objectInputStream = new ObjectInputStream(fileInputStream);
			
			// A class of the stored object that is not available in this process raises
			// ClassNotFoundException; the caller casts the result itself.
			return objectInputStream.readObject();
		}
		finally {
			if (fileInputStream != null) {
				try { fileInputStream.close(); } catch (IOException e) {}
			}
			if (objectInputStream != null) {
				try { objectInputStream.close(); } catch (IOException e) {}
			}
		}
	}

	/**
	 * Deserialize an object from bytes and return it.
	 *
	 * @param bytes
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object deserializeFromBytes(byte[] bytes) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// The stream header is read in this constructor, so an empty or malformed array already
		// fails here with an IOException.
		ObjectInputStream objectInputStream = new ObjectInputStream(bais);

		return objectInputStream.readObject();
	}

	/**
	 * Deserialize the provided base64 encoded object to object.
	 *
	 * @param encoded
	 * @return
	 */
	public static Object deserializeBase64(String encoded) {
		if (encoded == null) {
			return null;
		}

		try {
			// Invalid Base64 makes decode throw IllegalArgumentException, which the broad catch
			// below turns into a logged null like any deserialization failure.
			return deserializeByte(Base64.decode(encoded, Base64.NO_WRAP));
		} catch (Exception e) {
			LoggerFactory.getLogger(SerializationUtil.class).error("Unable to deserialize base64 encoded object: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Deserialize the provided byte array to java object.
	 *
	 * @param serialized
	 * @return
	 */
	public static Object deserializeByte(byte[] serialized) {
		if (serialized == null) {
			return null;
		}

		try {
			// Same reading as deserializeFromBytes, but any exception is logged with its stack
			// trace and mapped to null instead of thrown.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(serialized));
			return ois.readObject();
		}
		catch (Exception e) {
			LoggerFactory.getLogger(SerializationUtil.class).error("Unable to deserialize object: " + e.getMessage(), e);
			return null;
		}
	}
}
