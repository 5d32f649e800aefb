/*
 * Runs processes as chains of actions, keeping each top-level run in a shared singleton list so
 * that subprocesses can find the run they belong to. process() wraps a Process in an
 * ExecutableProcess, registers it, runs it and then removes it. subProcess() finds the run holding
 * the given id and runs the child inside it on the calling thread; the child shares its parent's
 * peripherals. executeAction() invokes each action, repeats it on "RERUN", and maps the returned
 * string to an ActionForward that either chains to another action or settles the process state.
 * Cancel outcomes also show messages on the peripherals and record a USERCANCEL error in the
 * shared Contexto.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.ReflectHelp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>
 * Classe controladora dos processos. Executa os processos e subprocessos, seguindo as actions e ajustando o estado
 * de cada processo.
 *
 */
public class ProcessManager {
	/**
	 * The plain message goes to the terminal display and into the USERCANCEL integration error;
	 * the padded one is sent only to the pinpad message display.
	 */
	private static final String MSG_USERCANCEL = "OPERACAO CANCELADA";
	private static final String MSG_OPEUSERCANCEL = "OPERACAO        CANCELADA";
	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static ProcessManager processManager = null;
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ProcessManager.class);
	// Lista de processos em execucao.
	private final Vector<ExecutableProcess> processListManager = new Vector<ExecutableProcess>();

	private ProcessManager() {
		logger.info("Inicializando ProcessManager");
	}

	/**
	 * Obtem singleton ProcessManager.
	 * 
	 * @return
	 */
	public static ProcessManager getInstance() {
		// The first call builds the instance, and every later call returns that same object.
		if (processManager == null)
			processManager = new ProcessManager();

		return processManager;
	}

	/**
	 * Percorre a lista de processos em execucao e retorna o ExecutableProcess que contem o id informado; sem
	 * correspondencia, retorna o ultimo ExecutableProcess registrado.
	 * 
	 * @param idProcess
	 *            A chave para identificar um processo
	 * @return
	 */
	private ExecutableProcess findProcess(int idProcess) {
		// Vector's own add and remove lock the same monitor, so registering or removing a run
		// waits until this scan ends.
		synchronized (processListManager) {
			Enumeration<ExecutableProcess> processListEnum = processListManager.elements();
			ExecutableProcess executableProcess = null;

			while (processListEnum.hasMoreElements()) {
				executableProcess = processListEnum.nextElement();

				// The variable still holds a skipped entry, so an entry with no running processes
				// can come back as the fallback when nothing matches.
				if (executableProcess.getProcessList() == null)
					continue;

				if (executableProcess.getProcessList().isEmpty())
					continue;

				// Runs are scanned in registration order, and the first one holding a process with
				// this id wins.
				Enumeration<Process> processListProcessEnum = executableProcess.getProcessList().elements();
				Process process = null;
				while (processListProcessEnum.hasMoreElements()) {
					process = processListProcessEnum.nextElement();
					if (process.getIdProcess() == idProcess)
						return executableProcess;
				}
			}
			// Without a matching id, the value returned is the last ExecutableProcess scanned. It
			// is null when no entry qualifies, and subProcess then dereferences it.
			return executableProcess;
		}
	}

	/**
	 * Registra um processo em execucao.
	 * 
	 * @param process
	 */
	private void registyProcess(ExecutableProcess process) {
		processListManager.add(process);
	}

	/**
	 * Executa um processo base na lista de processo e depois remove-o da lista.
	 * 
	 * @param process
	 *            Processo a ser executado.
	 */
	public void process(Process process) {

		// Each top-level call gets its own run, and subprocesses started with this process's id
		// are resolved to it.
		ExecutableProcess executableProcess = new ExecutableProcess();
		registyProcess(executableProcess);

		// execute catches what its action chain throws, so the removal below also runs after a
		// failed process.
		executableProcess.execute(process);

		processListManager.remove(executableProcess);
	}

	/**
	 * Dispara um subprocesso sob o processo com o id idProcess.
	 * 
	 * @param idProcess
	 * @param process
	 */
	public void subProcess(int idProcess, Process process) throws ExcecaoNaoLocal {
		ExecutableProcess executableProcess = null;

		// The result may be a fallback run that does not hold the id; its own lookup then falls
		// back to its last registered process as the parent.
		executableProcess = findProcess(idProcess);
		executableProcess.subProcess(idProcess, process);
	}

	// ---------------------------------------------------------------------------------------------------------------------

	private class ExecutableProcess {
		// lista de processos gerados sob o processo atual
		private final Vector<Process> processList = new Vector<Process>();

		/**
		 * Construtor default
		 */
		public ExecutableProcess() {
		}

		/**
		 * Procura na lista o processo com o id informado. Sem correspondencia, retorna o ultimo da lista.
		 * 
		 * @param idProcess
		 *            Identificador do processo
		 * 
		 * @return Process
		 */
		private Process findProcess(int idProcess) {
			Enumeration<Process> processListEnum = processList.elements();
			Process process = null;

			while (processListEnum.hasMoreElements()) {
				process = processListEnum.nextElement();
				// The break keeps the match in the variable. Without a match the loop ends on the
				// last element, and an empty list yields null.
				if (process.getIdProcess() == idProcess)
					break;
			}

			return process;
		}

		/**
		 * @param idProcess
		 * @param process
		 * @throws ExcecaoNaoLocal
		 */
		public void subProcess(int idProcess, Process process) throws ExcecaoNaoLocal {
			logger.info("Iniciando Sub Processo - [" + process.getKey() + "] - " + process.getDescription());

			// The parent is the process with this id in this run, or the latest registered one
			// when none matches.
			Process pai = findProcess(idProcess);

			// define perifericos
			process.setPerifericos(pai.getPerifericos());
			// The child reuses the parent's peripheral and apitef objects. The parent link lets
			// executeAction copy errors upward.
			process.setApitef(pai.getApitef());
			process.setParent(pai);

			try {
				// execute adds the child to this same list, so a nested subProcess can name either
				// the parent's id or the child's id.
				execute(process);
			} catch (Throwable ex) {
				// The error is stored on the child and on its parent before being wrapped with the
				// code "PM01".
				process.setErro(ex);

				if (process.getParent() != null)
					process.getParent().setErro(ex);

				throw new ExcecaoNaoLocal(ex, "PM01");
			}
			logger.info("Fim Sub Processo - [" + process.getKey() + "] - " + process.getDescription());
		}

		/**
		 * Registra um processo.
		 * 
		 * @param process
		 */
		private void registyProcess(Process process) {
			// The list holds the top-level process first, followed by any subprocesses that are
			// still running beneath it.
			processList.add(process);
		}

		/**
		 * Executa o processo base. Este metodo nunca lanca erro; os erros sao capturados e registrados em log.
		 * 
		 * @param process
		 */
		public void execute(Process process) {
			// Registration comes before any action runs, so actions that start subprocesses can
			// find this process by id.
			registyProcess(process);

			try {
				// A process without a start key runs no actions; it is only registered and
				// removed, and its state is left untouched.
				if (process.getStartKeyAction() != null && !process.getStartKeyAction().isEmpty()) {
					logger.info("Iniciando Processo - [" + process.getKey() + "] - " + process.getDescription());
					process.setState(Process.STATE_PROCESSING); // estado inicial
					executeAction(process.getAction(process.getStartKeyAction()), process);
					if (process.getEndKeyAction() != null) {
						// The state is saved around the end chain so that the result of the start
						// chain survives. For example, if the start chain ends in
						// STATE_USER_CANCEL and the end chain sets STATE_SUCESS, the process keeps
						// STATE_USER_CANCEL.
						final int state = process.getState();
						executeAction(process.getAction(process.getEndKeyAction()), process);
						process.setState(state);
					}
					logger.info("Fim Processo - [" + process.getKey() + "] - " + process.getDescription());
				}
			} catch (Throwable ex) {
				logger.error(
						"Erro Processo - [" + process.getKey() + "] - " + process.getDescription() + ": "
								+ ex.getMessage(), ex);
			}

			// The process is removed even when its actions failed.
			processList.remove(process);
		}

		/**
		 * Executa uma action e segue os encaminhamentos (ActionForward) ate o fim, ajustando o estado do processo.
		 * Uma action que retorna "RERUN" e executada novamente. Erros sao registrados no processo e no parent, se
		 * houver.
		 * 
		 * @param action
		 */
		private void executeAction(Action action, Process process) {
			String nameAction = null;
			String todo = "";
			String classSimpleName = null;
			ActionForward actionForward;

			// A loop pass either follows a forward to the next action or ends the loop, by
			// returning or by clearing action.
			while (action != null) {
				try {
					nameAction = action.getProcessClass().getName();
					// The log shows only the text after the last dot. For example, "a.b.Foo" gives
					// "Foo", and a name without dots is kept whole because lastIndexOf returns -1.
					classSimpleName = nameAction.substring(nameAction.lastIndexOf(".") + 1);
					logger.info("action [" + action.getKey() + "] -> " + classSimpleName);

					// The same action runs again with the same process until it returns something
					// other than "RERUN". A null result fails on equals, and the catch below turns
					// that into STATE_ERROR.
					do {
						if (action.getExecutable() != null)
							todo = action.getExecutable().execute(process);
						else {
							Method method = null;

							Class<?> outraClasse = action.getProcessClass();
							// Without a preset executable, every run (reruns included) builds a
							// new instance through the no-argument constructor.
							Object outroObjeto = outraClasse.newInstance();

							logger.warn("action :: Out Class: {}", classSimpleName);
							System.out.println("action :: Out Class: " + classSimpleName);

							method = ReflectHelp.getMethod(outraClasse, "execute");
							// An exception thrown inside the action body arrives here wrapped in
							// InvocationTargetException, and the catch logs its cause.
							todo = (String) method.invoke(outroObjeto, process);
						}
					} while (todo.equals("RERUN"));

					actionForward = action.getActionForward(todo);

					logger.info("action [" + action.getKey() + "] -> " + todo);

					// A result with no matching forward ends the chain with STATE_ERROR.
					if (actionForward == null)
						process.setState(Process.STATE_ERROR);
					else if (actionForward.getActionKey() != null && !actionForward.getActionKey().isEmpty()) {
						// A forward naming an unknown key throws here; the catch then records the
						// error and sets STATE_ERROR.
						if (!process.getActions().containsKey(actionForward.getActionKey()))
							throw new IllegalStateException("action [\"" + actionForward.getActionKey()
									+ "\"] não encontrado");

						// Chaining to the next action leaves the process state unchanged.
						action = process.getAction(actionForward.getActionKey());
						continue;
					} else if (actionForward.getState() == Process.STATE_ERROR_INTEGRATOR_AC)
						process.setState(Process.STATE_ERROR);
					else if (actionForward.getState() == Process.STATE_USER_CANCEL) {

						// If an earlier action already left the process in user cancel, the method
						// returns without showing anything again.
						if (process.getState() == Process.STATE_USER_CANCEL)
							return;

						if (process.isActiveDialogUserCancel()) {

							// The operator's answer on the cancellation menu decides whether the
							// operation continues or is cancelled.
							final int escolha = process.getPerifericos().exibeMenuCancelamento();

							// 2: continua a operacao; 1: confirma o cancelamento
							switch (escolha) {
							// Choice 2 jumps back to the top of the while loop with the same
							// action, so that action runs again from the start. Any other value
							// besides 1 and 2 matches no case and ends the loop with the state
							// unchanged.
							case 2:
								continue;
							case 1:
								// A user cancel message from the context, if present, is shown and
								// cleared before the fixed message.
								if (Contexto.getContexto().getUserCancelMessage() != null
										&& !Contexto.getContexto().getUserCancelMessage().isEmpty()) {
									final LayoutDisplay display = new LayoutDisplay(Contexto.getContexto()
											.getUserCancelMessage(), ControladorConfCTFClient.TIME_OUT_DELAY);
									process.getPerifericos().imprimeDisplay(display);
									process.getPerifericos().limpaDisplay();
								}

								final LayoutDisplay display = new LayoutDisplay(MSG_USERCANCEL,
										ControladorConfCTFClient.TIME_OUT_DELAY);

								// The pinpad only gets the cancel message when the origin and
								// pinpad rules in isExibeUserCancelPinpad allow it.
								boolean isExibeUserCancelPinpad = isExibeUserCancelPinpad(process);
								logger.info("executeAction :: case[" + escolha + "] :: actionForward["
										+ actionForward.getState() + "]" + ":: exibeUserCancelPinpad: "
										+ isExibeUserCancelPinpad);
								if (isExibeUserCancelPinpad) {
									// The pinpad message is set only when that pinpad library is
									// loaded and a pinpad object exists.
									if (process.getPerifericos().perifericoCarregado(
											"com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")
											&& process.getPerifericos().getPinpad() != null) {
										process.getPerifericos().getPinpad()
												.setMsgDisplay(MSG_OPEUSERCANCEL);
									}
									process.getPerifericos().imprimeDisplay(display);
								}

								process.setState(actionForward.getState());
								// The cancel is recorded in the shared Contexto as a USERCANCEL
								// error carrying the plain message.
								Contexto.getContexto().setErroIntegracao(
										new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL,
												MSG_USERCANCEL));
								process.setState(Process.STATE_USER_CANCEL);

								// This break leaves only the switch; the assignment after the
								// branches then ends the loop.
								break;
							}
						} else
							process.setState(Process.STATE_USER_CANCEL);
					}

					else if (actionForward.getState() == Process.STATE_ERROR)
						process.setState(actionForward.getState());
					else if (actionForward.getState() == Process.STATE_REDIRECT)
						process.setState(actionForward.getState());
					else if (actionForward.getState() == Process.STATE_USER_CANCEL_INTERNAL) {
						// If the internal cancel was already handled, the method returns without
						// repeating the display.
						if (process.getState() == Process.STATE_USER_CANCEL_INTERNAL)
							return;

						// limpa display
						process.getPerifericos().limpaDisplay();

						if (Contexto.getContexto().getUserCancelMessage() != null
								&& !Contexto.getContexto().getUserCancelMessage().isEmpty()) {
							final LayoutDisplay display = new LayoutDisplay(Contexto.getContexto()
									.getUserCancelMessage(), ControladorConfCTFClient.TIME_OUT_DELAY);
							process.getPerifericos().imprimeDisplay(display);
							process.getPerifericos().limpaDisplay();
						}

						final LayoutDisplay display = new LayoutDisplay(MSG_USERCANCEL,
								ControladorConfCTFClient.TIME_OUT_DELAY);

						// Here only a telephone origin hides the pinpad message. Unlike
						// isExibeUserCancelPinpad, this branch ignores the store origins, the
						// pinpad's enabled flag and typed operations.
						boolean isExibeUserCancelPinpad = false;
						if (Contexto.getContexto().getEntradaIntegracao() != null
								&& Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE) {
							isExibeUserCancelPinpad = false;
						} else {
							isExibeUserCancelPinpad = true;
						}
						logger.info("executeAction :: actionForward[" + actionForward.getState() + "]"
								+ ":: exibeUserCancelPinpad: " + isExibeUserCancelPinpad);
						if (isExibeUserCancelPinpad) {
							if (process.getPerifericos().perifericoCarregado(
									"com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")
									&& process.getPerifericos().getPinpad() != null) {
								process.getPerifericos().getPinpad().setMsgDisplay(MSG_OPEUSERCANCEL);
							}

							process.getPerifericos().imprimeDisplay(display);
							// After the cancel message, the pinpad's message is set back to its
							// own prompt text.
							if (process.getPerifericos().perifericoCarregado(
									"com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")
									&& process.getPerifericos().getPinpad() != null) {
								process.getPerifericos().getPinpad()
										.setMsgDisplay(process.getPerifericos().getPinpad().getMsgPrompt());
							}
						}
						Contexto.getContexto().setErroIntegracao(
								new CodigoErroIntegracao(CodigoErroIntegracaoEnum.USERCANCEL, MSG_USERCANCEL));
						process.setState(Process.STATE_USER_CANCEL_INTERNAL);
					} else
						process.setState(Process.STATE_SUCESS);

					// Every branch that settles a state ends the chain here.
					action = null;

				} catch (Throwable e) {
					// An InvocationTargetException comes only from the reflective invoke, so
					// action is set at this point.
					if (e instanceof InvocationTargetException)
						logger.fatal(String.format("action [%s] - %s", action.getKey(), e.getCause().getClass()
								.getName()), e.getCause());
					else
						logger.fatal(String.format("action [%s] - %s", action != null ? action.getKey() : "", e
								.getClass().getName()), e);

					logger.fatal(String.format("Excecao final: %s", e.getClass().getName()));
					// The error is stored, the state becomes STATE_ERROR, and the parent receives
					// the same error. Nothing is rethrown, so execute and subProcess carry on
					// normally.
					process.setErro(e);
					process.setState(Process.STATE_ERROR);

					if (process.getParent() != null)
						process.getParent().setErro(e);

					action = null;
				}
			}

		}

		/**
		 * @return Retorna se deve ou não exibir informacao de operacao cancelada no Pinpad
		 */
		private boolean isExibeUserCancelPinpad(final Process process) throws ExcecaoPerifericos {
			boolean retorno = true;
			// True when there is no integration entry or its origin is not TELEFONE.
			boolean isOrigemNaoTelefone = Contexto.getContexto().getEntradaIntegracao() == null
					|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() != OrigemTransacaoEnum.TELEFONE;
			boolean isOrigemTipoLoja = Contexto.getContexto().getEntradaIntegracao() != null
					&& (Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.MOBILE
					|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.POS_TEF
					|| Contexto.getContexto().getEntradaIntegracao().getOrigemTransacao() == OrigemTransacaoEnum.POS_TEF_TERCEIRO);
			// The ternary yields false for a store origin (MOBILE, POS_TEF or POS_TEF_TERCEIRO)
			// with a disabled pinpad, and otherwise the telephone rule. For example, MOBILE with a
			// disabled pinpad gives false, no entry gives true, and TELEFONE gives false.
			retorno = isOrigemTipoLoja && process.getPerifericos().getPinpad() != null
					&& !process.getPerifericos().getPinpad().getHabilitado() ? false : isOrigemNaoTelefone;
			// A typed operation always suppresses the pinpad message.
			return !TransactionOperationRules.isTypedOperation() ? retorno : false;
		}

		/**
		 * Returns the live Vector, which the outer findProcess reads while holding the manager
		 * list's lock.
		 */
		public Vector<Process> getProcessList() {
			return processList;
		}
	}
}
