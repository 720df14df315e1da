package com.calvobex.playbase.receiver;

/**
 * Named only by the VideoPlayer contract, which nothing implements.
 */
public interface StateListener {
}
