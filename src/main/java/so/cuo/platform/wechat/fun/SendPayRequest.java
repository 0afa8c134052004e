/*
 * Forwards seven ActionScript arguments as a WeChat PayReq and returns whether the SDK accepted
 * sending it.
 */
package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import so.cuo.platform.wechat.WeChatContext;

public class SendPayRequest extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		
		PayReq req = new PayReq();
		req.appId = getString(ps, 0);
		req.partnerId = getString(ps, 1);
		req.prepayId = getString(ps, 2);
		req.nonceStr = getString(ps, 3);
		req.packageValue = getString(ps, 4);
		req.sign = getString(ps, 5);
		// The time stamp arrives as an int and is sent as its decimal string, so 12345 becomes
		// "12345".
		req.timeStamp = String.valueOf(getInt(ps, 6));

		boolean success = ctx.wxapi.sendReq(req);
		return fromBoolean(success);
	}
	
}
