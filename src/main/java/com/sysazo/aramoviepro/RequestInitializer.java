/*
 * Request initializer passed to the YouTube service builder; initialize leaves every request
 * unchanged.
 */
package com.sysazo.aramoviepro;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

class RequestInitializer implements HttpRequestInitializer {
	final YouTubeClient client;

	RequestInitializer(YouTubeClient client) {
		this.client = client;
	}

	@Override
	public void initialize(HttpRequest request) throws IOException {

	}
}
