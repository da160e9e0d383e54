package com.telmezo.data.api;

/**
 * The answer of a call whose body the app does not read.
 */
public class ApiResponse {
}
