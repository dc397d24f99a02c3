package com.jaldania.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

/**
 * Downloads a URL through Gdx.net. The Result gets the body of a successful answer on the
 * network thread; a failed download is logged and the Result is not called.
 */
public class DownLoader {

	public interface Result {
		void onComplete(byte[] data);
	}

	public void download(final String url, final Result result) {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse response) {
				int status = response.getStatus().getStatusCode();
				if (status / 100 == 2) {
					result.onComplete(response.getResult());
				} else {
					Debug.log("DownLoader: " + url + " answered " + status);
				}
			}

			@Override
			public void failed(Throwable t) {
				Debug.log("DownLoader: " + url + " failed: " + t);
			}

			@Override
			public void cancelled() {
				Debug.log("DownLoader: " + url + " cancelled");
			}
		});
	}
}
