/*
 * Turns generic analytics calls into tracking tasks that are submitted with a timestamp key.
 * initSDK must run first. It stores the activity and fills the app id, key, url and a switch flag
 * from the plugin entry in an XML asset whose type and channel match. The string-keyed logEvent
 * maps four event names to task methods and submits them through the stored activity. The other
 * overloads and interface methods only log or do nothing, and the lifecycle hooks defer to the
 * stub before logging.
 */
package com.zenvovo.platform.android.plugin.analytics.ats;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKAnalytics extends ZenvovoStatActivityStub implements InterfaceAnalytics {
	
	/**
	 * Created lazily by getInstance and shared by callFunction.
	 */
	private static ZenvovoSDKAnalytics instance = null;
	private String TAG = "ZenvovoSDKAnalytics";	
	/**
	 * Set by readConfig from the matching plugin entry. They keep their previous values, null at
	 * first, when no entry matches or the asset fails to load.
	 */
	public String appId,appKey,url;
	private Activity mContext;
	/**
	 * Parsed from the entry's switch element; when true, device_active events are logged and
	 * skipped. Only the text "true", in any case, parses to true.
	 */
	private boolean isNOInit;
		
	/**
	 * The second check inside the class lock stops a thread that waited on the lock from building
	 * another instance after the first one was made.
	 */
	public static ZenvovoSDKAnalytics getInstance() {
		if (instance == null) {
			synchronized (ZenvovoSDKAnalytics.class) {
				if (instance == null) {
					instance = new ZenvovoSDKAnalytics();
				}
			}
		}
		return instance;
	}
	
	public void initSDK(Activity act, String typePlugin, String channel)
	{
		Log.e(TAG,"****调用外部initSDK__ATS,typePlugin:"+typePlugin+",channel:"+channel);
		// Must be stored before readConfig, which opens the asset through this activity; logEvent
		// later submits tasks with it too.
		mContext = act;
		readConfig(typePlugin, channel);
		Log.e(TAG,"@@@@读取配置参数appId:"+appId);
	}
	
	private void readConfig(String strTypePlugin, String strChannel) {
		Log.e(TAG, "****ZenvovoSDKShare---readConfig");
		// try-with-resources closes the asset stream. Any parse or I/O error is printed and
		// caught, so initSDK never throws from here.
		try (InputStream file = mContext.getAssets().open("funcellplugin.xml")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(file);
			Element root = document.getDocumentElement();
			NodeList items = root.getChildNodes();
			
			// Only element children of the root named pluginLs are searched; whitespace and text
			// nodes fail the node-type check.
			for (int i = 0; i < items.getLength(); i++) {
				if (items.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) items.item(i);
					if(item.getNodeName().equals("pluginLs")){
						NodeList pluginNode = item.getChildNodes();
						for(int j = 0 ; j<pluginNode.getLength() ; j++){
							if (pluginNode.item(j).getNodeType() == Node.ELEMENT_NODE) {
								// Reset for each entry, so an entry lacking typePlugin or channel
								// compares as empty instead of reusing the previous entry's value.
								String typePlugin = "", channel = "";
								Element plugin = (Element) pluginNode.item(j);
								NodeList pluginNodeList = plugin.getChildNodes();								
								for(int k = 0 ; k<pluginNodeList.getLength();k++){
									if(pluginNodeList.item(k).getNodeType() == Node.ELEMENT_NODE){
										Element itemNode = (Element)pluginNodeList.item(k);
										if(itemNode.getNodeName().equals("typePlugin")){
											typePlugin = itemNode.getTextContent();
										}
										else if(itemNode.getNodeName().equals("channel")){
											channel = itemNode.getTextContent();
										}
									}
								}
								
								// Matching ignores case, so "ATS" matches "ats". If several
								// entries match, each later one overwrites the fields it defines,
								// so the last match wins per field.
								if(typePlugin.equalsIgnoreCase(strTypePlugin) && channel.equalsIgnoreCase(strChannel))
								{
									// A second pass is needed because typePlugin and channel may
									// appear after appId, appKey or url within the entry.
									for(int k = 0 ; k<pluginNodeList.getLength();k++){
										if(pluginNodeList.item(k).getNodeType() == Node.ELEMENT_NODE){
											Element itemNode = (Element)pluginNodeList.item(k);
											if(itemNode.getNodeName().equals("appId")){
												appId = itemNode.getTextContent();
											}
											if(itemNode.getNodeName().equals("appKey")){
												appKey = itemNode.getTextContent();
											}
											if(itemNode.getNodeName().equals("url")){
												url = itemNode.getTextContent();
											}
											if(itemNode.getNodeName().equals("switch")){												
												isNOInit = Boolean.parseBoolean(itemNode.getTextContent());
											}
										}
									}
								}

							}
						}
					}
				}
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}

	@Override
	public Object callFunction(Activity act,ZenvovoAnalyticsType analyticsType, String functionName,
			Object... params) {
		Log.e(TAG, "****invoke-callFunction-4params");
		// Dispatches by name on the shared instance, the one that initSDK configured.
		return ZenvovoPluginHelper.callFunction(act,getInstance(),functionName, params);
		
	}

	@Override
	public String getAnalyticsChannel() {
		return ZenvovoAnalyticsType.ats.toString();
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public void logError(ZenvovoAnalyticsType channelType, String errorName,
			String errorMessage) {
	}

	@Override
	public void logEvent(ZenvovoAnalyticsEventType eventType,
			ParamsContainer container) {
		Log.e(TAG, "****invoke_logEvent(ZenvovoAnalyticsEventType arg0, ParamsContainer arg1),eventType:"+eventType+",container:"+container);
	}

	/**
	 * 参数1是来自那个平台的事件（如公司，ASO，UA等等）
	 * 参数2是事件名称
	 * 参数3是具体的事件内容
	 */
	@Override
	public void logEvent(ZenvovoAnalyticsType chanelType,
			ZenvovoAnalyticsEventType eventType,
			ParamsContainer container) {
		// container.toString() throws on a null container, whereas the two-argument overload only
		// concatenates it.
		Log.e(TAG, "****incoke_logEvent(ZenvovoAnalyticsType arg0, ZenvovoAnalyticsEventType arg1, ParamsContainer arg2),channelType:"+chanelType+",eventType:"+eventType+",container:"+container.toString());

	}
	
	/**
	 * 参数1是来自那个平台的事件（如公司，ASO，UA等等）
	 * 参数2是事件名称
	 * 参数3是具体的事件内容
	 */
	@Override
	public void logEvent(String analyticsType, String analyticsEventType,
			ParamsContainer container) {
		Log.e(TAG, "****invoke_logEvent(String arg0, String arg1, ParamsContainer arg2),analyticsType:"+analyticsType+",analyticsEventType:"+analyticsEventType+",container:"+container.toString());
		// 调用AtsSDK，进行记录.
		switch (analyticsEventType) {
		case "device_active": {			
			Log.e(TAG, "@@@@type--device_active");
			// With the config switch set to true, activation is reported only in the log.
			if(isNOInit){
				Log.e(TAG,"****isNOInit is true");
				break;
			}			
			FunLogStatsUtils.AtsLogTaskInfo atsLogTaskInfoActive = new FunLogStatsUtils.AtsLogTaskInfo();
			atsLogTaskInfoActive.setMethod("haowancps");
			// The key is the current epoch time in milliseconds as decimal text, so two
			// submissions in the same millisecond share a key.
			FunLogStatsUtils.submitTask(mContext, String.valueOf(System.currentTimeMillis()), atsLogTaskInfoActive);
			Log.e(TAG, "----device_active keep running");
			break;
		}
		case "level_achieved": {
			Log.e(TAG, "@@@@type--level_achieved");
			FunLogStatsUtils.AtsLogTaskInfo atsLogTaskInfoLevel = new FunLogStatsUtils.AtsLogTaskInfo();
			atsLogTaskInfoLevel.setMethod("levelup");
			// The level is copied as text from the container, and the identity comes from its
			// userId key.
			String level = container.getString("level");
			Log.e(TAG, "****login-level:"+level);			
			atsLogTaskInfoLevel.setLevel(level);
			atsLogTaskInfoLevel.setIdentity(container.getString("userId"));
			FunLogStatsUtils.submitTask(mContext, String.valueOf(System.currentTimeMillis()), atsLogTaskInfoLevel);
			break;
		}
		case "login": {
			Log.e(TAG, "@@@@type--login");
			FunLogStatsUtils.AtsLogTaskInfo atsLogTaskInfoLogin = new FunLogStatsUtils.AtsLogTaskInfo();
			atsLogTaskInfoLogin.setMethod("userlogin");
			String userId = container.getString("userId");
			Log.e(TAG, "****login-userId:"+userId);
			atsLogTaskInfoLogin.setIdentity(userId);			
			FunLogStatsUtils.submitTask(mContext, String.valueOf(System.currentTimeMillis()), atsLogTaskInfoLogin);
			break;
		}		
		case "purchase_success": {
			Log.e(TAG, "@@@@type--purchase_success");
			FunLogStatsUtils.AtsLogTaskInfo atsLogTaskInfoPaySuc = new FunLogStatsUtils.AtsLogTaskInfo();
			atsLogTaskInfoPaySuc.setMethod("recharge");
			// Revenue is forwarded as text from purchase_revenue without parsing or validation.
			String amount= container.getString("purchase_revenue");
			Log.e(TAG, "****login-amount:"+amount);
			atsLogTaskInfoPaySuc.setAmount(amount);
			atsLogTaskInfoPaySuc.setIdentity(container.getString("userId"));
			FunLogStatsUtils.submitTask(mContext, String.valueOf(System.currentTimeMillis()), atsLogTaskInfoPaySuc);
			break;
		}		
		}

	}

	@Override
	public void logTimedEventBegin(String eventId) {
	}

	@Override
	public void logTimedEventEnd(String eventId) {
	}

	@Override
	public void setCaptureUncaughtException(boolean capture) {
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public void setSessionContinueMillis(int millis) {
	}

	@Override
	public void startSession() {
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void onResume(Activity ctx) {
		// Each lifecycle hook calls the stub's version first and only then logs.
		super.onResume(ctx);
		Log.e(TAG, "plugin--onResume");
	}

	@Override
	public void onRestart(Activity ctx) {
		super.onRestart(ctx);
		Log.e(TAG, "plugin--onRestart");
	}

	@Override
	public void onPause(Activity ctx) {
		super.onPause(ctx);
		Log.e(TAG, "plugin--onPause");
	}

	@Override
	public void onStop(Activity ctx) {
		super.onStop(ctx);
		Log.e(TAG, "plugin--onStop");
	}

	@Override
	public void onDestroy(Activity ctx) {
		super.onDestroy(ctx);
		Log.e(TAG, "plugin--onDestroy");
	}

	@Override
	public void onStart(Activity ctx) {
		super.onStart(ctx);
		Log.e(TAG, "plugin--onStart");
	}

}
