package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import so.cuo.platform.wechat.WeChatContext;

/**
 * Creates the context's WeChat API for the caller's appId and registers the app with WeChat.
 */
public class RegisterApp extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		
		// A missing or non-string first argument gives null, and that goes to the SDK as the
		// appId.
		String appId = getString(ps, 0);
		// No signature check of the WeChat app.
		ctx.wxapi = WXAPIFactory.createWXAPI(ctx.getActivity(), appId, false);
		return fromBoolean(ctx.wxapi.registerApp(appId));
	}
}
