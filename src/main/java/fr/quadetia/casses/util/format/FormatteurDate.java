/*
 * Converts between the application's date format codes, spelled per language (French a/j/m,
 * English y/d/m, German j/t/m), and Java SimpleDateFormat patterns, and formats and parses dates
 * with them. There are four layouts: year only, day/month/year, month/day/year and year/month/day.
 * An instance maps its code to a Java pattern once in the constructor and keeps a DateFormatSafe
 * for format and parse. For year-only codes it also keeps a non-lenient Calendar, and parse then
 * fills in month and day from the completion values in effect at that moment. Static helpers turn
 * Java patterns back into codes and list the codes offered for a language.
 */
package fr.quadetia.casses.util.format;

import fr.quadetia.casses.util.i18n.MessagesUtilsCasses;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatteurDate {

  /**
   * The three completion choices handled by setCompletion: January 1, July 1 or December 31.
   */
  public enum ModeCompletion {COMPLETION_DEBUT_ANNEE, COMPLETION_MILIEU_ANNEE, COMPLETION_FIN_ANNEE};
  /**
   * Format codes: each layout has a French, English and German spelling, whose letters name year,
   * month and day in that language; matching against them ignores case.
   */
  private final static String format_A_fr="a";
  private final static String format_A_en="y";
  private final static String format_A_de="j";
  private final static String format_JMA_fr="j/m/a";
  private final static String format_JMA_en="d/m/y";
  private final static String format_JMA_de="t/m/j";
  private final static String format_MJA_fr="m/j/a";
  private final static String format_MJA_en="m/d/y";
  private final static String format_MJA_de="m/t/j";
  private final static String format_AMJ_fr="a/m/j";
  private final static String format_AMJ_en="y/m/d";
  private final static String format_AMJ_de="j/m/t";

  /**
   * Java patterns the codes map to; a single d or M still accepts two digits when parsing, so both
   * "5/3/2020" and "05/03/2020" parse with "d/M/yyyy".
   */
  private final static String format_A = "yyyy";
  private final static String format_JMA = "d/M/yyyy";
  private final static String format_MJA = "M/d/yyyy";
  private final static String format_AMJ = "yyyy/M/d";

  /**
   * Set once by the constructor; calendar stays null unless the code is year only, and
   * needCompletion and parse test that null to choose the completion path.
   */
  DateFormatSafe formatteurInterne;
  String patternCasses;
  String patternJava;
  Calendar calendar;
  /**
   * Default completion is January 2 until a setCompletion method changes it; Calendar months are
   * zero-based, so JANUARY is 0.
   */
  int dayCompletion=2;
  int monthCompletion= Calendar.JANUARY;

  public FormatteurDate(String _formatDate) throws Exception{
    // A code that cleans to null is rejected, and so is one that matches no known spelling, so a
    // built instance always holds a Java pattern; for example "J/M/A" becomes "d/M/yyyy".
    _formatDate=Strings.nettoyerCompletString(_formatDate);
    if (_formatDate==null){
      throw new Exception(MessagesUtilsCasses.getString("DatesCasses.0")); //$NON-NLS-1$
    }
    else{
      patternCasses=_formatDate;
      patternJava=getFormatJavaCompatible(_formatDate);
      if (patternJava==null){
        throw new Exception(String.format(MessagesUtilsCasses.getString("DatesCasses.2"), patternCasses));  //$NON-NLS-1$
      }
      formatteurInterne=new DateFormatSafe(new SimpleDateFormat(patternJava, Locales.getLocale()));
      // Only the year-only pattern gets a calendar; the other layouts parse full dates and need no
      // completion.
      if (format_A.equals(patternJava)){
        calendar = Calendar.getInstance();
        calendar.setLenient(false);
      }
    }
  }

  /**
   * Chooses the day/month/year spelling from the locale's country code, French, German or
   * otherwise English; if construction throws, the trace is printed and null is returned instead
   * of an exception.
   */
  public static FormatteurDate createFormatteurDate(Locale _locale) {
    try {
      if ("fr".equalsIgnoreCase(_locale.getCountry())){
        return new FormatteurDate(format_JMA_fr);
      }
      else if ("de".equalsIgnoreCase(_locale.getCountry())){
        return new FormatteurDate(format_JMA_de);
      }
      else{
        return new FormatteurDate(format_JMA_en);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String format(Date _date){
    return formatteurInterne.format(_date);
  }

  public Date parse(String _source) throws ParseException{
    // A source that cleans to null gives a null date rather than an error.
    _source=Strings.nettoyerCompletString(_source);
    if (_source==null){
      return null;
    }
    else{
      try{
        if (calendar!=null){
          // Year-only path: "2020" parses to the start of 2020, then month and day are
          // overwritten, so end-of-year completion gives December 31, 2020. The calendar is not
          // lenient, so a pair such as day 31 with February makes getTime throw
          // IllegalArgumentException instead of rolling over.
          Date date=formatteurInterne.parse(_source);
          calendar.setTime(date);
          calendar.set(Calendar.MONTH, monthCompletion);
          calendar.set(Calendar.DAY_OF_MONTH, dayCompletion);
          return calendar.getTime();
        }
        else{
          return formatteurInterne.parse(_source);
        }
      }
      catch (ParseException e) {
        throw new ParseException(String.format(MessagesUtilsCasses.getString("DatesCasses.6"), _source, patternCasses)+"\n"+
            Strings.getLibelleCleValeur(MessagesIHM.Erreur(), e.getMessage()), e.getErrorOffset()); //$NON-NLS-1$
      }
    }
  }

  /**
   * True exactly for year-only codes, the only ones whose parse fills in month and day.
   */
  public boolean needCompletion(){
    if (calendar==null){
      return false;
    }
    else{
      return true;
    }
  }

  /**
   * Month is a zero-based Calendar month constant; the values take effect at the next parse.
   */
  public void setCompletionValues(int _dayCompletion, int _monthCompletion){
    dayCompletion=_dayCompletion;
    monthCompletion=_monthCompletion;
  }

  public void setCompletionDebutAnnee(){
    dayCompletion=1;
    monthCompletion=Calendar.JANUARY;
  }

  public void setCompletionFinAnnee(){
    dayCompletion=31;
    monthCompletion=Calendar.DECEMBER;
  }

  public void setCompletionMilieuAnnee(){
    dayCompletion=1;
    monthCompletion=Calendar.JULY;
  }

  /**
   * A null mode makes the switch throw NullPointerException.
   */
  public void setCompletion(ModeCompletion mode){
    switch(mode){
    case COMPLETION_DEBUT_ANNEE:
      setCompletionDebutAnnee();
      break;
    case COMPLETION_MILIEU_ANNEE:
      setCompletionMilieuAnnee();
      break;
    case COMPLETION_FIN_ANNEE:
      setCompletionFinAnnee();
      break;
    }
  }

  public String getFormat(){
    return patternCasses;
  }

  /**
   * Compares the code, ignoring case, with every language's spelling in the order year,
   * day/month/year, month/day/year, year/month/day; unknown or null input gives null.
   */
  public static String getFormatJavaCompatible(String _formatCasses){
    if (format_A_fr.equalsIgnoreCase(_formatCasses) || format_A_en.equalsIgnoreCase(_formatCasses) || format_A_de.equalsIgnoreCase(_formatCasses)){
      return format_A;
    }
    else if (format_JMA_fr.equalsIgnoreCase(_formatCasses) || format_JMA_en.equalsIgnoreCase(_formatCasses) || format_JMA_de.equalsIgnoreCase(_formatCasses)){
      return format_JMA;
    }
    else if (format_MJA_fr.equalsIgnoreCase(_formatCasses) || format_MJA_en.equalsIgnoreCase(_formatCasses) || format_MJA_de.equalsIgnoreCase(_formatCasses)){
      return format_MJA;
    }
    else if (format_AMJ_fr.equalsIgnoreCase(_formatCasses) || format_AMJ_en.equalsIgnoreCase(_formatCasses) || format_AMJ_de.equalsIgnoreCase(_formatCasses)){
      return format_AMJ;
    }
    return null;
  }

  /**
   * Reverse mapping: the Java pattern picks the layout and the locale's language picks the
   * spelling, with English for any language other than French or German; for example "yyyy/M/d"
   * with German gives "j/m/t". Unknown patterns give null.
   */
  public static String getFormatCasses(String _formatJavaCompatible, Locale _locale){
    if (format_A.equalsIgnoreCase(_formatJavaCompatible)){
      if (Locale.FRENCH.getLanguage().equals(_locale.getLanguage())){
        return format_A_fr;
      }
      else if (Locale.GERMAN.getLanguage().equals(_locale.getLanguage())){
        return format_A_de;
      }
      else{
        return format_A_en;
      }
    }
    else if (format_AMJ.equalsIgnoreCase(_formatJavaCompatible)){
      if (Locale.FRENCH.getLanguage().equals(_locale.getLanguage())){
        return format_AMJ_fr;
      }
      else if (Locale.GERMAN.getLanguage().equals(_locale.getLanguage())){
        return format_AMJ_de;
      }
      else{
        return format_AMJ_en;
      }
    }
    else if (format_JMA.equalsIgnoreCase(_formatJavaCompatible)){
      if (Locale.FRENCH.getLanguage().equals(_locale.getLanguage())){
        return format_JMA_fr;
      }
      else if (Locale.GERMAN.getLanguage().equals(_locale.getLanguage())){
        return format_JMA_de;
      }
      else{
        return format_JMA_en;
      }
    }
    else if (format_MJA.equalsIgnoreCase(_formatJavaCompatible)){
      if (Locale.FRENCH.getLanguage().equals(_locale.getLanguage())){
        return format_MJA_fr;
      }
      else if (Locale.GERMAN.getLanguage().equals(_locale.getLanguage())){
        return format_MJA_de;
      }
      else{
        return format_MJA_en;
      }
    }
    return null;
  }


  /**
   * fonction faisant la conversion d'un format java (caractères d, M, y et
   * un séparateur de champs) en un format date casses (anglais) :
   * d/m/y, m/d/y ou y/m/d.
   * Si _allowIncompleteFormat est true, un format ne contenant que l'année
   * donne y.
   * @param _javaDatePattern format java à convertir
   * @param _allowIncompleteFormat autorise un format réduit à l'année
   * @return le format casses, ou null si le format n'est pas reconnu
   */
  public static String getCompatibleDatePattern(String _javaDatePattern, boolean _allowIncompleteFormat){
    _javaDatePattern=Strings.nettoyerString(_javaDatePattern);
    if (_javaDatePattern==null){
      return null;
    }
    else{
      // For example "dd/MM/yyyy" splits on '/' into dd, MM and yyyy and gives "d/m/y"; "yyyy" has
      // no separator, stays one field and gives "y" only when incomplete formats are allowed.
      String[] champs=(String[])null;
      Character separator=findDateSeparator(_javaDatePattern);
      if (separator==null){
        champs=new String[1];
        champs[0]=_javaDatePattern;
      }
      else{
        // The -1 limit keeps trailing empty fields, so "dd/MM/yyyy/" yields four fields and is
        // refused; only the first separator is used, so "dd.MM-yyyy" gives two fields and null.
        champs=_javaDatePattern.split(Pattern.quote(separator.toString()), -1);
      }
      if (champs.length==1 && _allowIncompleteFormat){
        if (isJavaYearField(champs[0])){
          return format_A_en;
        }
      }
      else if (champs.length==3){
        if (isJavaDayField(champs[0])){
          if (isJavaMonthField(champs[1]) && isJavaYearField(champs[2])){
            return format_JMA_en;
          }
        }
        else if (isJavaMonthField(champs[0])){
          if (isJavaDayField(champs[1]) && isJavaYearField(champs[2])){
            return format_MJA_en;
          }
        }
        else if (isJavaYearField(champs[0])){
          if (isJavaMonthField(champs[1]) && isJavaDayField(champs[2])){
            return format_AMJ_en;
          }
        }
      }
      return null;
    }
  }

  /**
   * An empty string returns false, so an empty field never counts as made of the letter.
   */
  private static boolean isOfSameChar(String _value, Character _character){
    if (_value.length()==0){
      return false;
    }
    else{
      for (int i = 0; i < _value.length(); i++) {
        Character aChar = _value.charAt(i);
        if (!_character.equals(aChar)){
          return false;
        }
      }
      return true;
    }
  }

  /**
   * A field passes when its length is within bounds, its letter is d, M or y, and every character
   * is that letter; "MMM" fails the two-letter month limit and "yyyyy" fails the four-letter year
   * limit.
   */
  private static boolean checkJavaPatternField(String _valueToCheck, Character _charToCheck, int _minDigits, int _maxDigits){
    if (_valueToCheck.length()<_minDigits){
      return false;
    }
    else if (_valueToCheck.length()>_maxDigits){
      return false;
    }
    else if (!(_charToCheck.equals('d') || _charToCheck.equals('M') || _charToCheck.equals('y'))){
      return false;
    }
    else if (!isOfSameChar(_valueToCheck, _charToCheck)){
      return false;
    }
    else{
      return true;
    }
  }

  private static boolean isJavaDayField(String _valueToCheck){
    return checkJavaPatternField(_valueToCheck, 'd', 1, 2);
  }

  private static boolean isJavaMonthField(String _valueToCheck){
    return checkJavaPatternField(_valueToCheck, 'M', 1, 2);
  }

  private static boolean isJavaYearField(String _valueToCheck){
    return checkJavaPatternField(_valueToCheck, 'y', 1, 4);
  }

  /**
   * Recherche du caractère séparateur du format de date java :
   * premier caractère autre que d, M ou y
   * @param _datePattern format java
   * @return le séparateur, ou null s'il n'y en a pas
   */
  public static Character findDateSeparator(String _datePattern){
    // For example "yyyy-MM-dd" gives '-' and "yyyy" gives null; any letter other than d, M or y,
    // such as 'E', also counts as the separator.
    _datePattern=Strings.nettoyerString(_datePattern);
    if (_datePattern==null){
      return null;
    }
    else{
      for (int i = 0; i < _datePattern.length(); i++) {
        Character c= _datePattern.charAt(i);
        if (!(c.equals('d') || c.equals('M')|| c.equals('y'))){
          return c;
        }
      }
      return null;
    }
  }

  /**
   * The day/month/year pattern, which FormatteurDataCasses also uses for its shared date format.
   */
  public static String getDefaultCompatibleDateFormat(){
    return format_JMA;
  }
  
  public static boolean isFormatCassesIncomplet(String _formatCasses){
    
    // True only for year-only codes in any language's spelling; unknown codes give false.
    String compatibleFormat=getFormatJavaCompatible(_formatCasses);
    if (format_A.equals(compatibleFormat)){
        return true;
    }
    else{
        return false;
    }
  }

   /**
    * Codes offered for the locale's language, ordered day/month/year, year/month/day,
    * month/day/year; languages other than French and German get the English spellings.
    */
   public static ArrayList<String> getFormatsDate(Locale locale){
       
        ArrayList<String> rep = new ArrayList<>();
        
        if (locale.getLanguage().equalsIgnoreCase("fr")){
            rep.add(format_JMA_fr);
            rep.add(format_AMJ_fr);
            rep.add(format_MJA_fr);
        }
        else if(locale.getLanguage().equalsIgnoreCase("de")){
            rep.add(format_JMA_de);
            rep.add(format_AMJ_de);
            rep.add(format_MJA_de);
        }else{
            rep.add(format_JMA_en);
            rep.add(format_AMJ_en);
            rep.add(format_MJA_en);

        }
        return rep;
    }
}
