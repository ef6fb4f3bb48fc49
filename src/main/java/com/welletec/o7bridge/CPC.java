package com.welletec.o7bridge;

/**
 * Handed to the SDK's onCreate. Nothing in this code gives it callbacks to answer.
 */
public class CPC {
}
