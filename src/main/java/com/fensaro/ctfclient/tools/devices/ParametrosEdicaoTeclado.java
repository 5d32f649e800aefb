/*
 * Holds the settings of one keyboard entry field and formats the user's input against a mask
 * string. setParametros stores the settings, builds tables of each editable position's type and
 * display column, and checks any default value by formatting it. apliqueMascara, monteValorVazio,
 * monteValorDefault and removaDefaults then work on a char array with one slot per editable mask
 * position, where unfilled slots hold the *_DEFAULT placeholders. The emEdicao flag and this
 * object's monitor coordinate callers: setParametros blocks until setEmEdicao(false) is called.
 * Each setParametros call also clears the password character set by ativeSenha.
 */
package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.excecoes.ExcecaoMascaraInvalida;
import com.fensaro.ctfclient.excecoes.ExcecaoMascaraNaoAplicavel;

public class ParametrosEdicaoTeclado {
  /**
   * Placeholder values stored in an input slot the user has not filled: ALPHA_DEFAULT for '@'
   * slots, CARAC_DEFAULT for '&' slots and DIGITO_DEFAULT for 'Z' and '9' slots.
   * CARAC_SENHA_DEFAULT as caractereSenha means no password masking.
   */
  public static final char ALPHA_DEFAULT = '\u00ac';
  public static final char CARAC_DEFAULT = '\u00ab';
  public static final char CARAC_SENHA_DEFAULT = '\u00aa';
  public static final char DIGITO_DEFAULT = '\u00ad';
  /**
   * Mask codes for an editable position: '@' takes a letter, digit or space and is shown
   * uppercased, '&' takes any character, 'Z' takes a digit and is blanked while leading and empty,
   * '9' takes a digit and shows '0' by default when empty. In the mask, '/' makes the next
   * character literal, '#x' sets the fill for the next empty position, and ',' and '.' print the
   * decimal and thousands separators.
   */
  private static final char MASK_ALFA_NUMERIC = '@';
  private static final char MASK_CASE_SENSITIVE = '&';
  private static final char MASK_MONETARY = 'Z';
  private static final char MASK_NUMERIC = '9';
  private static final int maxFinalizadoras = 200;
  private boolean aceitaZerosEsquerda;
  private boolean autoSkip;
  /**
   * The mask as chars; testePosicaoMascara and getTamanhoEntrada read it, so it must be refreshed
   * from mascara first, which inicializeMascaras does.
   */
  private char[] bufferMascara;
  private char caractereSenha;
  private int colunaEdicao;
  private int colunaMensagem;
  private boolean emEdicao;
  private boolean limparDisplayAoDefinir;
  private int linhaEdicao;
  private int linhaMensagem;
  private String mascara;
  /**
   * Type code of each editable position, in order, with one entry per slot of an input array.
   */
  private char[] mascarasBuffer;
  /**
   * Column of each editable position in the formatted string, counting the separator lengths; see
   * inicializeMascaras.
   */
  private int[] mascarasPosicoes;
  private String mensagemPrompt;
  private boolean modoEdicaoTeclado;
  /**
   * How many leading entries of teclasFinalizadoras are set; setParametros caps it at 200.
   */
  public int numFinalizadoras;
  private String separadorDecimal;
  private boolean separadorDecimalObrigatorio;
  private String separadorMilhares;
  private char[] valorDefault;
  private String valorDefaultString;
  /**
   * Fixed 200-slot store; only the first numFinalizadoras entries belong to the current settings,
   * and entries past that are not cleared.
   */
  private final String[] teclasFinalizadoras = new String[200];

