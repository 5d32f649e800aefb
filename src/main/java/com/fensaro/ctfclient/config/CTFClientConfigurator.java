package com.fensaro.ctfclient.config;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Frame responsavel pela tela de configuracoes do CTFClient. <br />
 * Nessa frame abre-se algumas opcoes para configurar as definicoes do
 * CTFClient.
 * 
 */
public class CTFClientConfigurator extends JFrame implements ActionListener,
		KeyListener {

	/**
	 * Constante responsavel pelo caminho e nome do arquivo que possuira as
	 * configuracoes de perifericos.
	 */
	private final String PATH_FILE_PERIFERICOS = "./configPerifericos.properties";

	/**
	 * Constante responsavel pelo caminho e nome do arquivo que possuira as
	 * configuracoes do CTFClient.
	 */
	private final String PATH_FILE_PARAMETROS_CTF = "./confClientCTF.xml";

	private static final long serialVersionUID = 1L;
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private JPanel jContentPane = null;
	private JLabel labelEstabelecimento = null;
	private JLabel labelLoja = null;
	private JLabel labelTerminal = null;
	private JTextField fieldEstabelecimento = null;
	private JTextField fieldLoja = null;
	private JTextField fieldTerminal = null;
	private JLabel labelHost = null;
	private JLabel labelPorta = null;
	private JTextField fieldHost = null;
	private JSeparator separatorHost = null;
	private JSeparator separatorButton = null;
	private JButton buttonCancelar = null;
	private JButton buttonConfirmar = null;
	private JComboBox comboPortaSerial = null;
	private JLabel labelPostaScanner = null;
	private JComboBox comboScanner = null;

	/**
	 * Metodo Construtor
	 */
	public CTFClientConfigurator() {
		// The window is built once here, and the file of peripherals is read only at this point.
		initialize();
	}

	/**
	 * Metodo responsavel pela inicialializacao do frame.
	 * 
	 */
	private void initialize() {
		// The logger is created again here although the field initializer already set it, and both
		// use the CTFClientCore category.
		this.logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
		this.setSize(262, 271);
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		this.setTitle("Configura\u00e7\u00e3o CTFClient");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		/* Ler configuração dos perifericos */
		try {
			Properties properties = new Properties();
			// The stream is not closed explicitly. A missing file or property lands in the catch
			// block below and the combos keep their defaults.
			properties.load(new FileInputStream(PATH_FILE_PERIFERICOS));
			
			// A missing DRIVE_PIN key makes getProperty return null, and split then throws
			// NullPointerException, which the catch below handles.
			String drivePIN[] = properties.getProperty(
					"DRIVE_PIN").split(",");
			
			// Only the five-field form written by createConfigPerifericos is accepted, and index 1
			// holds the serial port. A line with any other field count leaves the default
			// selection.
			if (drivePIN.length == 5) {
				this.getComboPortaSerial().setSelectedItem(drivePIN[1]);
			}
			
			// DRIVE_SCANNER as written below has six comma fields (class, port, 9600, 8, N, 1).
			// The length check of 6 matches this file's own output, and index 1 holds the
			// scanner port.
			String driveScanner[] = properties.getProperty(
					"DRIVE_SCANNER").split(",");
			
			if (driveScanner.length == 6) {
				this.getComboScanner().setSelectedItem(driveScanner[1]);
			}
		} catch (Exception e) {
			// Every failure while reading is only logged, and the frame still opens.
			this.logger.error("Erro na leitura da configuracao de perifericos: " + e.getMessage());
		}
		/* FIM ler configuração dos perifericos */
	}

	/**
	 * Metodo Responsavel pela criacao do panel da tela do frame.
	 * 
	 * @return Um JPanel.
	 */
	private JPanel getJContentPane() {
		// The panel uses absolute layout, so every child needs explicit bounds. Resizing is
		// disabled for this reason.
		if (jContentPane == null) {
			labelPostaScanner = new JLabel();
			labelPostaScanner.setBounds(new Rectangle(141, 152, 83, 15));
			labelPostaScanner.setText("Porta Scanner:");
			labelPorta = new JLabel();
			labelPorta.setBounds(new Rectangle(10, 152, 93, 16));
			labelPorta.setText("Porta Serial (Pin):");
			labelHost = new JLabel();
			labelHost.setBounds(new Rectangle(10, 111, 38, 16));
			labelHost.setText("Host:");
			labelTerminal = new JLabel();
			labelTerminal.setBounds(new Rectangle(10, 54, 87, 16));
			labelTerminal.setText("Terminal (PDV):");
			labelLoja = new JLabel();
			labelLoja.setBounds(new Rectangle(142, 9, 38, 16));
			labelLoja.setText("Loja:");
			labelEstabelecimento = new JLabel();
			labelEstabelecimento.setBounds(new Rectangle(10, 9, 87, 16));
			labelEstabelecimento.setText("Estabelecimento:");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(labelEstabelecimento, null);
			jContentPane.add(labelLoja, null);
			jContentPane.add(labelTerminal, null);
			jContentPane.add(getFieldEstabelecimento(), null);
			jContentPane.add(getFieldLoja(), null);
			jContentPane.add(getFieldTerminal(), null);
			jContentPane.add(labelHost, null);
			jContentPane.add(labelPorta, null);
			jContentPane.add(getFieldHost(), null);
			jContentPane.add(getSeparatorHost(), null);
			jContentPane.add(getSeparatorButton(), null);
			jContentPane.add(getButtonCancelar(), null);
			jContentPane.add(getButtonConfirmar(), null);
			jContentPane.add(getComboPortaSerial(), null);
			jContentPane.add(labelPostaScanner, null);
			jContentPane.add(getComboScanner(), null);
		}
		return jContentPane;
	}

	/**
	 * Metodo responsavel pela criacao do campo refente ao estabelecimento.
	 * 
	 * @return Um JTextField.
	 */
	private JTextField getFieldEstabelecimento() {
		if (fieldEstabelecimento == null) {
			fieldEstabelecimento = new JTextField();
			fieldEstabelecimento.setBounds(new Rectangle(10, 29, 103, 20));
			fieldEstabelecimento.addKeyListener(this);
		}
		return fieldEstabelecimento;
	}

	/**
	 * Metodo responsavel pela criacao do campo referente a loja.
	 * 
	 * @return Um JTextField.
	 */
	private JTextField getFieldLoja() {
		if (fieldLoja == null) {
			fieldLoja = new JTextField();
			fieldLoja.setLocation(new Point(141, 29));
			fieldLoja.setSize(new Dimension(103, 20));
			fieldLoja.addKeyListener(this);
		}
		return fieldLoja;
	}

	/**
	 * Metodo responsavel pela criacao do campo referente ao terminal PDV do
	 * estabelecimento.
	 * 
	 * @return Um JTextField.
	 */
	private JTextField getFieldTerminal() {
		if (fieldTerminal == null) {
			fieldTerminal = new JTextField();
			fieldTerminal.setLocation(new Point(10, 74));
			fieldTerminal.setSize(new Dimension(103, 20));
			fieldTerminal.addKeyListener(this);
		}
		return fieldTerminal;
	}

	/**
	 * Metodo responsavel pela criacao do campo referete aos dados do host de
	 * conexao
	 * 
	 * @return Um JTextField.
	 */
	private JTextField getFieldHost() {
		if (fieldHost == null) {
			fieldHost = new JTextField();
			fieldHost.setLocation(new Point(10, 128));
			fieldHost.setSize(new Dimension(235, 19));
			fieldHost.addKeyListener(this);
		}
		return fieldHost;
	}

	/**
	 * Metodo responsavel pela criacao do separador abaixo dos campos do host.
	 * 
	 * @return Um JSeparator.
	 */
	private JSeparator getSeparatorHost() {
		if (separatorHost == null) {
			separatorHost = new JSeparator();
			separatorHost.setBounds(new Rectangle(9, 100, 240, 10));
		}
		return separatorHost;
	}

	/**
	 * Metodo responsavel pela criacao do separador abaixo dos botoes.
	 * 
	 * @return Um JSeparator.
	 */
	private JSeparator getSeparatorButton() {
		if (separatorButton == null) {
			separatorButton = new JSeparator();
			separatorButton.setLocation(new Point(11, 198));
			separatorButton.setSize(new Dimension(240, 10));
		}
		return separatorButton;
	}

	/**
	 * Metodo responsavel pela criacao do botao Cancelar
	 * 
	 * @return Um JButton.
	 */
	private JButton getButtonCancelar() {
		if (buttonCancelar == null) {
			buttonCancelar = new JButton();
			buttonCancelar.setSize(new Dimension(86, 22));
			buttonCancelar.setBounds(new Rectangle(163, 209, 86, 22));
			buttonCancelar.setText("Cancelar");
			buttonCancelar.setActionCommand("cancelAction");
			buttonCancelar.addActionListener(this);
		}
		return buttonCancelar;
	}

	/**
	 * Metodo responsavel pelo botao Confirmar
	 * 
	 * @return Um JButton.
	 */
	private JButton getButtonConfirmar() {
		if (buttonConfirmar == null) {
			buttonConfirmar = new JButton();
			buttonConfirmar.setText("Ok");
			buttonConfirmar.setActionCommand("okAction");
			buttonConfirmar.setSize(new Dimension(86, 22));
			buttonConfirmar.setLocation(new Point(69, 209));
			buttonConfirmar.addActionListener(this);
		}
		return buttonConfirmar;
	}

	/** 
	 * Metodo responsavel pela criacao do arquivo que possui as configuracoes dos perifericos.
	 * 
	 * @param portaSerial do tipo String contem os dados da porta serial a ser utilizada pelo PIN.
	 * @param portaScanner do tipo String contem os dados da porta serial a ser utilizada pelo Scanner.
	 */
	private void createConfigPerifericos(String portaSerial, String portaScanner) {
		// FileWriter truncates any existing file, and the file is rewritten in full each time. If
		// a write fails, the writer is left unclosed.
		File fArquivoConfig = new File(PATH_FILE_PERIFERICOS);
		FileWriter fWrite;
		try {
			fWrite = new FileWriter(fArquivoConfig);
			fWrite.write("# Classe que extend Teclado \n");
			fWrite.write("DRIVE_TECLADO" + " " + "com.fensaro.apitef.devices.generic.TecladoPC" + "\n");
			fWrite.write("# Classe que extend Scanner \n");
			// The scanner line is class, port, 9600, 8, N, 1. That makes six comma fields, which
			// the length check of 6 in initialize expects.
			fWrite.write("DRIVE_SCANNER" + " " + "com.fensaro.apitef.devices.generic.ScannerSerial," + portaScanner + ",9600,8,N,1"+ "\n");
			fWrite.write("# Classe que implementa Display \n");
			fWrite.write("DRIVE_DISPLAY_OPERADOR" + " " + "com.fensaro.apitef.devices.generic.JPanelDisplay,30,35" + "\n");			
			fWrite.write("#Classe que implementa Display \n");
			fWrite.write("DRIVE_DISPLAY_CLIENTE" + " " + "com.fensaro.apitef.devices.generic.JPanelDisplay,40,35" + "\n");
			fWrite.write("# Classe que extend LeitorCartao \n");
			// DRIVE_LEITOR_CARTAO and DRIVE_PIN use a tab separator, while the other keys use a
			// space. Properties.load accepts both.
			fWrite.write("DRIVE_LEITOR_CARTAO" + "\t" + "com.fensaro.apitef.devices.emvfull.LeitorCartaoBibliotecaCompartilhada,"+ portaSerial + ","+ "PASSE O CARTAO,SEJA BEM VINDO" + "\n");			
			fWrite.write("# Classe que extend PIN \n");			
			// This gives exactly five comma fields: class, port and three messages. initialize
			// relies on that count to restore the PIN port.
			fWrite.write("DRIVE_PIN" + "\t" + "com.fensaro.apitef.devices.emvfull.PinBibliotecaCompartilhada," + portaSerial + "," + "SEJA BEM VINDO" + ","+ "DIGITE A SENHA" + "," + "PROCESSANDO..." + "\n");
			fWrite.flush();
			fWrite.close();
		} catch (IOException e) {
			this.logger.error("Erro na escrita do arquivo de configuracao de perifericos: " + e.getMessage());
		}
	}

	/** 
	 * Metodo responsavel pela criacao do arquivo que possui as conficiguracoes do CTFClient (estabelecimento, loja, terminal e dados do host de conexao).
	 * 
	 * @param estabelecimento do tipo String contem os dados do estabelecimento.
	 * @param loja do tipo String contem os dados da loja do estabelecimento.
	 * @param terminal do tipo String contem o numero do terminal (PDV) do estabelecimento.
	 * @param host do tipo String contem o numero do host de conexao.
	 */
	private void createConfigClienteCTF(String estabelecimento, String loja, String terminal, String host) {
		File fileConfig = new File(this.PATH_FILE_PARAMETROS_CTF);
		// Each field is padded with '0' to a fixed width, for example loja "12" becomes "0012",
		// assuming the last argument selects left padding. These widths match the typing limits in
		// keyTyped and the length checks in ConfCTFClientHandler.
		String estabelecimentoForm = StringUtil.completaString(estabelecimento, 5, '0', true);
		String lojaForm = StringUtil.completaString(loja, 4, '0', true);
		String terminalForm = StringUtil.completaString(terminal, 3, '0', true);
		
		FileWriter fWrite;
		try {
			fWrite = new FileWriter(fileConfig);
			fWrite.write("<?xml version='1.0' encoding='UTF-8'?> \n");
			fWrite.write("<clientCTF> \n");
			fWrite.write(" <property name='estabelecimento' value='" + estabelecimentoForm + "' /> \n");
			fWrite.write(" <property name='loja' value='" + lojaForm + "' /> \n");
			fWrite.write(" <property name='pdv' value='" + terminalForm + "' /> \n");
			fWrite.write(" <property name='numeroSite' value='01' /> \n");
			fWrite.write(" <property name='numeroPin' value='54987' /> \n");
			fWrite.write(" <property name='quantidadeVias' value='2'/> \n");
			fWrite.write("   <properties name='ips' beanType='com.fensaro.apitef.config.InetAddress'> \n");
			fWrite.write("     <bean> \n");
			// host is written into the XML without escaping. A quote or '<' typed in the Host
			// field breaks the file, because that field has no character filter.
			fWrite.write("      <property name='host' value='" + host + "' /> \n");
			fWrite.write("      <property name='port' value='1996' /> \n");
			fWrite.write("     </bean> \n");
			fWrite.write("   </properties> \n");
			fWrite.write("</clientCTF>");
			fWrite.flush();
			fWrite.close();
		} catch (IOException e) {
			this.logger.error("Erro na criacao do arquivo "+ this.PATH_FILE_PARAMETROS_CTF +": " + e.getMessage());
		}
	}

	/** 
	 * Metodo responsavel pela criacao do combo da porta serial (PIN).
	 * 
	 * @return Um JComboBox.
	 */
	private JComboBox getComboPortaSerial() {
		if (comboPortaSerial == null) {
			// The same list of COM1 to COM9 is used for both combos. The default selection is
			// COM1.
			Vector vector = new Vector();

			vector.add("COM1");
			vector.add("COM2");
			vector.add("COM3");
			vector.add("COM4");
			vector.add("COM5");
			vector.add("COM6");
			vector.add("COM7");
			vector.add("COM8");
			vector.add("COM9");

			comboPortaSerial = new JComboBox<Object>(vector);
			comboPortaSerial.setBounds(new Rectangle(10, 170, 94, 22));
		}
		return comboPortaSerial;
	}

	/** 
	 * Metodo responsavel pela criacao do combo da porta serial (Scanner).
	 * 
	 * @return Um JComboBox.
	 */
	private JComboBox getComboScanner() {
		if (comboScanner == null) {
			Vector vector = new Vector();

			vector.add("COM1");
			vector.add("COM2");
			vector.add("COM3");
			vector.add("COM4");
			vector.add("COM5");
			vector.add("COM6");
			vector.add("COM7");
			vector.add("COM8");
			vector.add("COM9");

			comboScanner = new JComboBox<Object>(vector);
			comboScanner.setSize(new Dimension(94, 22));
			comboScanner.setLocation(new Point(141, 170));
		}
		return comboScanner;
	}

	/**
	 * Controle dos eventos de acoes realizados no frame de configuração.
	 * <br /> Clicou no botão <b>OK</b>, grava as configurações e fecha a
	 * aplicação.
	 * <br /> Clicou no botão <b>Cancelar</b>, fecha a configuracao.
	 * 
	 * @param event acoes geradas nos botoes.
	 */
	public void actionPerformed(ActionEvent event) {
		// Ok writes both files only when all four fields are non-blank after trimming. The
		// untrimmed text is what gets saved.
		if (event.getSource() == buttonConfirmar) {
			if (!(getFieldEstabelecimento().getText().trim().length() == 0
				   || getFieldLoja().getText().trim().length() == 0
				   || getFieldTerminal().getText().trim().length() == 0
				   || getFieldHost().getText().trim().length() == 0)) {
				createConfigPerifericos(
						(String)this.getComboPortaSerial().getSelectedItem(),
						(String)this.getComboScanner().getSelectedItem());
				
				createConfigClienteCTF(
						getFieldEstabelecimento().getText(),
						getFieldLoja().getText(),
						getFieldTerminal().getText(),
						getFieldHost().getText());
				// The process exits even if a write failed, because those errors are only logged.
				System.exit(0);
			} else {
				JOptionPane.showMessageDialog(this, "Todos os parametros s\u00e3o de preenchimento obrigat\u00f3rio.");
			}
		} else if (event.getSource() == buttonCancelar) {
			System.exit(0);
		}
	}

	/**
	 * Controle do evento de digitar em um campo de digitacao.
	 * 
	 * @param event eventos de entrada de dados no campo.
	 */
	public void keyTyped(KeyEvent event) {
		// Every field except host accepts only digits, backspace and '.'. A '.' can still end up
		// in estabelecimento, loja or terminal.
		if (event.getSource() != this.fieldHost) {
			if (!Character.isDigit(event.getKeyChar())
				&& event.getKeyChar() != KeyEvent.VK_BACK_SPACE
				&& event.getKeyChar() != '.') {
				event.consume();
			}
		}

		// Typing stops at 5, 4 and 3 characters, which are the widths used when padding. Text
		// pasted in is not limited.
		if (event.getSource() == this.fieldEstabelecimento) {
			if (((JTextField) event.getSource()).getText().length() == 5) {
				if (event.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
					event.consume();
				}
			}
		} else if (event.getSource() == this.fieldLoja) {
			if (((JTextField) event.getSource()).getText().length() == 4) {
				if (event.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
					event.consume();
				}
			}
		} else if (event.getSource() == this.fieldTerminal) {
			if (((JTextField) event.getSource()).getText().length() == 3) {
				if (event.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
					event.consume();
				}
			}
		}
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

}
