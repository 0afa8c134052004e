package so.cuo.platform.wechat.fun;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import so.cuo.platform.wechat.WeChatContext;

/**
 * Base of the extension's functions: hands the call on to doCall with the WeChat context, and
 * reads the arguments.
 */
public abstract class WeChatFun implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Throws ClassCastException for any other context; every context WeChatExtension creates
		// is a WeChatContext.
		return doCall((WeChatContext) context, args);
	}

	/**
	 * Functions that don't override this return null.
	 */
	protected FREObject doCall(WeChatContext ctx, FREObject[] ps) {
		return null;
	}

	/** The argument at i as a String; null when it is missing or of another type. */
	protected String getString(FREObject[] ps, int i) {
		// Catching Exception also covers an index past the end and a null element.
		try {
			return ps[i].getAsString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The argument at i as an int; 0 when it is missing or of another type. */
	protected int getInt(FREObject[] ps, int i) {
		try {
			return ps[i].getAsInt();
		} catch (Exception e) {
			return 0;
		}
	}

	protected FREObject fromBoolean(boolean b) {
		return FREObject.newObject(b);
	}
}
