package com.fensaro.ctfclient.operacoes;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe que define uma operacao.
 * 
 * 
 */
public class Action {

    private String key;

    private IExecutable executable;

    private Class<?> processClass;
    
    private Map<String, ActionForward> actionForwards;

    /**
     * @param key chave que identifica a operacao
     * @param processClasse classe que sera carregada para executar a operacao
     * 
     * @deprecated Referencie a propria classe passando a referencia da instancia de IExecutable<br> 
     *             ao inves do nome da classe.<br>
     *             Ex: Action myAction = new Action("myAction", (IExecutable)this); <br>
     *                 this no construtor da classe: Action myAction = new Action("myAction", (IExecutable)this);
     */
    @Deprecated
    public Action(String key, Class<?> processClasse) {
        // This deprecated form leaves executable null, so callers of getExecutable must handle
        // null.
        this.key = key;
        this.processClass = processClasse;
    }

    /**
     * processClass is taken from the instance itself, so both constructors fill getProcessClass.
     * executable must not be null here, or getClass throws NullPointerException.
     */
    public Action(String key, IExecutable executable) {
        this.key = key;
        this.processClass = executable.getClass();
        this.executable = executable;
    }

    public Action() {
    }
    
    /**
     * Adiciona um forward a action
     * @param actionForward forward para adicionar
     * @return proprio objeto action
     */
    public Action addActionForward(ActionForward actionForward) {
    	// The map is created on the first add, so it stays null until a forward is added.
    	if (actionForwards == null) {
    		actionForwards = new HashMap<String, ActionForward>();
    	}
    	// Forwards are keyed by their own key. Adding one with a key already present replaces the
    	// earlier forward.
    	actionForwards.put(actionForward.getKey(), actionForward);
    	// Returns this so that adds can be chained.
    	return this;
    }

    public Action addActionForward(String key, int state) {
    	return addActionForward(new ActionForward(key, state));
    }

    public Action addActionForward(String key, String actionKey) {
    	return addActionForward(new ActionForward(key, actionKey));
    }
    
    public ActionForward getActionForward(String key) {
    	if (actionForwards != null) {
    		return actionForwards.get(key);
    	} else {
    		return null;
    	}
    }
    
    /**
     * Returns null when no forward was added. Otherwise it returns the live map itself.
     */
    public Map<String, ActionForward> getActionForwards() {
    	return actionForwards;
    }

	public IExecutable getExecutable() {
		return executable;
	}
    public String getKey() {
        return key;
    }

    public Class<?> getProcessClass() {
        return processClass;
    }
    
    public void setKey(String key) {
    	this.key = key;
    }

}
