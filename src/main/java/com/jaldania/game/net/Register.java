/*
 * Sends a name and imei and gets back RegisterData holding a nickname, using the Req and Resp
 * marker types.
 */
package com.jaldania.game.net;

public class Register
{
	class RegisterReq implements Req
	{
		public String name;
		public String imei;
	}
	
	class RegisterResp implements Resp
	{
		public RegisterData data;
	}
	
	class RegisterData
	{
		public String nickname;
	}
}