  /**
   * Delegates to the full setParametros with the finalizer count taken from the array length; a
   * default value the mask rejects makes construction fail with ExcecaoMascaraInvalida.
   */
  public ParametrosEdicaoTeclado(boolean pAceitaZerosEsquerda, boolean pSeparadorDecimalObrigatorio, boolean pModoNumerico, String pMascara, int pLinhaEdicao, int pColunaEdicao, String pSeparadorDecimal, String pSeparadorMilhares, boolean pAutoSkip, String pMensagemPrompt, int pLinhaMensagem, int pColunaMensagem, String pValorDefault, String[] pTeclasFinalizadoras, boolean pLimparDisplayAoDefinir) throws ExcecaoMascaraInvalida {
    this.setParametros(pAceitaZerosEsquerda, pSeparadorDecimalObrigatorio, pModoNumerico, pMascara, pLinhaEdicao, pColunaEdicao, pSeparadorDecimal, pSeparadorMilhares, pAutoSkip, pMensagemPrompt, pLinhaMensagem, pColunaMensagem, pValorDefault, pTeclasFinalizadoras, pLimparDisplayAoDefinir);
  }

  /**
   * Builds the display string by walking the mask once and consuming one input slot per editable
   * position. With no editable positions the raw mask is returned; with a null array or a length
   * other than getTamanhoEntrada the result is null. Example with separadorMilhares ".": mask
   * "Z.ZZ9" and slots {DIGITO_DEFAULT, DIGITO_DEFAULT, '4', '5'} give three spaces then "45".
   */
  public String apliqueMascara(char[] pConteudoNumerico) throws ExcecaoMascaraNaoAplicavel {
    StringBuilder mResultado = null;
    if (!this.getPossuiCampoEditavel()) {
      mResultado = new StringBuilder(this.mascara);
    } else if (pConteudoNumerico != null && this.getTamanhoEntrada() == pConteudoNumerico.length) {
      mResultado = new StringBuilder();
      boolean mPularLiteral = false;
      boolean mObterCaracSubstituicao = false;
      int mNumChar = 0;
      // True while the preceding 'Z' positions, and separators between them, are all still empty;
      // any position other than 'Z' or a separator sets it back to true at the end of the loop
      // body.
      boolean mZeroEsquerdaPermitido = true;
      char mCaracSubstituicao = ' ';
      for(int i = 0; i < this.mascara.length(); ++i) {
        char mMascaraChar = this.bufferMascara[i];

        // The character after '/' is copied verbatim even when it is a mask code.
        if (mPularLiteral) {
          mPularLiteral = false;
          mResultado.append(mMascaraChar);
        } else if (mMascaraChar == '/') {
          mPularLiteral = true;
          mZeroEsquerdaPermitido = true;
          mCaracSubstituicao = ' ';
        } else if (mMascaraChar == '#') {
          mObterCaracSubstituicao = true;
          continue;
        } else if (mObterCaracSubstituicao) {
          mObterCaracSubstituicao = false;
          mCaracSubstituicao = mMascaraChar;
          continue;
        } else {
          char mCaracUsuario = pConteudoNumerico[mNumChar];
          if (mMascaraChar == 'Z') {
            if (!this.isDigit(mCaracUsuario) && mCaracUsuario != '\u00ad') {
              throw new ExcecaoMascaraNaoAplicavel();
            }

            // An empty 'Z' while no digit has appeared yet is blanked or gets the '#' fill; once a
            // digit is shown the flag drops, so later 'Z' slots print their slot content.
            if (mZeroEsquerdaPermitido && mCaracUsuario == '\u00ad') {
              mResultado.append(this.getCaractereSubstituicao('Z', false, mCaracSubstituicao));
              mCaracSubstituicao = ' ';
            } else {
              // When ativeSenha has set a password character, each filled slot is displayed as
              // that character instead of its value.
              if (this.caractereSenha != '\u00aa') {
                mResultado.append(this.caractereSenha);
              } else {
                mResultado.append(mCaracUsuario);
              }

              mZeroEsquerdaPermitido = false;
            }

            ++mNumChar;
            // the leading-zero state carries over to the next position
            continue;
          } else if (mMascaraChar == '9') {
            if (!this.isDigit(mCaracUsuario) && mCaracUsuario != '\u00ad') {
              throw new ExcecaoMascaraNaoAplicavel();
            }

            if (mCaracUsuario != '\u00ad') {
              if (this.caractereSenha != '\u00aa') {
                mResultado.append(this.caractereSenha);
              } else {
                mResultado.append(mCaracUsuario);
              }
            } else {
              mResultado.append(this.getCaractereSubstituicao('9', false, mCaracSubstituicao));
              mCaracSubstituicao = ' ';
            }

            ++mNumChar;
          } else if (mMascaraChar == '@') {
            // '@' rejects punctuation; letters are shown uppercased, and the placeholder is
            // unaffected by toUpperCase in the comparison below.
            if (!this.isAlphaNumeric(mCaracUsuario) && mCaracUsuario != '\u00ac') {
              throw new ExcecaoMascaraNaoAplicavel();
            }

            mCaracUsuario = Character.toUpperCase(mCaracUsuario);
            if (mCaracUsuario != '\u00ac') {
              if (this.caractereSenha != '\u00aa') {
                mResultado.append(this.caractereSenha);
              } else {
                mResultado.append(mCaracUsuario);
              }
            } else {
              mResultado.append(this.getCaractereSubstituicao('@', false, mCaracSubstituicao));
              mCaracSubstituicao = ' ';
            }

            ++mNumChar;
          } else if (mMascaraChar == '&') {
            // '&' applies no character check, only the placeholder test.
            if (mCaracUsuario != '\u00ab') {
              if (this.caractereSenha != '\u00aa') {
                mResultado.append(this.caractereSenha);
              } else {
                mResultado.append(mCaracUsuario);
              }
            } else {
              mResultado.append(this.getCaractereSubstituicao('&', false, mCaracSubstituicao));
              mCaracSubstituicao = ' ';
            }

            ++mNumChar;
          } else if (mMascaraChar == ',') {
            // separator between blank leading 'Z' positions is shown as a space
            if (!mZeroEsquerdaPermitido || (i <= 0 || i >= this.mascara.length() - 1 || this.bufferMascara[i - 1] != 'Z' || this.bufferMascara[i + 1] != 'Z' && this.bufferMascara[i + 1] != '9')) {
              mResultado.append(this.separadorDecimal);
            } else if (mNumChar > 0) {
              if (pConteudoNumerico[mNumChar - 1] == '\u00ad') {
                mResultado.append(" ");
              } else {
                mResultado.append(this.separadorDecimal);
              }
            } else {
              mResultado.append(this.separadorDecimal);
            }
            continue;
          } else if (mMascaraChar == '.') {
            if (!mZeroEsquerdaPermitido || (i <= 0 || i >= this.mascara.length() - 1 || this.bufferMascara[i - 1] != 'Z' || this.bufferMascara[i + 1] != 'Z' && this.bufferMascara[i + 1] != '9')) {
              mResultado.append(this.separadorMilhares);
            } else if (mNumChar > 0) {
              if (pConteudoNumerico[mNumChar - 1] == '\u00ad') {
                mResultado.append(" ");
              } else {
                mResultado.append(this.separadorMilhares);
              }
            } else {
              mResultado.append(this.separadorMilhares);
            }
            continue;
          } else {
            mResultado.append(mMascaraChar);
          }
        }

        // Literals, escapes and the '9', '@' and '&' positions end any run of leading 'Z'
        // positions.
        mZeroEsquerdaPermitido = true;
      }
    }

    return mResultado != null ? mResultado.toString() : null;
  }

