// Stand-in for the Facebook SDK 3.x (a sign-in and sharing service that can't be had here): the answer to a Graph API request.
package com.facebook;

/**
 * Carries no error.
 */
public class Response {
}
