/*
 * Parses text to a float, returning 0 rather than failing when the text is null or not a number.
 */
package ibusiness.lonfuford.common;

/**
 * 数据转换工具类
 */
public class DataTypeutil {
  /**
   * 功能：String转换Float
   *
   * @param FloatString
   * @return
   */
  public static float StrToFloat(String FloatString) throws Exception {

    float number = 0;
    try {
      number = Float.valueOf(FloatString);
    } catch (Exception e) {
    }
    return number;
  }
}
