/*
 * Thin wrapper that forwards binds and close to a SQLiteProgram, giving SupportQuery
 * implementations a target to bind into. Indices follow SQLite's 1-based parameter numbering.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;

public class SqliteStatement implements Closeable {

  public final SQLiteProgram program;

  public SqliteStatement(SQLiteProgram program) {
    this.program = program;
  }

  public final void bindBlob(int index, byte[] value) {
    this.program.bindBlob(index, value);
  }

  /**
   * Takes the value before the index, unlike the other bind methods, and swaps them back when
   * calling the program.
   */
  public final void bindDouble(double value, int index) {
    this.program.bindDouble(index, value);
  }

  public final void bindLong(int index, long value) {
    this.program.bindLong(index, value);
  }

  public final void bindNull(int index) {
    this.program.bindNull(index);
  }

  public final void bindString(int index, String value) {
    this.program.bindString(index, value);
  }

  @Override
  public final void close() {
    // Closing releases the underlying program, including a query that a cursor may still be using.
    this.program.close();
  }
}
