package com.talsavo.api.requests;

/**
 * <p>This request polls the SWAuth server for the current client's name details.</p>
 */
public final class NameRequest extends Request<NameRequest.NameResponse> {

	@Override
	public NameResponse createNewResponse(String content) {
		return new NameResponse(content);
	}

	@Override
	public String getURL() {
		// A relative path, passed as is to the native sendRequest.
		return "/api/framework/name";
	}

	/**
	 * <p>Returns the client's name details</p>
	 */
	public final static class NameResponse extends Response {

		public final String loginName, displayName;
		
		/**
		 * Only createNewResponse can build this. Both fields are read at once, so a reply missing
		 * either element throws here.
		 */
		private NameResponse(String xml) {
			super(xml);
			loginName = getField("/name/login");
			displayName = getField("/name/display");
		}
	}
}
