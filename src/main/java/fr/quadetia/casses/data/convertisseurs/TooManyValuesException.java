package fr.quadetia.casses.data.convertisseurs;

/**
 * Exception déclenchée lorsque le nombre de données d'un fichier excède une valeur numerique.
 * 
 * 
 */
public class TooManyValuesException extends Exception {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -5409402174715416891L;

  /**
   * maxValueCount
   */
  private int maxValueCount;

  /**
   * @param _maxValueCount
   */
  public TooManyValuesException(int _maxValueCount) {
    // Holds the limit that was exceeded, not the number of values reached. No message is set, so
    // getMessage returns null.
    maxValueCount = _maxValueCount;
  }

  /**
   * @return maxValueCount
   */
  public int getMaxValueCount() {
    return maxValueCount;
  }

}
