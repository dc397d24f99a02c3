/*
 * Pairs a request carrying an imei string with a response listing reward items.
 */
package com.jaldania.game.net;

import java.util.List;

public class GetRewards
{
	class GetRewardsReq implements Req
	{
		public String imei;
	}
	
	class GetRewardsResp implements Resp
	{
		public List<RewardsData> data;
	}
	
	/**
	 * Inside this class the name RewardsData resolves to this nested type, not the package-level
	 * one, so GetRewardsResp.data holds these.
	 */
	class RewardsData
	{
		public int itemid;
		public int num;
		public int types;
	}
}
