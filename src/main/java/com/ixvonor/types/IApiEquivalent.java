package com.ixvonor.types;

/**
 * An enum value that the API names with a string of its own.
 */
public interface IApiEquivalent {
	String getApiEquivalent();
}
