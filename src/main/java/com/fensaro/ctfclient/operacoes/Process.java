/*
 * Base type for a runnable process. The constructor stores the constructor arguments, the start
 * date and the ProcessEnum looked up from the runtime class, then calls initialize, where a
 * subclass registers its named Action entries. Callers then attach the Apitef, the peripheral
 * controller and an optional parent through setters, and track progress through state, error and
 * the start and end action keys. The logger factory, QR code generator and operation come from the
 * ProcessConstructorArguments; the logger falls back to the core default factory.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.operacoes.constantes.ProcessEnum;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.entrada.IProcess;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Process implements IDevices, IProcess {

	/**
	 * The codes are not numbered in declaration order (PROCESSING is 2, ERROR_INTEGRATOR_AC is 6),
	 * so compare states by constant rather than by numeric range.
	 */
	public static final int STATE_SUCESS = 0;

	public static final int STATE_ERROR = 1;

	public static final int STATE_ERROR_INTEGRATOR_AC = 6;

	public static final int STATE_PROCESSING = 2;

	public static final int STATE_USER_CANCEL = 3;

	public static final int STATE_USER_CANCEL_INTERNAL = 5;

	public static final int STATE_REDIRECT = 4;

	public static final String RERUN = "RERUN";

	private ProcessConstructorArguments processConstructorArguments;

	private String endKeyAction;

	private String startKeyAction;

	private Throwable erro;

	/**
	 * Starts at 0, which equals STATE_SUCESS, until setState is called.
	 */
	private int state;

	private Apitef apitef;

	private ControladorPerifericos controladorPerifericos;

	private Process parent;

	private Map<String, Action> actions;

	private Date startProcess;

	private ProcessEnum processEnum;

	private boolean activeDialogUserCancel = true;
	

	/**
	 * initialize is called last, after processEnum is resolved, so a subclass's initialize can use
	 * getKey and getDescription. It runs before the subclass's own constructor body and field
	 * initializers, so those fields are still unset inside it.
	 */
	public Process(ProcessConstructorArguments processConstructorArguments, Date startProcess) {
		super();
		this.processConstructorArguments = processConstructorArguments;
		setStartProcess(startProcess);
		this.processEnum = ProcessEnum.of(this.getClass());
		this.initialize();
	}

	public Process(ProcessConstructorArguments processConstructorArguments) {
		this(processConstructorArguments, new Date());
	}

	/**
	 * Falls back to the core default factory when the arguments object or its factory is null.
	 */
	public MinoniaLoggerFactory getLoggerFactory() {
		if (this.processConstructorArguments != null && this.processConstructorArguments.getLoggerFactory() != null) {
			return this.processConstructorArguments.getLoggerFactory();
		} else {
			return CTFClientCore.getDefaultFactoryLogger();
		}
	}
	
	/**
	 * Reads from the constructor arguments without a null check, so those arguments must be
	 * non-null here and in getOperation.
	 */
	public QrCodeGenerator getqrCodeGenerator() {
		return this.processConstructorArguments.getqrCodeGenerator();
	}
	
	public OperationEnum getOperation() {
		return this.processConstructorArguments.getOperation();
	}

	/**
	 * The id is the object's hashCode, so it tells instances apart only as far as their hashCodes
	 * differ.
	 */
	@Override
	public int getIdProcess() {
		return hashCode();
	}

	public String getDescription() {
		return processEnum.getDescricao();
	}

	public String getKey() {
		return processEnum.getChave();
	}

	/**
	 * The map is created on the first add; an action whose key is already present replaces the
	 * earlier one.
	 */
	public void addAction(Action action) {
		if (actions == null) {
			actions = new HashMap<String, Action>();
		}
		actions.put(action.getKey(), action);
	}

	public Action addAction(String chave, Class<?> classAction) {
		Action action = new Action(chave, classAction);
		addAction(action);
		return action;
	}

	public abstract void initialize();

	/**
	 * Returns null when no action has been added or the key is absent.
	 */
	public Action getAction(String key) {
		Action action = null;
		if (actions != null) {
			action = actions.get(key);
		}
		return action;
	}

	@Deprecated
	public ProcessEnum processEnum() {
		return this.processEnum;
	}
	/**
	 * Null until the first addAction or setActions call.
	 */
	public Map<String, Action> getActions() {
		return actions;
	}

	@Override
	public Apitef getApitef() {
		return apitef;
	}

	public String getEndKeyAction() {
		return endKeyAction;
	}

	public Throwable getErro() {
		return erro;
	}

	public Process getParent() {
		return parent;
	}

	@Override
	public ControladorPerifericos getPerifericos() {
		return controladorPerifericos;
	}

	public ProcessConstructorArguments getProcessConstructorArguments() {
		return processConstructorArguments;
	}

	public String getStartKeyAction() {
		return startKeyAction;
	}

	@Override
	public Date getStartProcess() {
		return startProcess;
	}

	public int getState() {
		return state;
	}

	public boolean isActiveDialogUserCancel() {
		return activeDialogUserCancel;
	}

	@Deprecated
	public void setActions(Map<String, Action> actions) {
		this.actions = actions;
	}

	public void setActiveDialogUserCancel(boolean activeDialogUserCancel) {
		this.activeDialogUserCancel = activeDialogUserCancel;
	}

	public void setApitef(Apitef apiTef) {
		apitef = apiTef;
	}

	public void setEndKeyAction(String endKeyAction) {
		this.endKeyAction = endKeyAction;
	}

	public void setErro(Throwable erro) {
		this.erro = erro;
	}

	public void setParent(Process parent) {
		this.parent = parent;
	}

	public void setPerifericos(ControladorPerifericos controladorPerifericos) {
		this.controladorPerifericos = controladorPerifericos;
	}

	public void setStartKeyAction(String startKeyAction) {
		this.startKeyAction = startKeyAction;
	}

	public void setStartProcess(Date startProcess) {
		this.startProcess = startProcess;
	}

	public void setState(int state) {
		this.state = state;
	}

}
