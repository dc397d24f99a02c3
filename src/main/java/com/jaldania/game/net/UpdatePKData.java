/*
 * Sends a player's PK loadout and stats and receives a list of PKPlayerData records. The request
 * carries every PKPlayerData field except groupName, winProbability, winCount and pkData, so those
 * come only from the response.
 */
package com.jaldania.game.net;

import java.util.List;

public class UpdatePKData
{
	class UpdatePKDataReq implements Req
	{
		public String playerid;
		public String playername;
		public int weapon1;
		public int weapon1lv;
		public int weapon2;
		public int clip1;
		public int clip2;
		public int reclipspeed1;
		public int reclipspeed2;
		public int trajectory1;
		public int trajectory2;
		public int hp;
		public int lv;
		public int team;
		public int chc1;
		public int chc2;
		public int fire;
	}
	
	class UpdatePKDataResp implements Resp
	{
		public List<PKPlayerData> data;
	}
}
