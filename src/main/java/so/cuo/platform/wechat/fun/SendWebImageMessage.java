/*
 * Exposes to ActionScript a call that downloads an image on a new thread and sends it to WeChat as
 * an image message with a 150×150 thumbnail. Arguments are URL, title and scene, and the title is
 * also the description. The stream is decoded straight to a Bitmap and the image object is built
 * from that, and the call returns false before the send happens.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import so.cuo.platform.wechat.WeChatContext;

public class SendWebImageMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		
		String url = getString(ps, 0);
		String title = getString(ps, 1);
		int scene = getInt(ps, 2);
		
		boolean success = sendImage(ctx.wxapi,url, title, title, scene);
		return fromBoolean(success);
	}
	
	private boolean sendImage(final IWXAPI api,final String url,final String title,final String describe,final int scene) {
		
		new Thread() {

			@Override
			public void run() {
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = title;
				msg.description = describe;
				
				try {
					InputStream in = new URL( url ).openStream();
					// decodeStream gives null for data that is not an image; the check below then
					// skips sending.
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					
					WXImageObject imgObj = new WXImageObject(bmp);
					msg.mediaObject = imgObj;
					
					if (bmp != null) {
						// Squeezed to a fixed square whatever the source's proportions.
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
						msg.setThumbImage(thumbBmp);
						bmp.recycle();
						thumbBmp.recycle();
	
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = scene;
						api.sendReq(req);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			}
			
		}.start();
		return false;
	}
}
