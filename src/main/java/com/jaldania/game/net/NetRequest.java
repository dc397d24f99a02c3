/*
 * Sends one POST with an empty body and records only that it finished. sendRequest builds a libGDX
 * HttpRequest and hands it to Gdx.net with a listener, and each outcome of that listener sets
 * isDone. The response result is read but not kept, so callers learn that the request ended and
 * nothing about its status or content.
 */
package com.jaldania.game.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class NetRequest
{
	public static final String SERVER_URL = "http://";
	
	public Net.HttpRequest net;
	/**
	 * Set true by all three listener callbacks alike, so it shows that the request ended, not
	 * whether it succeeded.
	 */
	public boolean isDone;
	
	public void sendRequest()
	{
		// A zero-length body is wrapped in a stream because setContent takes a stream and a
		// length.
		byte[] content = new byte[0];
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		net = new Net.HttpRequest("POST");
		net.setUrl(SERVER_URL);
		net.setContent(bais, content.length);
		Gdx.net.sendHttpRequest(net, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				httpResponse.getResult();
				isDone = true;
			}
			
			@Override
			public void failed(Throwable t)
			{
				isDone = true;
			}
			
			@Override
			public void cancelled()
			{
				isDone = true;
			}
		});
		
		try
		{
			bais.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
