package so.cuo.platform.wechat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class that Adobe AIR starts the extension through.
 */
public class WeChatExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		// contextType is ignored; every call gets a new context without a WeChat API.
		return new WeChatContext();
	}

	@Override
	public void dispose() {
	}
}
