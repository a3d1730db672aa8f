/*
 * An unchecked exception that adds nothing to RuntimeException: each constructor passes its
 * arguments straight to the matching superclass constructor, so throwers need not declare it.
 */
package jp.elvera.plugins.common;

public class ReadFastaException extends RuntimeException {

  public ReadFastaException() {
  }

  public ReadFastaException(String message) {
    super(message);
  }

  public ReadFastaException(String message, Throwable cause) {
    super(message, cause);
  }

  public ReadFastaException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public ReadFastaException(Throwable cause) {
    super(cause);
  }
}
