/*
 * Adapts an Android SQLiteDatabase to the SupportDatabase interface, passing transactions, exec
 * and close straight through. Queries go through rawQueryWithFactory with a QueryCursorFactory, so
 * each SupportQuery binds its own arguments. A plain SQL string is first wrapped in a SimpleQuery.
 * Transactions follow SQLiteDatabase's order: begin, mark successful, then end.
 */
package sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import db.SimpleQuery;
import db.SupportDatabase;
import db.SupportQuery;

import java.io.IOException;

public final class SqliteDatabaseAdapter implements SupportDatabase {

  /**
   * Shared zero-length array reused by every query instead of allocating one per call.
   */
  public static final String[] EMPTY_ARGS = new String[0];

  public final SQLiteDatabase database;

  public SqliteDatabaseAdapter(SQLiteDatabase database) {
    this.database = database;
  }

  public final void beginTransaction() {
    this.database.beginTransaction();
  }

  @Override
  public final void close() throws IOException {
    this.database.close();
  }

  public final Cursor query(SupportQuery query) {
    QueryCursorFactory factory = new QueryCursorFactory(query);
    String sql = query.getSql();
    // Arguments are bound by the cursor factory, so none are passed here.
    String[] args = EMPTY_ARGS;
    // The null edit table is passed unchanged to the factory and on to the cursor.
    return this.database.rawQueryWithFactory(factory, sql, args, null);
  }

  public final void endTransaction() {
    this.database.endTransaction();
  }

  public final void execSQL(String sql) throws SQLException {
    this.database.execSQL(sql);
  }

  public final Cursor query(String sql) {
    // A raw string takes the same factory path as any other SupportQuery.
    SupportQuery query = new SimpleQuery(sql);
    return this.query(query);
  }

  public final void setTransactionSuccessful() {
    this.database.setTransactionSuccessful();
  }
}
