/*
 * Encodes values into the strings HttpClient expects in body params. A file becomes "@" plus its
 * absolute path, which HttpClient sends as a multipart file part, and a null string or null file
 * becomes "".
 */
package com.telmezo.data.http;

import java.io.File;

public abstract class HttpParamBuilder {

    public static String buildPlainValue(String value) {
        return value != null ? value : "";
    }

    public static String buildPlainValue(int value) {
        return "" + value;
    }

    public static String buildPlainValue(boolean value) {
        return value ? "true" : "false";
    }

    public static String buildFileValue(File file) {
        return file != null ? "@" + file.getAbsolutePath() : "";
    }
}