  /**
   * A null string throws NullPointerException from toCharArray rather than returning null.
   */
  public String apliqueMascara(String pConteudoNumerico) throws ExcecaoMascaraNaoAplicavel {
    return this.apliqueMascara(pConteudoNumerico.toCharArray());
  }

  /**
   * True only when the loop reaches the last position without meeting a type other than 'Z' or
   * '9'; the labeled break leaves the result false at the first other type.
   */
  public boolean getMascaraTipoNumerica() {
    // an empty mask counts as numeric
    boolean mResposta = this.mascarasBuffer.length == 0;

    posicoes:
    for(int i = 0; i < this.mascarasBuffer.length; ++i) {
      switch(this.mascarasBuffer[i]) {
        case '9':
        case 'Z':
          break;
        default:
          break posicoes;
      }

      if (i == this.mascarasBuffer.length - 1) {
        mResposta = true;
      }
    }

    return mResposta;
  }

  /**
   * Counts slots holding a real character, skipping the three placeholder values; the array length
   * is not checked against the mask. Example: {DIGITO_DEFAULT, '1', '2'} gives 2.
   */
  public int getNumCaracteresDigitados(char[] pConteudoNumerico) {
    int resposta = 0;

    for(int i = 0; i < pConteudoNumerico.length; ++i) {
      char mCaractereUsuario = pConteudoNumerico[i];
      if (mCaractereUsuario != '\u00ad' && mCaractereUsuario != '\u00ac' && mCaractereUsuario != '\u00ab') {
        ++resposta;
      }
    }

    return resposta;
  }

