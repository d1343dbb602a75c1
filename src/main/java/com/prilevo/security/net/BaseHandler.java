/*
 * Forwards messages reaching handleMessage to one settable callback; with none set, it logs an
 * error and drops the message.
 */
package com.prilevo.security.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class BaseHandler extends Handler {
	private static final String TAG = "BaseHandler";
	private HandMessageCallback callback;
	public interface HandMessageCallback {
		public void handlerMessage(Message msg);
	}
	
	/**
	 * Replaces any earlier callback; passing null brings back the log-and-drop path.
	 */
	public void setCallback(HandMessageCallback callback) {
		this.callback = callback;
	}
 
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    if (callback == null) {
            Log.e(TAG, "BaseHandler的消息回调接口没有设置.");
            return;
        }
	    
	    callback.handlerMessage(msg);
	}
}
