package fr.quadetia.casses.reseau.grandeur;

import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Définit une grandeur d'un réseau.
 */
public abstract class Grandeur {
	/**
	 * Orders by identifiant ignoring case, so two grandeurs whose identifiers differ only by case
	 * compare equal, and a sorted set built with this comparator keeps only one of them.
	 */
	public static class DefaultComparator implements Comparator<Grandeur> {
		@Override
		public int compare(final Grandeur o1, final Grandeur o2) {
			return o1.getIdentifiant().compareToIgnoreCase(o2.getIdentifiant());
		}
	}

	/** L'identifiant de la grandeur. */
	private String identifiant;

	/** Type de création de la grandeur. */
	private String typeCreation;

	/** Détail de la création de la grandeur. */
	private String detailCreation;

	/** Le titre de la grandeur. */
	private String titre;

	/** Est-ce que la valeur de cette grandeur pour un élément est calculée ? */
	private boolean isCalculee = false;

	/** Est-ce que la grandeur est obligatoire pour chaque élément ? */
	private boolean isObligatoire = false;

	/**
	 * La valeur vide est autorisée pour la grandeur. Attrbut utilisé dans les
	 * vues pour gérer l'affichage des éléments avec valeur vide
	 */
	private boolean isVideAutorise = false;

	/**
	 * Constructeur.
	 * 
	 * @param identifiantGrandeur
	 *            identifiant
	 * @param titreGrandeur
	 *            titre
	 */
	public Grandeur(final String identifiantGrandeur, final String titreGrandeur) throws Exception {
		// validateIdentifiant checks a cleaned copy of the argument, but the raw argument is what
		// gets stored below.
		validateIdentifiant(identifiantGrandeur);
		this.identifiant = identifiantGrandeur;
		this.titre = titreGrandeur;
	}

	/**
	 * Validation d'un identifiant de grandeur.
	 * 
	 * @param id
	 *            un identifiant de grandeur
	 * @return true si ok
	 * @throws Exception
	 *             si l'identifiant n'est pas valide
	 */
	public static boolean validateIdentifiant(String id) throws Exception {
		// Le nom du champ ne doit pas dépasser NombresMagiques.longueurMaxId
		// Le nom du champ doit commencer par une lettre ou _ et
		// peut contenir une alternance de lettres, de chiffres
		// et de _. Il ne doit pas contenir d'espace.

		id = Strings.nettoyerCompletString(id);
		// A null result of the cleaning is rejected before any character is read.
		if (id == null) {
			throw new Exception(MessagesRegles.getString("Grandeur.0")); //$NON-NLS-1$
		}
		// Length is measured on the cleaned string, not on the raw argument.
		if (id.length() > NombresMagiques.longueurMaxId) {
			throw new Exception(String.format(MessagesRegles.getString("Grandeur.1"), //$NON-NLS-1$
					NombresMagiques.longueurMaxId));
		}

		List<String> erreurs = new LinkedList<>();

		// The first character is stricter than the others because it may not be a digit. A failure
		// here throws at once, without collecting the errors of later characters.
		char c = id.charAt(0);
		// Character.isLetter accepts any Unicode letter, accented ones included, not only A to Z.
		if (Character.isLetter(c) || c == '_') {
			// OK
		} else {
			throw new Exception(MessagesRegles.getString("Grandeur.2")); //$NON-NLS-1$
		}
		// Each later invalid character is collected instead of thrown, so one exception lists them
		// all. Positions are reported from 1: invalid characters at indices 1 and 3 give positions
		// 2 and 4.
		for (int i = 1; i < id.length(); i++) {
			c = id.charAt(i);
			if (Character.isLetter(c) || Character.isDigit(c) || c == '_') {
				// ok
			} else {
				erreurs.add(String.format(MessagesRegles.getString("Grandeur.3"), i + 1)); //$NON-NLS-1$
			}
		}

		if (erreurs.size() != 0) {
			StringBuilder builder = new StringBuilder();
			for (String erreur : erreurs) {
				builder.append(erreur + " "); //$NON-NLS-1$
			}
			// The messages are joined with a space after each one, so the text ends with a space.
			throw new Exception(builder.toString());
		}
		return true;
	}

	/**
	 * Est-ce que la valeur de cette grandeur pour un élément est calculée ?
	 * 
	 * @return Renvoie isCalculee.
	 */
	public boolean isCalculee() {
		return this.isCalculee;
	}

