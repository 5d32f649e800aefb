/*
 * Reads receipt text files from disk into String arrays, one element per line, and can also render
 * a text message to PNG bytes. recuperaCupons builds each file path from the transaction's input
 * and output and attaches every receipt it finds to an Intent extra. getCupom(Context, ...) builds
 * the path from the stored terminal code instead. Both paths end in the private file reader, which
 * returns null for a null path, a missing file, an empty file or a read error, so callers only
 * ever check for null.
 */
package br.com.minonia.libctfclient.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import br.com.minonia.libctfclient.device.FileDevice;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class CupomUtil {

	private static final String TAG = "CupomUtil";

	public static void recuperaCupons(Intent intent, EntradaCTFClient entrada, SaidaCTFClient saida) {

		// cupom do cliente
		String[] cupom = getCupom("CUPOMCTF.1", entrada, saida);
		// An extra is added only when its file exists and has lines, so the receiving side must
		// treat every receipt extra as optional.
		if (cupom != null) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE", cupom);
		}

		// cupom de reimpressao do cliente
		String[] cupomReimpressao = getCupom("CUPOMCTF.5", entrada, saida);
		if (cupomReimpressao != null) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE_REIMPRESSAO", cupomReimpressao);
		}

		// cupom do estabelecimento
		cupom = getCupom("CUPOMCTF.2", entrada, saida);
		if (cupom != null) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO", cupom);
		}

		// cupom de reimpressao do estabelecimento
		cupomReimpressao = getCupom("CUPOMCTF.6", entrada, saida);
		if (cupomReimpressao != null) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO_REIMPRESSAO", cupomReimpressao);
		}

		// cupom reduzido
		cupom = getCupom("REDUZIDO.1", entrada, saida);
		if (cupom != null) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_REDUZIDO", cupom);
		}
	}

	private static String[] getCupom(String cupom, EntradaCTFClient entrada, SaidaCTFClient saida) {

		try {
			// The path is the working directory, then establishment and store joined together,
			// then a dot and the terminal, then a separator and the file name.
			String path = ControladorConfCTFClient.getDiretorioTrabalho() + saida.getEstabelecimento() +
					saida.getLoja() + "." + saida.getTerminal() + File.separator + cupom;

			// The transaction number is appended after the file name, completed to width 2 with
			// '0' on the left.
			path = path + com.fensaro.ctfclient.tools.util.StringUtil.completaString("" + entrada.getNumeroTransacao(), 2, '0', com.fensaro.ctfclient.tools.util.StringUtil.COMPLETAR_ESQUERDA);

			return CupomUtil.getCupom(path);

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Recupera o cupom para passar extra sobre a intent.
	 */
	public static String[] getCupom(Context context, String cupom, int sequencia) {
		
		String path = CupomUtil.getPathCupom(context, cupom, sequencia);
		
		// A null path is only logged here; the reader below then returns null, so the caller still
		// gets null.
		if (path == null) {
			Log.e(TAG, "path para cupons invalido.");
		}
		
		return CupomUtil.getCupom(path);
	}
	
	public static String getPathCupom(Context context, String cupom, int sequencia) {
		
		// The working directory is set before getBin is read, so the directory reflects this
		// context.
		FileDevice.INSTANCE.setDefaultWorkdir(context);

		String diretorio = FileDevice.INSTANCE.getBin();

		// tem o codigo do terminal?
		String terminal = PrefsUtil.getTerminal(context);

		if (terminal == null) {
			Log.w(TAG, "codigo de terminal invalido para formatacao do path do cupom");
			return null;
		}
		
		// The terminal code is cut into characters 0-4 and 5-8, then a dot, then the rest from
		// index 9. For example, "AAAAABBBBCCC" becomes "AAAAABBBB.CCC". A code shorter than 9
		// characters throws StringIndexOutOfBoundsException, and this method does not catch it.
		String path = diretorio + terminal.substring(0,5) + terminal.substring(5,9) +
				"." + terminal.substring(9) + File.separator + cupom;
		
		// The sequence is appended after the file name, completed to width 2 with '0' on the left,
		// like the transaction number in the other overload.
		path = path + com.fensaro.ctfclient.tools.util.StringUtil.completaString("" + sequencia, 2, '0', com.fensaro.ctfclient.tools.util.StringUtil.COMPLETAR_ESQUERDA);

		return path;
	}

	private static String[] getCupom(String path) {
		
		if (path == null) {
			return null;
		}

		String linha = null;
		List<String> itens = new ArrayList<String>();
		FileReader fr = null;
		BufferedReader br = null;

		try {
			File arquivo = new File(path);
			
			// A missing file leaves the list empty, which leads to the null return below.
			if (arquivo.exists()) {

				fr = new FileReader(arquivo);
				br = new BufferedReader(fr);

				while ((linha = br.readLine()) != null) {
					itens.add(linha);
				}

				br.close();
				fr.close();
			}		
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		// An empty file and a missing file both give null rather than an empty array.
		if (itens.isEmpty()) {
			return null;
		} else {
			String[] cupons = new String[itens.size()];
			int i = 0;
			for (String s : itens) {
				cupons[i++] = s;
			}
			return cupons;
		}
	}

	/**
	 * Renders the message as white, anti-aliased, 20 px left-aligned text on a transparent
	 * ARGB_8888 bitmap and returns it as PNG bytes.
	 */
	public static byte[] bitmap(String message) {

		Rect rect = new Rect();

		TextPaint paint = new TextPaint() {
			{
				setColor(Color.WHITE);
				setTextAlign(Paint.Align.LEFT);
				setTextSize(20f);
				setAntiAlias(true);
			}
		};

		int textWidth;
		int textHeight;
		int maxLineWidth = -1;
		byte[] bitmap;
		ByteArrayOutputStream byteArrayOutputStream;

		// The layout width comes from the bounding box of the whole message.
		paint.getTextBounds(message, 0, message.length(), rect);

		StaticLayout staticLayout = new StaticLayout(message, paint, rect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

		// The bitmap is as wide as the widest laid-out line. An empty message gives width 0, and
		// Bitmap.createBitmap rejects a zero size with IllegalArgumentException.
		for (int i = 0; i < staticLayout.getLineCount(); i++) {
			if (maxLineWidth < staticLayout.getLineWidth(i)) {
				maxLineWidth = (int) staticLayout.getLineWidth(i);
			}
		}

		textWidth = maxLineWidth;
		textHeight = staticLayout.getHeight();

		Bitmap b = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
		staticLayout.draw(new Canvas(b));
		byteArrayOutputStream = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value of 100 has no effect on the output.
		b.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		bitmap = byteArrayOutputStream.toByteArray();
		// The PNG bytes are already copied out, so the bitmap's pixel memory can be released
		// before returning.
		b.recycle();

		return bitmap;

	}
}