  /**
   * Counts the run of 'Z'/'9' right after the first unescaped ','; returns 0 when the mask has
   * none. Example: "ZZ9,99" yields 2, and "9/,99" yields 0 because the escaped comma is skipped.
   */
  public int getNumCasasDecimais() {
    int mResposta = 0;
    boolean mLiteral = false;
    int i = 0;

    while(i < this.bufferMascara.length) {
      if (mLiteral) {
        mLiteral = false;
      } else {
        char mMascaraChar = this.bufferMascara[i];
        if (mMascaraChar == '/') {
          mLiteral = true;
        } else if (mMascaraChar == ',') {
          // Phase one stops just past the comma, leaving i at the first decimal position.
          ++i;
          break;
        }
      }

      ++i;
    }

    // Phase two stops at the first character that is not a digit code, so a literal or '#' pair
    // ends the count.
    while(i < this.bufferMascara.length) {
      char mMascaraChar = this.bufferMascara[i];
      if (mMascaraChar != 'Z' && mMascaraChar != '9') {
        break;
      }

      ++mResposta;
      ++i;
    }

    return mResposta;
  }

  /**
   * Maps a slot's type to its placeholder: 'Z' and '9' give DIGITO_DEFAULT, '@' gives
   * ALPHA_DEFAULT and '&' gives CARAC_DEFAULT. An out-of-range index is treated as '&' and yields
   * CARAC_DEFAULT.
   */
  public char getPosicaoValorInicial(int pPosicao) {
    char mResposta = MASK_CASE_SENSITIVE;
    if (pPosicao >= 0 && pPosicao < this.mascarasBuffer.length) {
      mResposta = this.mascarasBuffer[pPosicao];
    }

    if (mResposta != 'Z' && mResposta != '9') {
      if (mResposta == MASK_CASE_SENSITIVE) {
        mResposta = '\u00ab';
      } else if (mResposta == MASK_ALFA_NUMERIC) {
        mResposta = '\u00ac';
      }
    } else {
      mResposta = '\u00ad';
    }

    return mResposta;
  }

  /**
   * False when the mask holds only literals, separators or escaped codes.
   */
  public boolean getPossuiCampoEditavel() {
    return this.getTamanhoEntrada() != 0;
  }

  /**
   * Counts the unescaped 'Z', '9', '&' and '@' in the mask, reading bufferMascara as last set by
   * inicializeMascaras.
   */
  public int getTamanhoEntrada() {
    int mResposta = 0;

    for(int mCount = 0; mCount < this.mascara.length(); ++mCount) {
      if (this.testePosicaoMascara(mCount)) {
        ++mResposta;
      }
    }

    return mResposta;
  }

  /**
   * Rebuilds bufferMascara first because getTamanhoEntrada reads it, then sizes and fills
   * mascarasBuffer and mascarasPosicoes. Example with separadorDecimal ",": mask "99,99" gives
   * types {'9','9','9','9'} and columns {0,1,3,4}.
   */
  private void inicializeMascaras() {
    this.bufferMascara = this.mascara.toCharArray();
    int mNumEntradas = this.getTamanhoEntrada();
    this.mascarasBuffer = new char[mNumEntradas];
    this.mascarasPosicoes = new int[mNumEntradas];
    boolean mCarEscape = false;
    int mPosicaoMascara = 0;
    int mPosicaoValor = 0;

    for(int i = 0; i < this.bufferMascara.length; ++i) {
      // The escaped character takes one display column but is never an input slot; the '/' itself
      // takes none.
      if (mCarEscape) {
        ++mPosicaoValor;
        mCarEscape = false;
      } else {
        char mMascaraChar = this.bufferMascara[i];
        if (mMascaraChar == '/') {
          mCarEscape = true;
        } else if (mMascaraChar == ',') {
          // Separators advance by their configured length, which is zero when the separator was
          // given as null.
          mPosicaoValor += this.separadorDecimal.length();
        } else if (mMascaraChar == '.') {
          mPosicaoValor += this.separadorMilhares.length();
        } else {
          if (this.testePosicaoMascara(i)) {
            this.mascarasBuffer[mPosicaoMascara] = this.bufferMascara[i];
            this.mascarasPosicoes[mPosicaoMascara] = mPosicaoValor;
            ++mPosicaoMascara;
          }

          ++mPosicaoValor;
        }
      }
    }

  }

