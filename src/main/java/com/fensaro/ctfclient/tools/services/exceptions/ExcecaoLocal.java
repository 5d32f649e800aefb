/*
 * Exception carrying a code and, optionally, a detail text, a complement and an original Throwable
 * kept in its own field. Every constructor hands the strings to ExcecaoApiAc, stores the original
 * where one is given, and then calls the inherited getInformacoesDetalhe. The three
 * printStackTrace overloads share one layout. First comes a header line built from detail and
 * complement, then the trace of this exception, then the trace of the stored original, all on the
 * same output.
 */
package com.fensaro.ctfclient.tools.services.exceptions;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Classe que contem todas as excecoes lançadas de forma geral pela aplicacao
 */
public class ExcecaoLocal extends ExcecaoApiAc{

	private static final long	serialVersionUID	= 1L;
	/**
	 * Held here rather than given to the superclass constructor, so the printStackTrace overloads
	 * print it themselves; it stays null when a constructor without excecaoOri was used.
	 */
	private Throwable			excecaoOriginal		= null;

	public ExcecaoLocal(String codigo){
		super(codigo);
		this.getInformacoesDetalhe();
	}

	public ExcecaoLocal(String codigo, String detalhe, String complemento){
		super(codigo, detalhe, complemento);
		this.getInformacoesDetalhe();
	}

	public ExcecaoLocal(String codigo, String detalhe, String complemento, Throwable excecaoOri){
		super(codigo, detalhe, complemento);
		// The original is stored before the inherited getInformacoesDetalhe call, so it is already
		// set if that call reads getExcecaoOriginal.
		this.setExcecaoOriginal(excecaoOri);
		this.getInformacoesDetalhe();
	}

	public ExcecaoLocal(String codigo, Throwable excecaoOri){
		super(codigo);
		this.setExcecaoOriginal(excecaoOri);
		this.getInformacoesDetalhe();
	}

	/**
	 * Returns the same value as getCodigo.
	 */
	public String getCodigoMensagem() {
		return getCodigo();
	}
	
	/**
	 * Imprime a StackTrace da classe
	 * @see java.lang.Throwable#printStackTrace()
	 */
	public void printStackTrace(){
		// A null or empty detail is skipped. With detail X and complement Y the header reads X:Y,
		// with only Y it reads :Y, and with neither it is a blank line.
		if (this.getDetalhe() != null && !this.getDetalhe().equals("")){
			System.err.print(this.getDetalhe());
		}
		if (this.getComplemento() != null && !this.getComplemento().equals("")){
			System.err.print(":" + this.getComplemento());
		}
		System.err.println();
		// The stored original is printed last as a separate trace and is skipped when null.
		super.printStackTrace();
		if (this.getExcecaoOriginal() != null){
			this.getExcecaoOriginal().printStackTrace();
		}
	}

	/**
	 * Imprime a StackTrace da classe no textStream
	 * @param textStream
	 */
	public void printStackTrace(PrintStream textStream){
		if (this.getDetalhe() != null && !this.getDetalhe().equals("")){
			textStream.print(this.getDetalhe());
		}
		if (this.getComplemento() != null && !this.getComplemento().equals("")){
			textStream.print(":" + this.getComplemento());
		}
		textStream.println();
		// Same layout as the no-argument overload, but every part goes to textStream.
		super.printStackTrace(textStream);
		if (this.getExcecaoOriginal() != null){
			this.getExcecaoOriginal().printStackTrace(textStream);
		}
	}

	/**
	 * Imprime a StackTrace da classe no textWriter
	 * @param textWriter
	 */
	public void printStackTrace(PrintWriter textWriter){
		if (this.getDetalhe() != null && !this.getDetalhe().equals("")){
			textWriter.print(this.getDetalhe());
		}
		if (this.getComplemento() != null && !this.getComplemento().equals("")){
			textWriter.print(":" + this.getComplemento());
		}
		textWriter.println();
		// Same layout again, written to textWriter.
		super.printStackTrace(textWriter);
		if (this.getExcecaoOriginal() != null){
			this.getExcecaoOriginal().printStackTrace(textWriter);
		}
	}

	/**
	 * Private, so the original can only be set through a constructor.
	 */
	private void setExcecaoOriginal(Throwable excecao){
		this.excecaoOriginal = excecao;
	}

	public Throwable getExcecaoOriginal(){
		return this.excecaoOriginal;
	}

}
