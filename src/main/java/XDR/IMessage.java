package XDR;

/**
 * Содержит методы для работы с XDR объектами.
 */
public interface IMessage
{
  /**
   * Идентификатор класса.
   *
   * @return Идентификатор класса.
   */
  public int GetID();

  /**
   * Получить длину сообщения.
   *
   * @throws XDR.XDRException
   *
   * @return Длина сообщения в байтах.
   */
  public int GetLength() throws XDRException;

  /**
   * Получить имя класса.
   *
   * @return Имя класса.
   */
  public String GetName();

  /**
   * Признак того, что класс находится в дочернем объекте.
   * <parm>false</parm> - не находится <parm>true</parm> - находится
   *
   * @return Признак того, что класс находится в дочернем объекте.
   */
  public boolean GetSubMessageFlag();

  /**
   * Загрузить сообщение из буфера.
   *
   * @param messages Массив байт с сообщением.
   * @param offset Смещение начала сообщения.
   * @throws XDR.XDRException
   *
   * @throws java.io.UnsupportedEncodingException
   * @return Количество считанных байт.
   */
  public int Load(byte[] messages, int offset) throws XDRException, java.io.UnsupportedEncodingException;

  /**
   * Загрузить сообщение из потока.
   *
   * @param in Входящий поток.
   * @throws XDR.XDRException
   *
   * @throws java.io.IOException
   */
  public void Load(java.io.InputStream in) throws XDRException, java.io.IOException;

  /**
   * Сохранить сообщение в буфер.
   *
   * @throws XDR.XDRException
   *
   * @return Буфер с сообщением.
   */
  public byte[] Save() throws XDRException;

  /**
   * Сохранить сообщение в поток.
   *
   * @param stream Исходящий поток.
   * @throws XDR.XDRException
   *
   * @throws java.io.IOException
   */
  public void Save(java.io.OutputStream stream) throws XDRException, java.io.IOException;

  /**
   * Установить признак того, что класс находится в дочернем объекте.
   * <parm>false</parm> - не находится <parm>true</parm> - находится
   *
   * @param value <parm>false</parm> - не находится <parm>true</parm> - находится
   */
  public void SetSubMessageFlag(boolean value);
}