	/**
	 * Est-ce que la grandeur est obligatoire pour chaque élément ?
	 * 
	 * @return Renvoie isObligatoire.
	 */
	public boolean isObligatoire() {
		return this.isObligatoire;
	}

	/**
	 * L'identifiant de la grandeur.
	 * 
	 * @return Renvoie identifiant.
	 */
	public String getIdentifiant() {
		return this.identifiant;
	}

	/**
	 * Le titre de la grandeur.
	 * 
	 * @return Renvoie titre.
	 */
	public String getTitre() {
		return this.titre;
	}

	/**
	 * Crée le résumé des valeurs prises par la grandeur sur les éléments du
	 * réseau.
	 * 
	 * @param elts
	 *            Liste des éléments du réseau.
	 */
	public abstract IValeursPrises createValeursPrises(Collection<? extends IElement> elts);

	/**
	 * Initialise isCalculee.
	 * 
	 * @param _isCalculee
	 *            boolean
	 */
	public void setCalculee(final boolean _isCalculee) {
		this.isCalculee = _isCalculee;
	}

	/**
	 * Initialise isObligatoire.
	 * 
	 * @param _isObligatoire
	 *            boolean
	 */
	public void setObligatoire(final boolean _isObligatoire) {
		this.isObligatoire = _isObligatoire;
	}

	/**
	 * La valeur vide est autorisée pour la grandeur. Attrbut utilisé dans les
	 * vues pour gérer l'affichage des éléments avec valeur vide
	 * 
	 * @return Renvoie isVideAutorise.
	 */
	public boolean isVideAutorise() {
		return this.isVideAutorise;
	}

	/**
	 * Permet d'indiquer si la valeur vide est autorisée ou non pour la grandeur.
	 * 
	 * @param _isVideAutorise
	 *            La valeur vide est autorisée pour la grandeur.
	 */
	public void setVideAutorise(final boolean _isVideAutorise) {
		this.isVideAutorise = _isVideAutorise;
	}

	/**
	 * Enlève la valeur prise par la grandeur sur l'élément.
	 * 
	 * @param element
	 *            l'élément
	 */
	public abstract void removeValeur(IElement element);

	/**
	 * Détail de la création de la grandeur.
	 * 
	 * @return Renvoie detailCreation.
	 */
	public String getDetailCreation() {
		return this.detailCreation;
	}

	/**
	 * Initialise detailCreation.
	 * 
	 * @param _detailCreation
	 *            String
	 */
	public void setDetailCreation(final String _detailCreation) {
		this.detailCreation = _detailCreation;
	}

	/**
	 * Type de création de la grandeur.
	 * 
	 * @return Renvoie typeCreation.
	 */
	public String getTypeCreation() {
		return this.typeCreation;
	}

	/**
	 * Initialise typeCreation.
	 * 
	 * @param _typeCreation
	 *            String
	 */
	public void setTypeCreation(final String _typeCreation) {
		this.typeCreation = _typeCreation;
	}

	/**
	 * Est-ce que cette grandeur est qualitative (sinon, elle est quantitative) ?
	 * 
	 * @return true si c'est une grandeur qualitative.
	 */
	public boolean isQualitative() {
		// Quantitative by default; GrandeurQualitative overrides this to return true.
		return false;
	}

	/**
	 * Enlève les valeurs prises par la grandeur sur tous les éléments donnés.
	 * 
	 * @param elements
	 *            les éléments
	 */
	public void removeAll(final Collection<? extends IElement> elements) {
		// Each element goes through the subclass removeValeur; an empty collection does nothing.
		for (IElement elt : elements) {
			removeValeur(elt);
		}
	}

	/**
	 * Initialise le titre de la grandeur.
	 * 
	 * @param _titre
	 *            String
	 */
	public void setTitre(final String _titre) {
		this.titre = _titre;
	}

	/**
	 * Valeur brute.
	 * 
	 * @param element
	 *            l'élément
	 * @return Renvoie la valeur de la grandeur sour forme d'objet
	 */
	public abstract Object getRawValue(IElement element);

	/**
	 * Renvoie la classe de l'objet renvoyé par getRawValue.
	 * 
	 * @return la classe
	 */
	public abstract Class<?> getRawValueClass();
}
