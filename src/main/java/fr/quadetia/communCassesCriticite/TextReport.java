package fr.quadetia.communCassesCriticite;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

/**
 * Rapport texte simple.
 * 
 */
public class TextReport {
  /**
   * Contenu
   */
  private List<String> content;
  /**
   * StringBuilder pour mettre en forme la ligne courante.
   */
  private StringBuilder builder;

  public TextReport() {
    content = new LinkedList<String>();
  }

  /**
   * Ajoute une ligne sous forme d'une chaine.
   * 
   * @param line
   */
  public void addLine(final String line) {
    // Any text pending from addTexte is flushed first, so lines keep the order of the calls.
    finalizeCurrentLine();
    content.add(line);
  }

  /**
   * Retourne <code>true</code> si l'objet ne contient aucun message
   * 
   * @return
   */
  public boolean isEmpty() {
    // Flushing first means a started but unclosed line counts as content.
    finalizeCurrentLine();
    if (content.size() == 0) {
      return true;
    }
    return false;
  }

  /**
   * Affiche le rapport dans la console
   */
  public void trace() {
    finalizeCurrentLine();
    for (String line : content) {
      System.out.println(line);
    }
  }

  /**
   * Retourne une liste de chaine
   * 
   * @return
   */
  public List<String> getContent() {
    finalizeCurrentLine();
    // This is the live list, not a copy: changes made by the caller affect the report.
    return content;
  }

  /**
   * Ajout de la ligne courante au rapport.
   */
  private void finalizeCurrentLine() {
    if (builder != null) {
      content.add(builder.toString());
      builder = null;
    }
  }

  /**
   * Ajoute du texte a la ligne en cours.
   * 
   * @param texte
   */
  public void addTexte(final String texte) {
    if (this.builder == null) {
      builder = new StringBuilder();
    }
    builder.append(texte);
  }

  /**
   * Permet de terminer la ligne courante.
   */
  public void closeCurrentLine() {
    finalizeCurrentLine();
  }

  /**
   * Saute une ligne
   */
  public void sauterLigne() {
    finalizeCurrentLine();
    content.add("");
  }

  public void save(final Writer writer) {
    finalizeCurrentLine();
    for (String ligne : content) {
      try {
        // Every line ends with "\n" whatever the platform. A failed write is printed and the loop
        // goes on with the next line.
        writer.write(ligne + "\n");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }
}
