/*
 * Holds HTTP Cache-Control directive names as shared string constants.
 */
package com.lanlavio.helper.http;

public interface AsyType {

	String MAX_AGE = "max-age";
	String MAX_STALE = "max-stale";
	String ONLY_IF_CACHED = "only-if-cached";
	String NO_CACHE = "no-cache";
}
