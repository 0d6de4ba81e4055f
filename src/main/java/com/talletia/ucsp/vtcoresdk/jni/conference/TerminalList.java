/*
 * Wraps one terminal name string, which is read and written through getContext and setContext.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class TerminalList {

	private String terminalName;
	
	public TerminalList() { }
	
	public TerminalList(String terminalName){
		this.terminalName=terminalName;
	}


	
	public String getContext(){
		return terminalName;
	}

	public void setContext(String context){
		this.terminalName = context;
	}
	
	
}
