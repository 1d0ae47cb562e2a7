package com.talsavo.api.requests;

/**
 * Used to create requests for specific player data to be sent to the SWAuth server.
 */
public abstract class Request<T extends Response> {

	/**
	 * 
	 * @param xmlResponse The server's response to this request in the form of a raw xml string.
	 * @return A Response object designed to convert the xml string into useful properties.
	 */
	public abstract T createNewResponse(String xmlResponse);
	
	/**
	 * 
	 * @return The URL that this request should be pointing to.
	 */
	public abstract String getURL();
}
