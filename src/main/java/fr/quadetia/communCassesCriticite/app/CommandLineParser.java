package fr.quadetia.communCassesCriticite.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe devant permettre le parsage d'arguments passes a un programme en ligne de commande.
 * 
 */
public class CommandLineParser {
  /**
   * Prefixe d'un mot clef.
   */
  private static final String KEYWORD_PREFIX = "-"; //$NON-NLS-1$

  /**
   * Nom du fichier a ouvrir.
   */
  String fileToOpen;

  /**
   * Contenu des arguments.
   */
  Map<String, String> args = new HashMap<String, String>();

  /**
   * Contrseur prenant le tableau d'arguments passe lors de l'appel de la commande.
   * 
   * @param _args
   */
  public CommandLineParser(final String[] _args) {
    // Si des arguments sont presents
    if (_args != null && _args.length != 0) {
      // Parse du premier argument, s'il correspond a un chemin valide
      // c'est le document a ouvrir.
      if (isParameterPart(_args[0])) {
        // Any first argument not of the form "-x" is taken as the file, even if it is not a path.
        // For example, {"doc.txt", "-v"} gives fileToOpen "doc.txt" and keyword v.
        fileToOpen = _args[0];
      }
      // Suivant le cas, si il existe un fichier a charger on commence a la
      // place 1, sinon on commence a zero
      int indice = fileToOpen == null ? 0 : 1;
      // Parsage des arguments
      // Cle
      String keyword = null;
      // Keywords and values pair up in order. For example, {"-a", "1", "-b", "-c", "2"} gives a=1,
      // b=null, c=2.
      for (; indice < _args.length; indice++) {
        // Si le mot clef commence par "-" c'est un mot clef
        boolean isKP = isKeywordPart(_args[indice]);
        if (!isKP) {
          // A plain argument with no pending keyword is dropped silently.
          if (keyword != null) {
            // Ajout de la cle et de la valeur
            args.put(keyword, _args[indice]);
            // On remet le keyword a null
            keyword = null;
          }
        } else {
          // Cas ou une cle est deja presente
          if (keyword != null) {
            // On ajoute le keyword existant sans valeur
            args.put(keyword, null);
          }
          // A repeated keyword overwrites its earlier entry in the map.
          keyword = getKeywordPart(_args[indice]);
          // A keyword in the last position is stored with a null value, so containsKeyword still
          // finds it.
          if ((indice + 1) == _args.length) {
            args.put(keyword, null);
          }

        }
      }
    }
  }

  /**
   * Retourne la partie mot clef d'un parametre sans le "-"
   * 
   * @param str
   * @return
   */
  private static String getKeywordPart(final String str) {
    // Si la chaine est valide
    if (str != null && str.length() >= 2) {
      // Extraction du premier caractere
      String debut = str.substring(0, 1);
      // A lone "-" is shorter than two characters and is not a keyword. "--v" gives keyword "-v".
      if (!KEYWORD_PREFIX.equals(debut)) {
        // Ce n'est pas une chaine contenant un mot clef
        return null;
      }
      // Sinon c'est un mot clef
      String keyword = str.substring(1);
      return keyword;
    }
    return null;
  }

  /**
   * Si on a un mot clef (commencant par "-").
   * 
   * @param str
   * @return
   */
  private static boolean isKeywordPart(final String str) {
    if (getKeywordPart(str) != null) {
      return true;
    }
    return false;
  }

  /**
   * Unique parametre a la commande.
   * 
   * @param str
   * @return
   */
  private static boolean isParameterPart(final String str) {
    return !isKeywordPart(str);
  }

  /**
   * Retourne <code>true</code> si il y a un fichier a ouvrir dans les arguments (qui est obligatoirement le premier
   * argument, en premiere position).
   * 
   * @return
   */
  public boolean hasFileToOpen() {
    if (fileToOpen != null) {
      return true;
    }
    return false;
  }

  /**
   * Retourne le fichier a ouvrir (si <code>hasFileToOpen() == true</code>.
   * 
   * @return
   */
  public String getFileToOpen() {
    return fileToOpen;
  }

  /**
   * Teste si la clef est presente.
   * 
   * @param _keyword
   * @return
   */
  public boolean containsKeyword(final String _keyword) {
    return args.containsKey(_keyword);
  }

  /**
   * Retourne le parametre pour une cle.
   * 
   * @param _keyword
   * @return
   */
  public String getParameter(final String _keyword) {
    // This returns null both for an absent key and for a key given without a value;
    // containsKeyword tells the two apart.
    return args.get(_keyword);
  }

  /**
   * Retourne le nombre de mots cles en cole, ce nombre peut differer du nombre d'arguments (si par exemple, on a des
   * keywords suivis de parametres).
   * 
   * @return
   */
  public int getKeywordsCount() {
    return args.size();
  }
}
