/*
 * Exception carrying a server error message, returned unchanged by getMessage.
 */
package com.rensarel.smarttradetwo.utils;

/**
 * 封装服务器响应返回的错误信息
 */
public class ServerException extends Exception{
	
	String msg;
	
	public ServerException(String msg){
		this.msg = msg;
	}
	
	@Override
	public String getMessage() {
		return msg;
	}
}
