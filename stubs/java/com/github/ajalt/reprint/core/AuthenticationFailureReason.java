// A stand-in for Reprint's failure reasons (Reprint is not served by the Maven registry).
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    NO_HARDWARE
}
