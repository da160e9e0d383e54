/*
 * A single abstract method, so an implementation can be a lambda. The body arrives as raw text.
 */
package com.telmezo.data.http;

/**
 * Turns an error answer (status and body) into the HttpError the request fails with.
 */
public interface HttpErrorParser {
    HttpError parse(int statusCode, String body);
}