  /**
   * Spaces count as alphanumeric, so '@' slots accept a blank.
   */
  private boolean isAlphaNumeric(char pCaractere) {
    return Character.isLetter(pCaractere) || Character.isSpaceChar(pCaractere) || this.isDigit(pCaractere);
  }

  /**
   * A letter also passes isAlphaNumeric, so this returns true for every character and '&' slots
   * accept anything.
   */
  private boolean isCaseSensitive(char pCaractere) {
    return !Character.isLetter(pCaractere) || this.isAlphaNumeric(pCaractere);
  }

  private boolean isDigit(char pCaractere) {
    return Character.isDigit(pCaractere);
  }

  /**
   * Starts from the empty value and overlays valorDefault. A non-numeric mask, or keyboard mode
   * off, copies it left-aligned; an all-digit mask in keyboard mode right-aligns it from the last
   * slot. Example: mask "ZZ9,99" in keyboard mode with default "123" gives {DIGITO_DEFAULT,
   * DIGITO_DEFAULT, '1', '2', '3'}. valorDefault must not be longer than the slot count.
   */
  public char[] monteValorDefault() {
    char[] mResposta = this.monteValorVazio();
    if (this.valorDefault != null) {
      boolean usuarioPodeMudarPosicao = !this.getMascaraTipoNumerica() | !this.modoEdicaoTeclado;
      if (usuarioPodeMudarPosicao) {
        for(int i = 0; i < this.valorDefault.length; ++i) {
          mResposta[i] = this.valorDefault[i];
        }
      } else if (this.separadorDecimalObrigatorio) {
        for(int i = 0; i < this.valorDefault.length; ++i) {
          mResposta[mResposta.length - 1 - i] = this.valorDefault[this.valorDefault.length - 1 - i];
        }
      } else {
        for(int i = 0; i < this.valorDefault.length; ++i) {
          mResposta[mResposta.length - 1 - i] = this.valorDefault[this.valorDefault.length - 1 - i];
        }
      }
    }

    return mResposta;
  }

  /**
   * One placeholder per editable position, chosen by getPosicaoValorInicial.
   */
  public char[] monteValorVazio() {
    char[] mResposta = new char[this.mascarasBuffer.length];

    for(int i = 0; i < mResposta.length; ++i) {
      mResposta[i] = this.getPosicaoValorInicial(i);
    }

    return mResposta;
  }

