/*
 * Base for managers that report results to a BaseHandler as Android Messages. The constructor
 * keeps the handler and, when none exists yet, creates a single-thread executor stored in a static
 * field that later instances reuse. sendNewMessage turns a result map into a Message: the value
 * under key "msg" becomes obj, and what is the caller's flag unless that value's return code is
 * "2001", in which case it is MessageType.LOGOUT_CODE.
 */
package com.prilevo.security.manager;

import android.os.Message;

import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.ParsingLabelEntity;
import com.prilevo.security.net.BaseHandler;
import com.prilevo.security.net.MessageType;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseManager {
	
	public static ExecutorService executorService = null;
	/**
	 * Two shared label sets naming the "code", "message" and "data" keys; they differ only in the
	 * final boolean given to ParsingLabelEntity.
	 */
	public static ParsingLabelEntity arrayLabels = new ParsingLabelEntity("code", "message","data",true);
	public static ParsingLabelEntity objectLabels = new ParsingLabelEntity("code", "message","data",false);
	
	protected BaseHandler handler;
	private final String MESSAGE_FLAG = "msg";
	/**  登出返回编码 */
	private static final String LOGOUTCODE  = "2001";

	BaseManager(BaseHandler handler){
        this.handler= handler;
        // Once created, the executor is reused, so tasks submitted through it by any manager run
        // one at a time in submission order.
        if(executorService==null) {
        	executorService=Executors.newSingleThreadExecutor();
        }
    }
	
	protected void sendNewMessage(HashMap<String, Object> map, int succeedFlag ){
		
		Message message = new Message();
		if(map!=null){
			try {
				// A value of another type makes the cast throw ClassCastException, and a missing
				// value leaves obj null so getRetCode throws NullPointerException; the catch below
				// handles both.
				ParsingLabelContentEntity obj = (ParsingLabelContentEntity)map.get(MESSAGE_FLAG);
				/**  登出 */
                if(LOGOUTCODE.equals(obj.getRetCode())){
                	message.what = MessageType.LOGOUT_CODE;
                }else{
                	message.what = succeedFlag;
                }
				message.obj = obj;
			} catch (Exception e) {
				// Fallback keeps the caller's flag and passes the raw value, which may be null or
				// of another type.
				message.what = succeedFlag;
				message.obj = map.get(MESSAGE_FLAG);
			}
		}else{
			// A null map still sends a message, with an empty ParsingLabelContentEntity so obj is
			// not null on this path.
			message.what = succeedFlag;
			message.obj = new ParsingLabelContentEntity();
		}
		handler.sendMessage(message);
	}
	
}
