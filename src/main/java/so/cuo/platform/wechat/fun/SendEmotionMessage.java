/*
 * Exposes to ActionScript a call that downloads the file at a URL on a new thread and sends its
 * raw bytes to WeChat as an emoji message, with a 150×150 thumbnail decoded from the same bytes.
 * Arguments are URL, title and scene, and the title doubles as the description. The call returns
 * false at once, before the download ends, so the caller never learns whether the send happened.
 */
package so.cuo.platform.wechat.fun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.adobe.fre.FREObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import so.cuo.platform.wechat.WeChatContext;

public class SendEmotionMessage extends WeChatFun {

	@Override
	protected FREObject doCall(WeChatContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		
		String url = getString(ps, 0);
		String title = getString(ps, 1);
		int scene = getInt(ps, 2);
		
		boolean success = sendEmotionImage(ctx.wxapi,url, title, title, scene);
		return fromBoolean(success);
	}

	private boolean sendEmotionImage(final IWXAPI api,final String url,final String title,final String describe,final int scene) {
		// Android forbids network reads on the main thread, so download and send run here.
		new Thread(){
			@Override
			public void run() {
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = title;
				msg.description = describe;
				

				try {
					InputStream stream = new URL( url).openStream();
					// read the whole stream; available() only reports buffered bytes
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					int size;
					try {
						while ((size = stream.read(chunk)) != -1) {
							buffer.write(chunk, 0, size);
						}
					} finally {
						stream.close();
					}
					byte[] data = buffer.toByteArray();
					
					// Decoded only for the thumbnail; emojiData keeps the downloaded bytes
					// unchanged.
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					
					WXEmojiObject emoji = new WXEmojiObject();
					emoji.emojiData = data;
					msg.mediaObject = emoji;
					// Bytes that do not decode as an image send nothing.
					if (bmp != null) {
						// Proportions are not kept: a 300×100 image becomes a stretched 150×150
						// thumbnail.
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
