package com.jaldania.game.data;

import com.jaldania.game.MyGame;

/**
 * The display text of the current language: StrData_En when the SDK answers language 1, StrData_Cn
 * when it answers 0. "{0}", "{1}", ... in an entry are filled from getStr's arguments.
 */
public class StrData {

	private static String[] strData = StrData_Cn.strData;

	public static void init() {
		strData = MyGame.sdk.getLang() == 1 ? StrData_En.strData : StrData_Cn.strData;
	}

	public static String getStr(int id, Object... args) {
		String str = strData[id];
		for (int i = 0; i < args.length; i++) {
			str = str.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return str;
	}
}
