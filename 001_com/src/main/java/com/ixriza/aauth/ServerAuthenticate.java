package com.ixriza.aauth;

/**
 * ServerAuthenticate
 *
 * This interface is used to connect the authenticator (which
 * is the glue for all Android related stuff) with the backend.
 */
public interface ServerAuthenticate {
	/**
	 * Both methods return the backend's result as a string and may throw any Exception on failure.
	 */
	public String userSignUp(final String name, final String email, final String pass, String authType) throws Exception;
	public String userSignIn(final String user, final String pass, String authType) throws Exception;

}
