/*
 * A mutable holder for two int positions and a title, which stay 0, 0 and null until their setters
 * run.
 */
package com.dream.gib.model;

public class SaveBean {
	private int messageposition;
	private int nowposition;
	private String title;

	public int getMessageposition() {
		return messageposition;
	}

	public void setMessageposition(int messageposition) {
		this.messageposition = messageposition;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNowposition() {
		return nowposition;
	}

	public void setNowposition(int nowposition) {
		this.nowposition = nowposition;
	}

	
}