  /**
   * Returns a new array in which placeholders become the fill chosen by getCaractereSubstituicao
   * for pCaractereLogico, and a placeholder that does not match its slot type becomes '*'. Null
   * input or input of the wrong length is returned unchanged. The mask is walked alongside the
   * slots to find any '#x' fill just before each slot.
   */
  protected char[] removaDefaults(char[] pConteudoNumerico, boolean pCaractereLogico) {
    if (pConteudoNumerico != null && pConteudoNumerico.length == this.mascarasBuffer.length) {
      char[] mResposta = new char[pConteudoNumerico.length];
      int mPosicaoMascara = 0;

      for(int i = 0; i < pConteudoNumerico.length; ++i) {
        // A '/' pair before a slot is stepped over as one unit.
        if (this.bufferMascara[mPosicaoMascara] == '/') {
          mPosicaoMascara += 2;
        }

        char mCaracSubstituicao;
        if (this.bufferMascara[mPosicaoMascara] == '#') {
          mCaracSubstituicao = this.bufferMascara[mPosicaoMascara + 1];
          mPosicaoMascara += 2;
        } else {
          mCaracSubstituicao = ' ';
        }

        ++mPosicaoMascara;
        char mCaracUsuario = pConteudoNumerico[i];
        if (mCaracUsuario == '\u00ad') {
          if (this.mascarasBuffer[i] == 'Z') {
            mResposta[i] = this.getCaractereSubstituicao('Z', pCaractereLogico, mCaracSubstituicao);
          } else if (this.mascarasBuffer[i] == '9') {
            mResposta[i] = this.getCaractereSubstituicao('9', pCaractereLogico, mCaracSubstituicao);
          } else {
            mResposta[i] = '*';
          }
        } else if (mCaracUsuario == '\u00ac') {
          if (this.mascarasBuffer[i] == '@') {
            mResposta[i] = this.getCaractereSubstituicao('@', pCaractereLogico, mCaracSubstituicao);
          } else {
            mResposta[i] = '*';
          }
        } else if (mCaracUsuario == '\u00ab') {
          if (this.mascarasBuffer[i] == '&') {
            mResposta[i] = this.getCaractereSubstituicao('&', pCaractereLogico, mCaracSubstituicao);
          } else {
            mResposta[i] = '*';
          }
        } else {
          mResposta[i] = mCaracUsuario;
        }
      }

      pConteudoNumerico = mResposta;
    }

    return pConteudoNumerico;
  }

  /**
   * Changes mask, prompt and finalizer keys while keeping the other settings, and re-checks the
   * stored default against the new mask.
   */
  public synchronized void setParametros(String pMascara, String pMensagemPrompt, String[] pTeclasFinalizadoras) throws ExcecaoMascaraInvalida {
    this.setParametros(this.aceitaZerosEsquerda, this.separadorDecimalObrigatorio, this.modoEdicaoTeclado, pMascara, this.linhaEdicao, this.colunaEdicao, this.separadorDecimal, this.separadorMilhares, this.autoSkip, pMensagemPrompt, this.linhaMensagem, this.colunaMensagem, this.valorDefaultString, pTeclasFinalizadoras, pTeclasFinalizadoras == null ? 0 : pTeclasFinalizadoras.length, this.limparDisplayAoDefinir);
  }

  /**
   * Replaces every setting and rebuilds the mask tables. Null strings become empty strings, and at
   * most 200 finalizer keys are copied.
   */
  public synchronized void setParametros(boolean pAceitaZerosEsquerda, boolean pSeparadorDecimalObrigatorio, boolean pModoNumerico, String pMascara, int pLinhaEdicao, int pColunaEdicao, String pSeparadorDecimal, String pSeparadorMilhares, boolean pAutoSkip, String pMensagemPrompt, int pLinhaMensagem, int pColunaMensagem, String pValorDefault, String[] pTeclasFinalizadoras, int pNumFinalizadoras, boolean pLimparDisplayAoDefinir) throws ExcecaoMascaraInvalida {
    // The flag is rechecked after each wakeup from setEmEdicao; an interrupt is swallowed and the
    // wait resumes.
    while(this.isEmEdicao()) {
      try {
        this.wait();
      } catch (InterruptedException e) {
      }
    }

    this.aceitaZerosEsquerda = pAceitaZerosEsquerda;
    this.separadorDecimalObrigatorio = pSeparadorDecimalObrigatorio;
    this.modoEdicaoTeclado = pModoNumerico;
    String mPrompt = pMensagemPrompt == null ? "" : pMensagemPrompt;
    this.mascara = pMascara == null ? "" : pMascara;
    this.linhaEdicao = pLinhaEdicao;
    this.colunaEdicao = pColunaEdicao;
    this.separadorDecimal = pSeparadorDecimal == null ? "" : pSeparadorDecimal;
    this.separadorMilhares = pSeparadorMilhares == null ? "" : pSeparadorMilhares;
    this.autoSkip = pAutoSkip;
    this.mensagemPrompt = mPrompt;
    this.linhaMensagem = pLinhaMensagem;
    this.colunaMensagem = pColunaMensagem;
    this.valorDefault = null;
    this.valorDefaultString = pValorDefault;
    if (pValorDefault != null) {
      this.valorDefault = pValorDefault.toCharArray();
    }

    this.numFinalizadoras = 0;
    if (pTeclasFinalizadoras != null) {
      if (pNumFinalizadoras > 200) {
        this.numFinalizadoras = 200;
      } else {
        this.numFinalizadoras = pNumFinalizadoras;
      }

      System.arraycopy(pTeclasFinalizadoras, 0, this.teclasFinalizadoras, 0, this.numFinalizadoras);
    }

    // Must run before the default check, since apliqueMascara reads bufferMascara and the slot
    // count.
    this.inicializeMascaras();
    if (this.valorDefaultString != null) {
      try {
        // Formatting the default only checks it: a character its slot type rejects is rethrown as
        // ExcecaoMascaraInvalida.
        this.apliqueMascara(this.valorDefaultString);
      } catch (ExcecaoMascaraNaoAplicavel e) {
        throw new ExcecaoMascaraInvalida();
      }
    }

    // Clears any password character, so ativeSenha must be called after each setParametros.
    this.caractereSenha = '\u00aa';
    this.limparDisplayAoDefinir = pLimparDisplayAoDefinir;
  }

