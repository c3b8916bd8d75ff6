/*
 * Connects the game's activity startup and lifecycle to the ZenvoVo platform SDK. applicationInit
 * reads app credentials from an XML asset into instance fields and passes them to the SDK's init.
 * It then enables guest login and window mode and registers a logout listener; the init and logout
 * results are routed to callbacks held by BaseZenvovoGameSdkProxy. Lifecycle hooks forward
 * configuration, pause, resume and destroy to the SDK, while resume and stop show or hide the
 * floating view kept in ZenvovoSessionManagerImpl. readConfig must fill the credential fields
 * before init reads them, and applicationInit calls the two in that order.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.dravalix.zenvovo.sdk.apiinterface.ZenvoVoPlatformSdkApi;
import com.dravalix.zenvovo.sdk.apiinterface.InitCallBack;
import com.dravalix.zenvovo.sdk.apiinterface.LogoutCallBack;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {
    /**
     * Shared instance, created lazily by getInstance with a double null check around the class
     * lock.
     */
    private static ZenvovoActivityStubImpl instance;
    private String appId;
    private String appKey;
    private String qqAppId;
    /**
     * Static, so readConfig writes the floatLocation value here on the class rather than on an
     * instance; it stays null until a config with that element has been read.
     */
    public static String location;
    /**
     * Activity from the last applicationInit call; the SDK init and the anonymous init callbacks
     * read it.
     */
    private Activity mContext;
    @ZenvovoNotProguard
    private String TAG = this.getClass().getSimpleName();

    public static ZenvovoActivityStubImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoActivityStubImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoActivityStubImpl();
                }
            }
        }

        return instance;
    }

    /**
     * Fills appId, appKey, qqAppId and location from the element children of any clientKey element
     * directly under the root, e.g. <config><clientKey><appId>..</appId></clientKey></config>.
     * Unknown elements are skipped, and a repeated element overwrites the earlier value.
     * Whitespace text nodes between elements are passed over by the node-type checks. Any
     * exception, such as a missing asset or malformed XML, is printed to standard error, and each
     * field keeps whatever value it held before, which is null on a first read.
     */
    public void readConfig(Activity context) {
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream file = context.getAssets().open("funcellconfig.xml")) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(file);
            Element root = document.getDocumentElement();
            NodeList items = root.getChildNodes();
            for (int i = 0; i < items.getLength(); i++) {
                if (items.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element item = (Element) items.item(i);
                    if (item.getNodeName().equals("clientKey")) {
                        NodeList clientKeyNode = item.getChildNodes();
                        for (int j = 0; j < clientKeyNode.getLength(); j++) {
                            if (clientKeyNode.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                Element clientKeyitem = (Element) clientKeyNode.item(j);
                                if (clientKeyitem.getNodeName().equals("appId")) {
                                    this.appId = clientKeyitem.getTextContent();
                                } else if (clientKeyitem.getNodeName().equals("appKey")) {
                                    this.appKey = clientKeyitem.getTextContent();
                                } else if (clientKeyitem.getNodeName().equals("qqAppId")) {
                                    this.qqAppId = clientKeyitem.getTextContent();
                                } else if (clientKeyitem.getNodeName().equals("floatLocation")) {
                                    location = clientKeyitem.getTextContent();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { System.err.println(e); }
    }

    //将配置文件读取到的参数打印
    private void showLog() {
        Log.e(TAG, "@@@@配置文件读取参数是appId:" + this.appId);
        Log.e(TAG, "@@@@配置文件读取参数是appKey:" + this.appKey);
        Log.e(TAG, "@@@@配置文件读取参数是qqAppId:" + this.qqAppId);
    }

    @Override
    public void applicationInit(Activity act, final IZenvovoInitCallBack initCall, IZenvovoSessionCallBack sessionCall, IZenvovoPayCallBack payCall) {
        // Stored before init because the init callbacks below read mContext when they fire later.
        this.mContext = act;

        //读取游戏配置文件信息
        readConfig(act);
        showLog();

        // The init result arrives later through these callbacks. Both report through the init
        // callback held by BaseZenvovoGameSdkProxy.
        ZenvoVoPlatformSdkApi.getInstance().init(mContext, appId, appKey, qqAppId, new InitCallBack() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "****yumo初始化成功initSuccess");
                BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(mContext, BaseZenvovoGameSdkProxy.getInstance().GetZenvovoInitCallBack());
            }
            @Override
            public void initFail(String errorCode,String errorMsg) {
                Log.e(TAG, "----yumo初始化失败errorCode是:" + errorCode + "错误信息errorMsg是:" + errorMsg);
                BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(mContext, errorMsg, BaseZenvovoGameSdkProxy.getInstance().GetZenvovoInitCallBack());
            }
        });

        //允许游客登陆
        ZenvoVoPlatformSdkApi.getInstance().setAllowGuestLogin(true);
        //设置为窗口模式
        ZenvoVoPlatformSdkApi.getInstance().setWindowMode(true);
        //注册账号注销回调
        ZenvoVoPlatformSdkApi.getInstance().logout(new LogoutCallBack() {
            @Override
            public void logout() {
                Log.e(TAG, "****账号退出成功");
                // The float view is a static field of ZenvovoSessionManagerImpl and may not exist
                // yet, so it is checked for null before hiding it; the logout is then reported to
                // the session callback.
                if (ZenvovoSessionManagerImpl.floatView!=null) {
                    ZenvovoSessionManagerImpl.floatView.hide();//隐藏浮标
                }
                BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
            }
        });
    }

    @Override
    public Object callFunction(Activity act, String functionName, Object... params) {
        // Returns null for every function name; no custom function is dispatched here.
        return null;
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration config) {
        ZenvoVoPlatformSdkApi.getInstance().onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
        ZenvoVoPlatformSdkApi.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity act) {
        ZenvoVoPlatformSdkApi.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }

    @Override
    public void onRestart(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
        // Shows the float view again after onStop hid it, if one has been created, before letting
        // the SDK resume.
        if (ZenvovoSessionManagerImpl.floatView!=null) {
            ZenvovoSessionManagerImpl.floatView.show();
        }
        ZenvoVoPlatformSdkApi.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
        // Hides the float view while the activity is stopped; onResume shows it again.
        if (ZenvovoSessionManagerImpl.floatView!=null) {
            ZenvovoSessionManagerImpl.floatView.hide();
        }
    }

}
