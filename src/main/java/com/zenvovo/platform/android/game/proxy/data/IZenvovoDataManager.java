/*
 * Receives one kind of the game's data, with its values.
 */
package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

public interface IZenvovoDataManager {
	public void setDatas(Activity act, ZenvovoDataTypes type, ParamsContainer container);
}
