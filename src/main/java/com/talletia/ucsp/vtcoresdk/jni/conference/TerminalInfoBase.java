/*
 * Stores a terminal's name, number and rate as plain mutable fields with matching getters and
 * setters, and does no validation.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class TerminalInfoBase {
	
	private String terminalName;
	private String terminalNumber;
	private int rate;

	/**
	 * With the no-arg constructor, both strings start as null and rate starts as 0.
	 */
	public TerminalInfoBase() { }
	
	public TerminalInfoBase(int rate, String terminalName,
			String terminalNumber) {
		this.rate = rate;
		this.terminalName = terminalName;
		this.terminalNumber = terminalNumber;
	}



	public int getRate() {
		return rate;
	}
	public String getTerminalName() {
		return terminalName;
	}
	public String getTerminalNumber() {
		return terminalNumber;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	public void setTerminalNumber(String terminalNumber) {
		this.terminalNumber = terminalNumber;
	}
	
	
	
}