  public synchronized void setParametros(boolean pAceitaZerosEsquerda, boolean pSeparadorDecimalObrigatorio, boolean pModoNumerico, String pMascara, int pLinhaEdicao, int pColunaEdicao, String pSeparadorDecimal, String pSeparadorMilhares, boolean pAutoSkip, String pMensagemPrompt, int pLinhaMensagem, int pColunaMensagem, String pValorDefault, String[] pTeclasFinalizadoras, boolean pLimparDisplayAoDefinir) throws ExcecaoMascaraInvalida {
    this.setParametros(pAceitaZerosEsquerda, pSeparadorDecimalObrigatorio, pModoNumerico, pMascara, pLinhaEdicao, pColunaEdicao, pSeparadorDecimal, pSeparadorMilhares, pAutoSkip, pMensagemPrompt, pLinhaMensagem, pColunaMensagem, pValorDefault, pTeclasFinalizadoras, pTeclasFinalizadoras == null ? 0 : pTeclasFinalizadoras.length, pLimparDisplayAoDefinir);
  }

  /**
   * True when the mask character is an editable code not escaped by '/'. Example: "/9" gives
   * false, while "//9" gives true because the second slash is itself escaped.
   */
  private boolean testePosicaoMascara(int pIndice) {
    boolean mResposta = false;
    if (pIndice >= 0 && pIndice < this.mascara.length()) {
      char mCaractereMascara = this.bufferMascara[pIndice];
      if (mCaractereMascara == 'Z' || mCaractereMascara == '9' || mCaractereMascara == '&' || mCaractereMascara == '@') {
        mResposta = true;
      }

      // each preceding '/' toggles whether the character is escaped
      if (mResposta && pIndice > 0) {
        for(int i = pIndice - 1; i >= 0 && this.bufferMascara[i] == '/'; --i) {
          mResposta = !mResposta;
        }
      }
    }

    return mResposta;
  }

  /**
   * Checks a typed character against the type of slot posicao: 'Z' and '9' need a digit, '@' a
   * letter, digit or space, '&' anything; an out-of-range slot rejects.
   */
  public boolean testePosicaoMascara(int posicao, char c) {
    if (posicao >= 0 && posicao < this.mascarasBuffer.length) {
      char mCaractereMascara = this.mascarasBuffer[posicao];
      return mCaractereMascara == 'Z' ? this.isDigit(c) : (mCaractereMascara == '9' ? this.isDigit(c) : (mCaractereMascara == '@' ? this.isAlphaNumeric(c) : (mCaractereMascara == '&' ? this.isCaseSensitive(c) : false)));
    } else {
      return false;
    }
  }

