/*
 * A single method, so a router can be passed as a lambda; params is an untyped raw Map.
 */
package com.telmezo.data.http;

import java.util.Map;

/**
 * Turns a route id and its params into a URL; null when the id is unknown.
 */
public interface HttpRouting {
    String route(String id, Map params);
}
