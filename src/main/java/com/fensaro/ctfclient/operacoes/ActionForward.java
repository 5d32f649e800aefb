/*
 * Holds one named forward for an Action: a key plus either a numeric state or the key of another
 * action, depending on which constructor filled it; Action stores its forwards in a map under this
 * key.
 */
package com.fensaro.ctfclient.operacoes;

/**
 * Forward.
 * 
 * 
 */
public class ActionForward {

    private String key;

    private int state;
    
    private String actionKey;

	public ActionForward() {
	}

    /**
     * Built this way the state stays 0; built with a state, actionKey stays null.
     */
    public ActionForward(String key, String actionKey) {
        this.key = key;
        this.actionKey = actionKey;
    }

    public ActionForward(String key, int state) {
        this.key = key;
        this.state = state;
    }

    public String getActionKey() {
		return actionKey;
	}
    
    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public void setActionKey(String actionKey) {
		this.actionKey = actionKey;
	}
    
    public void setKey(String key) {
    	this.key = key;
    }

    public void setState(int state) {
		this.state = state;
	}
    
}
