package XDR;

/**
 * Ошибка кодирования или декодирования XDR сообщения.
 */
public class XDRException extends Exception
{
  public XDRException(String message)
  {
    super(message);
  }
}
