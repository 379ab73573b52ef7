package com.talvavia.ads.provider;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdsDataProvider {

	/**
	 * Gets the json string from url.
	 * 
	 * @param url
	 *            the url
	 * @return the JSON string from url
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public String getJSONStringFromURL(String url)
			throws ClientProtocolException, IOException {
		String responseString = null;
		if (url != null && url.length() > 0) {
			final DefaultHttpClient httpClient = new DefaultHttpClient();
			final HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 100000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 100000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient.setParams(httpParameters);

			// set up response handler
			final ResponseHandler<String> responseHandler = new BasicResponseHandler();
			final HttpPost httpPost = new HttpPost(url);

			try {
				responseString = httpClient.execute(httpPost, responseHandler);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return responseString;
	}

}
