/*
 * Forwards game data reports to the ZenvoVo SDK, handling only role level-ups. setDatas checks the
 * data type, and for DATA_ROLE_LEVELUP uploadLevelUp reads the level from the container and passes
 * it to the SDK on the UI thread.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.dravalix.zenvovo.sdk.apiinterface.ZenvoVoPlatformSdkApi;

public class ZenvovoDataManagerImpl implements IZenvovoDataManager {
    private static ZenvovoDataManagerImpl instance;
    @ZenvovoNotProguard
    private String TAG = this.getClass().getSimpleName();

    /**
     * When instance is null a new one is made under the class lock; otherwise the stored one is
     * returned.
     */
    public static ZenvovoDataManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoDataManagerImpl.class) {
                instance = new ZenvovoDataManagerImpl();
            }
        }
        return instance;
    }

    /**
     * 当玩家等级提升时, 调用此方法
     * @param container 上传角色等级数据
     */
    @ZenvovoNotProguard
    private void uploadLevelUp(Activity context, ParamsContainer container) {
        Log.e(TAG, "****ZenvovoDataManagerImpl-uploadLevelUp");
        // Read before posting, so the Runnable captures this string rather than the container.
        final String roleLevel = container.getString("role_level");

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenvoVoPlatformSdkApi.getInstance().funLevelUp(roleLevel);
            }
        });
    }

    /**
     * 上传所需要的数据, 目前只处理角色升级
     */
    @Override
    public void setDatas(Activity act, ZenvovoDataTypes type, ParamsContainer container) {
        // Enum constants are compared by identity; any other type returns without doing anything.
        if (ZenvovoDataTypes.DATA_ROLE_LEVELUP == type) {
            uploadLevelUp(act, container);
        }
    }
}
