// Stand-in for the Facebook SDK's FacebookException: the error type of FacebookCallback (the local sign-in never fails).
package com.facebook;

public class FacebookException extends RuntimeException {
}
