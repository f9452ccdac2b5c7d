/*
 * Checked I/O exception that carries only a message string.
 */
package app.error;

import java.io.IOException;

public final class StorageException
    extends IOException {

  public StorageException(String msg) {
    super(msg);
  }

}
