/*
 * Asks the SWAuth server to apply a skin image and reads the success flag and message from its XML
 * reply.
 */
package com.talsavo.api.requests;

import android.net.Uri;

public class SetSkinRequest extends Request<SetSkinRequest.SetSkinResponse> {
	
	private final String url;
	
	/**
	 * @param url The location of the skin image to apply.
	 */
	public SetSkinRequest(String url) {
		this.url = url;
	}

	@Override
	public String getURL() {
		// Encoding keeps characters such as & or spaces in the location from splitting the query
		// string.
		return "/api/framework/setskin" + "?url=" + Uri.encode(url);
	}

	@Override
	public SetSkinResponse createNewResponse(String content) {
		return new SetSkinResponse(content);
	}

	public static class SetSkinResponse extends Response {
		
		public final boolean success;
		public final String message;
		
		private SetSkinResponse(String xmlResponse) {
			super(xmlResponse);
			// Anything but "true", case ignored, parses as false.
			success = Boolean.parseBoolean(getField("/setskin/success"));
			message = getField("/setskin/message");
		}
	}
}
