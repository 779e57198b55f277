/*
 * Android cursor factory that lets a SupportQuery bind its arguments to the compiled SQLiteQuery,
 * then returns a plain SQLiteCursor over that query. SqliteDatabaseAdapter.query passes it to
 * rawQueryWithFactory together with an empty argument array.
 */
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import db.SupportQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {

  public final SupportQuery supportQuery;

  public QueryCursorFactory(SupportQuery supportQuery) {
    this.supportQuery = supportQuery;
  }

  @Override
  public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
    // Let the query bind its arguments to the compiled program before the cursor is built.
    SqliteStatement statement = new SqliteStatement(query);
    // The statement wrapper is left open, since its close would close the query that the returned
    // cursor still reads.
    this.supportQuery.bindTo(statement);
    return new SQLiteCursor(driver, editTable, query);
  }
}
