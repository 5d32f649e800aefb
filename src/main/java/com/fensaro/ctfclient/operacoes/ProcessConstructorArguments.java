/*
 * Carries the logger factory, QR code generator and operation into a Process constructor. The
 * fields are set only at construction and have no setters. The two-argument constructor leaves
 * operation null, so Process.getOperation then returns null.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

public class ProcessConstructorArguments {
	/**
	 * A null factory here makes Process.getLoggerFactory use the core default instead.
	 */
	private MinoniaLoggerFactory loggerFactory;
	private QrCodeGenerator qrCodeGenerator;
	private OperationEnum operation;

	public ProcessConstructorArguments(MinoniaLoggerFactory loggerFactory, QrCodeGenerator qrCodeGenerator) {
		super();
		this.loggerFactory = loggerFactory;
		this.qrCodeGenerator = qrCodeGenerator;
	}
	
	public ProcessConstructorArguments(MinoniaLoggerFactory loggerFactory, QrCodeGenerator qrCodeGenerator, OperationEnum operation) {
		super();
		this.loggerFactory = loggerFactory;
		this.qrCodeGenerator = qrCodeGenerator;
		this.operation = operation; 
	}

	public MinoniaLoggerFactory getLoggerFactory() {
		return loggerFactory;
	}

	public OperationEnum getOperation() {
		return operation;
	}
	
	public QrCodeGenerator getqrCodeGenerator() {
		return qrCodeGenerator;
	}

}
