/*
 * Holds global tuning values as mutable statics with built-in defaults, which loadProperties may
 * override from casses.ini. Each key is parsed on its own, so a missing or malformed entry keeps
 * the current value while the others still apply. The returned string reports the outcome: OK once
 * the file is read, the file name when it is not found, and NOT_FOUND for any other failure,
 * including a read error.
 */
package fr.quadetia.casses.noyau.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

public class NombresMagiques {

public static final String nomFichierNombresMagiques="casses.ini";

  static public double lnepsilon=-30;
  public static int maxiter=2000;
  public static int maxcycle=2;
  public static double prec=0.000001;
  static public double seuilpvalue=0.05;
  public static int longueurMaxId = 8 ;
  public static int nb_max_modalites = 20 ;

  public static final String VERSION_LEYP = "2.0.4" ;

  /**
   * Strict comparison: a p-value equal to seuilpvalue is not significant.
   */
  public static boolean isPValueSignificative(double pValue) {
	  if (pValue<seuilpvalue) {
		  return true;
	  } else {
		  return false;
	  }
  }


  /**
   * Replaced by a new instance on each loadProperties call, so keys from an earlier load do not
   * linger.
   */
  static Properties properties;

  public static String loadProperties() {

	  String msg = nomFichierNombresMagiques;
	  FileInputStream paramsStream = null;
	  File paramsFile = null;
	  String str;
	  try {
		  properties = new Properties();

		  // Code-source location as a URL path; if that path does not exist as given, e.g. with
		  // spaces written as %20, it is URL-decoded and tried again.
		  URL url = (NombresMagiques.class).getProtectionDomain().getCodeSource().getLocation();
		  			File file = new File(url.getFile());
		  			if (!file.exists()) {
		  				file = new File(decodeURL(url.getFile()));
		  			}
		  			// The ini is looked up in the parent of the code location: beside a jar, or
		  			// one level above a class directory.
		  			File execDir = file.getParentFile();
		  try {
			  paramsFile = new File(execDir,nomFichierNombresMagiques);
			  paramsStream = new FileInputStream(paramsFile);
			  properties.load(paramsStream);
			  msg = "OK" ;
			  str = properties.getProperty("lnepsilon")  ;
			  try {
				  // A missing key yields a null string whose parse throws; the empty catch leaves
				  // the default in place.
				  double d = Double.parseDouble(str) ;
				  lnepsilon = d  ;
			  } catch (Exception x) {}

			  str = properties.getProperty("maxiter")  ;
			  try {
				  int i = Integer.parseInt(str) ;
				  maxiter = i  ;
			  } catch (Exception x) {}

			  str = properties.getProperty("maxcycle")  ;
			  try {
				  int i = Integer.parseInt(str) ;
				  maxcycle = i  ;
			  } catch (Exception x) {}

			  str = properties.getProperty("prec")  ;
			  try {
				  double d = Double.parseDouble(str) ;
				  prec = d  ;
			  } catch (Exception x) {}

			  str = properties.getProperty("seuilpvalue")  ;
			  try {
				  double d = Double.parseDouble(str) ;
				  seuilpvalue = d  ;
			  } catch (Exception x) {}

			  // Keys are all lower case here, unlike the field names they set.
			  str = properties.getProperty("longueurmaxid");
			  try {
				  int i = Integer.parseInt(str) ;
				  longueurMaxId = i ;
			  } catch (Exception x){}

			  str = properties.getProperty("nbmaxmodalites");
			  try {
				  int i = Integer.parseInt(str) ;
				  nb_max_modalites = i ;
			  } catch (Exception x){}

		 } catch (FileNotFoundException eFichier) {
			 msg = nomFichierNombresMagiques ;
		 } finally {
			 // Runs whether loading succeeded or not; errors on close are ignored.
			 if (paramsStream != null) {
				 try {
					 paramsStream.close();
				 } catch (IOException e) {
				 }
				 paramsStream = null ;
			 }
		 }
	 } catch (Exception x) {
		 msg = "NOT_FOUND";
	 }

	 return msg;
  }

  public static String decodeURL (String url) {
      try {
          // Falls back to the undecoded string if the charset name is rejected.
          return URLDecoder.decode(url, "UTF8");
      } catch (UnsupportedEncodingException e) {
          return url;
      }
  }
}
