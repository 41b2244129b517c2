/*
 * Checks strings against regular expressions for email addresses, topic titles, labels and user
 * names, returning false when the input does not match or when an exception occurs, such as a null
 * argument.
 */
package com.dream.gib.utils;

public class StringUtils {
	
	/**
	 * 验证邮箱
	 */
	public static boolean verifyEmail(String email){
		boolean isRight=false;
		try {
		    String matches = "^(\\w)+([.-]\\w+)*@(\\w)+(([.-]\\w{2,10}){1,5})$";
		    isRight=email.matches(matches);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRight;
	}
	
	/**
	 * 验证发帖主题
	 */
	public static boolean verifyTopicTitle(String topic){
		boolean isRight=false;
		try {
		    String matches = "^[a-z0-9A-Z \u4e00-\u9fa5~_-]+$";
		    isRight=topic.matches(matches);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRight;
	}
	
	
	/**
	 * 验证标签
	 */
	public static boolean verifyLabel(String label){
		boolean isRight=false;
		try {
		    String matches = "^[a-z0-9A-Z\u4e00-\u9fa5~_-]+$";
		    isRight=label.matches(matches);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRight;
	}
	
	/**
	 * 验证用户名
	 */
	public static boolean verifyUserName(String userName){
		boolean isRight=false;
		try {
		    String matches = "^[a-z0-9A-Z\u4e00-\u9fa5~_-]+$";
		    isRight=userName.matches(matches);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRight;
	}
}
