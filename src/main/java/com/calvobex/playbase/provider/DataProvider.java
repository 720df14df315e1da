package com.calvobex.playbase.provider;

/**
 * Named only by the VideoPlayer contract, which nothing implements.
 */
public interface DataProvider {
}