  /**
   * Replaces only the finalizer keys, but the whole setup runs again, so it also waits for editing
   * to end and clears the password character.
   */
  public synchronized void setParametros(String[] pTeclasFinalizadoras) throws ExcecaoMascaraInvalida {
    this.setParametros(this.aceitaZerosEsquerda, this.separadorDecimalObrigatorio, this.modoEdicaoTeclado, this.mascara, this.linhaEdicao, this.colunaEdicao, this.separadorDecimal, this.separadorMilhares, this.autoSkip, this.mensagemPrompt, this.linhaMensagem, this.colunaMensagem, this.valorDefaultString, pTeclasFinalizadoras, pTeclasFinalizadoras == null ? 0 : pTeclasFinalizadoras.length, this.limparDisplayAoDefinir);
  }

  /**
   * notifyAll wakes setParametros calls waiting for the edit to finish.
   */
  public synchronized void setEmEdicao(boolean value) {
    this.emEdicao = value;
    this.notifyAll();
  }

  /**
   * Picks the fill for an empty slot. For display, when pCaractereLogico is false, the fill is
   * blank while a password character is active, and otherwise the '#' fill, else '0' for '9', else
   * space. For the logical value the '#' fill wins, else '0' for '9', '0' for 'Z' in keyboard
   * mode, else space. Example: an empty 'Z' with no '#' shows a space but reads as '0' in keyboard
   * mode.
   */
  private char getCaractereSubstituicao(char pTipoMascaraChar, boolean pCaractereLogico, char pCaracSubstituicao) {
    char mCaracSubstituicao = ' ';
    if (!pCaractereLogico) {
      if (this.caractereSenha == '\u00aa') {
        if (pCaracSubstituicao != ' ') {
          mCaracSubstituicao = pCaracSubstituicao;
        } else if (pTipoMascaraChar == '9') {
          mCaracSubstituicao = '0';
        }
      }
    } else {
      if (pCaracSubstituicao != ' ') {
        mCaracSubstituicao = pCaracSubstituicao;
      } else if (pTipoMascaraChar != 'Z') {
        if (pTipoMascaraChar == '9') {
          mCaracSubstituicao = '0';
        }
      } else if (this.modoEdicaoTeclado) {
        mCaracSubstituicao = '0';
      }
    }

    return mCaracSubstituicao;
  }

  /**
   * Takes effect until the next setParametros, which resets it; passing CARAC_SENHA_DEFAULT turns
   * masking off.
   */
  public void ativeSenha(char pCaractere) {
    this.caractereSenha = pCaractere;
  }

  public boolean getAceitaZerosEsquerda() {
    return this.aceitaZerosEsquerda;
  }

  public boolean getAutoSkip() {
    return this.autoSkip;
  }

  public char getCaractereSenha() {
    return this.caractereSenha;
  }

  public int getColunaEdicao() {
    return this.colunaEdicao;
  }

  public int getColunaMensagem() {
    return this.colunaMensagem;
  }

  public boolean getLimparDisplayAoDefinir() {
    return this.limparDisplayAoDefinir;
  }

  public int getLinhaEdicao() {
    return this.linhaEdicao;
  }

  public int getLinhaMensagem() {
    return this.linhaMensagem;
  }

  public String getMascara() {
    return this.mascara;
  }

  public String getMensagemPrompt() {
    return this.mensagemPrompt;
  }

  public boolean getModoNumerico() {
    return this.modoEdicaoTeclado;
  }

  public int getNumFinalizadoras() {
    return this.numFinalizadoras;
  }

  public String getSeparadorDecimal() {
    return this.separadorDecimal;
  }

  public boolean getSeparadorDecimalObrigatorio() {
    return this.separadorDecimalObrigatorio;
  }

  public String getSeparadorMilhares() {
    return this.separadorMilhares;
  }

  /**
   * Returns the internal 200-slot array; only the first getNumFinalizadoras entries are current.
   */
  public String[] getTeclasFinalizadoras() {
    return this.teclasFinalizadoras;
  }

  /**
   * Returns the internal array that monteValorDefault copies from.
   */
  public char[] getValorDefault() {
    return this.valorDefault;
  }

  public String getValorDefaultString() {
    return this.valorDefaultString;
  }

  public boolean isEmEdicao() {
    return this.emEdicao;
  }
}
