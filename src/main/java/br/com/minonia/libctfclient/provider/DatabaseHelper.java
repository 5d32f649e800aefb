/*
 * Wraps one SQLite table of transactions. open must run before any other method, because they all
 * use the db field it fills and would throw NullPointerException without it. Rows are addressed by
 * the autoincrement _id that insertTransacao returns. The data column is text in ddMMyyHHmmss,
 * which limparHistoricoTransacao parses to prune old rows.
 */
package br.com.minonia.libctfclient.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Historico das transacoes do CTF Client (SQLite).
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** tag para debug */
	private static final String TAG = "DatabaseHelper";

	private static final String NOME_BANCO = "ctfclient.db";

	private static final int VERSAO_BANCO = 1;

	private static final String TABELA_TRANSACAO = "transacao";

	/** formato da coluna data */
	private static final String DATA_FORMAT = "ddMMyyHHmmss";

	/**
	 * Every column but _id accepts null, and data holds the date as formatted text rather than a
	 * number, so age checks must parse it.
	 */
	private static final String CRIA_TABELA_TRANSACAO = "CREATE TABLE " + TABELA_TRANSACAO + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "status TEXT, "
			+ "cod_operacao_ctfclient INTEGER, "
			+ "cod_operacao_ctf TEXT, "
			+ "valor REAL, "
			+ "parcelas INTEGER, "
			+ "data TEXT, "
			+ "display TEXT, "
			+ "cod_retorno INTEGER, "
			+ "cod_erro TEXT, "
			+ "cod_aprovacao TEXT, "
			+ "cod_resp TEXT, "
			+ "nsu_ctf INTEGER, "
			+ "nsu_autorizadora TEXT, "
			+ "cartao TEXT, "
			+ "bandeira TEXT, "
			+ "pagamento_id INTEGER)";

	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, NOME_BANCO, null, VERSAO_BANCO);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CRIA_TABELA_TRANSACAO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored history is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABELA_TRANSACAO);
		onCreate(db);
	}

	/**
	 * Abre a base para leitura e escrita.
	 */
	public void open() {
		this.db = getWritableDatabase();
	}

	/**
	 * Insere uma transacao.
	 *
	 * @return id da transacao, ou -1 em caso de erro
	 */
	public long insertTransacao(ContentValues valores) {
		return this.db.insert(TABELA_TRANSACAO, null, valores);
	}

	/**
	 * Atualiza os campos informados da transacao.
	 */
	public int updateTransacao(long id, ContentValues valores) {
		// The id is passed as a bound argument. The return is the number of rows changed, 0 when
		// the id does not exist.
		return this.db.update(TABELA_TRANSACAO, valores, "_id = ?", new String[] {String.valueOf(id)});
	}

	/**
	 * Remove a transacao.
	 */
	public int deleteTransacao(long id) {
		return this.db.delete(TABELA_TRANSACAO, "_id = ?", new String[] {String.valueOf(id)});
	}

	/**
	 * Busca as colunas informadas da transacao.
	 */
	public Cursor buscaPorID(String[] colunas, long id) {
		// The caller owns the returned cursor and has to close it.
		return this.db.query(TABELA_TRANSACAO, colunas, "_id = ?", new String[] {String.valueOf(id)},
				null, null, null);
	}

	/**
	 * Remove do historico as transacoes com data anterior ao numero de dias informado.
	 *
	 * @param dias dias mantidos no historico
	 */
	public void limparHistoricoTransacao(int dias) {
		// Multiplying by 24L keeps the product in long. With dias = 30 the offset is 2,592,000,000
		// ms, which is more than an int can hold.
		long limite = System.currentTimeMillis() - dias * 24L * 60 * 60 * 1000;
		SimpleDateFormat formato = new SimpleDateFormat(DATA_FORMAT, Locale.getDefault());
		List<Long> antigas = new ArrayList<>();
		Cursor cursor = this.db.query(TABELA_TRANSACAO, new String[] {"_id", "data"}, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String data = cursor.getString(1);
				try {
					Date dataTransacao = formato.parse(data);
					// The comparison is strict, so a row dated exactly at the cutoff is kept.
					if (dataTransacao.getTime() < limite) {
						antigas.add(cursor.getLong(0));
					}
				} catch (Exception e) {
					Log.e(TAG, "data invalida no historico: " + data);
				}
			}
		} finally {
			cursor.close();
		}
		// Ids are collected first and deleted only after the cursor is closed, so rows are not
		// removed while the query is still being read.
		for (Long id : antigas) {
			deleteTransacao(id);
		}
	}
}
