/*
 * Error thrown when the assets content provider query returns no cursor.
 */
package com.norteren.ab;

@SuppressWarnings ("serial")
public class AppBuilderNotRunningError extends Error{
	public AppBuilderNotRunningError() {
		super("This app must be started from App Builder");
	}
}
