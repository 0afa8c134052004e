/*
 * Supplies the four functions that the AIR side calls by name, and holds the WeChat API object
 * that RegisterApp stores; dispose detaches that object only if it was ever set.
 */
package so.cuo.platform.wechat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import so.cuo.platform.wechat.fun.RegisterApp;
import so.cuo.platform.wechat.fun.SendEmotionMessage;
import so.cuo.platform.wechat.fun.SendPayRequest;
import so.cuo.platform.wechat.fun.SendWebImageMessage;

/**
 * The extension's context: its functions by name, and the WeChat API that registerApp creates.
 */
public class WeChatContext extends FREContext {
	/**
	 * Null until registerApp runs; each later registerApp call overwrites it with a new instance.
	 */
	public IWXAPI wxapi;

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Every call builds a fresh map of fresh function objects, keyed by the names the AIR side
		// passes.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("registerApp", new RegisterApp());
		functions.put("sendPayRequest", new SendPayRequest());
		functions.put("sendEmotionMessage", new SendEmotionMessage());
		functions.put("sendWebImageMessage", new SendWebImageMessage());
		return functions;
	}

	@Override
	public void dispose() {
		if (wxapi != null) {
			wxapi.detach();
		}
	}
}
