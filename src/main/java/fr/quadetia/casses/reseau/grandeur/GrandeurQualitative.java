package fr.quadetia.casses.reseau.grandeur;

import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Une grandeur dont les valeurs sont des modalités qui ne sont pas forcément numériques.
 */
public class GrandeurQualitative extends Grandeur {
	/** Liste des modalités. */
	private ArrayList<Modalite> modalites = new ArrayList<>();

	/**
	 * Modalité particulière indiquant qu'un élément n'a pas de modalité prise
	 * pour la grandeur.
	 */
	private Modalite modaliteVide;

	public static final String TYPE_KEY = "QUAL";
	/**
	 * Text and id of the empty modality. Once that modality exists, any text equal to this
	 * ignoring case matches it, so createModalite rejects such a text.
	 */
	public static final String MODALITE_VIDE = "(vide)";

	/**
	 * Constructeur.
	 * 
	 * @param identifiant
	 *            identifiant de type LONGUEUR_MAX_ID
	 * @param titre
	 *            titre de la grandeur
	 */
	public GrandeurQualitative(final String identifiant, final String titre) throws Exception {
		super(identifiant, titre);
	}

	@Override
	public ValeursPrisesQualitatif createValeursPrises(final Collection<? extends IElement> elts) {
		ValeursPrisesQualitatif ea = new ValeursPrisesQualitatif(this);
		ea.inspecterElements(elts);
		return ea;
	}

	/**
	 * Crée une modalité ayant l'id, le texte et le rang donnés.
	 * 
	 * @param id
	 *            id de la modalité
	 * @param texte
	 *            texte de la modalité
	 * @param rang
	 *            rang de la modalité
	 * @return la modalité
	 * @throws Exception
	 *             si création impossible
	 */
	public Modalite createModalite(final String id, String texte, final int rang) throws Exception {
		// Les modalités sont uniques avec égalité case insensitive.
		if (Strings.nettoyerString(texte) == null) {
			// Blank text is an error here, whereas findOrCreateModalite returns null for it.
			throw new Exception(MessagesRegles.getString("GrandeurQualitative.0")); //$NON-NLS-1$
		}
		// Trimmed before lookup, so " a " and "A" name the same modality.
		texte = texte.trim();
		// Texts and ids share one case-insensitive namespace. The new text is checked against
		// existing texts here and against ids below, and the new id is checked against both.
		if (getModalite(texte) != null) {
			// mot déjà existant pour cette qualitative-ci
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.1"), texte)); //$NON-NLS-1$
		}
		// A null or empty id makes getModaliteFromId return the empty modality, creating and
		// registering it if needed, so such an id is always rejected.
		if (getModaliteFromId(id) != null) {
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.3"), rang)); //$NON-NLS-1$
		}
		if (getModalite(id) != null) {
			// mot déjà existant pour cette qualitative-ci
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.1"), texte)); //$NON-NLS-1$
		}
		if (getModaliteFromId(texte) != null) {
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.3"), rang)); //$NON-NLS-1$
		}
		// Ranks must also be unique; the empty modality holds rank -1 once it exists.
		if (getModalite(rang) != null) {
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.3"), rang)); //$NON-NLS-1$
		}
		// The limit counts the empty modality too, since it is stored in the same list.
		if (this.modalites.size() >= NombresMagiques.nb_max_modalites) {
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.2"), texte, //$NON-NLS-1$
					NombresMagiques.nb_max_modalites));
		}
		return _createModalite(id, texte, rang);
	}

	/**
	 * Crée une modalité ayant pour id et pour texte celui spécifié par le
	 * paramètre.
	 * 
	 * @param texte
	 *            texte de la modalité
	 * @param rang
	 *            rang de la modalité
	 * @return la modalité
	 * @throws Exception
	 *             si création impossible
	 */
	public Modalite createModalite(final String texte, final int rang) throws Exception {
		return createModalite(texte, texte, rang);
	}

	/**
	 * Crée une modalité ayant l'id et le texte donnés.
	 * 
	 * @param id
	 *            id de la modalité
	 * @param texte
	 *            texte de la modalité
	 * @return la modalité
	 * @throws Exception
	 *             si création impossible
	 */
	public Modalite createModalite(final String id, final String texte) throws Exception {
		// trouve le rang
		int rang = getMaxRangModalite() + 1;
		// The next rank is one past the count of non-empty modalities: three modalities plus the
		// empty one give rank 4. If ranks were set explicitly and are not 1 to n, this rank can
		// collide and the call throws.
		return createModalite(id, texte, rang);
	}

	/**
	 * Crée une modalité ayant pour id et pour texte celui spécifié par le
	 * paramètre.
	 * 
	 * @param texte
	 *            texte de la modalité
	 * @return la modalité
	 * @throws Exception
	 *             si création impossible
	 */
	public Modalite createModalite(final String texte) throws Exception {
		// trouve le rang
		int rang = getMaxRangModalite() + 1;
		return createModalite(texte, rang);
	}

	/**
	 * Retrouve une modalité ayant pour texte celui spécifié par le paramètre.
	 * Crée une nouvelle modalité si non trouvé.
	 * 
	 * @param texte
	 *            texte de la modalité.
	 * @return la modalité
	 * @throws Exception
	 *             si création impossible
	 */
	public Modalite findOrCreateModalite(String texte) throws Exception {
		// Unlike createModalite, blank text returns null here instead of throwing.
		if (Strings.nettoyerString(texte) == null) {
			return null;
		}
		texte = texte.trim();
		Modalite m = getModalite(texte);
		if (m != null) {
			return m;
		}
		int rang = getMaxRangModalite() + 1;
		// Goes straight to _createModalite, so only the size limit applies. The id, text and rank
		// checks of createModalite are skipped, and the text also serves as id.
		return _createModalite(texte, texte, rang);
	}

	/**
	 * @param texte
	 *            texte de la modalité
	 * @return la modalité associée, sauf null ou "" qui renvoie la modalité vide
	 */
	private Modalite getModalite(final String texte) {
		// Null or empty text resolves to the empty modality, which is created and added to the
		// list as a side effect.
		if (texte == null || texte.length() <= 0) {
			return getModaliteVide();
		}
		Modalite rep = null;
		for (Modalite m : this.modalites) {
			if (m.getTexte().equalsIgnoreCase(texte)) {
				rep = m;
				break;
			}
		}
		return rep;
	}

	/**
	 * @param id
	 *            id de la modalité
	 * @return la modalité associée, sauf null ou "" qui renvoie la modalité vide
	 */
	private Modalite getModaliteFromId(final String id) {
		if (id == null || id.length() <= 0) {
			return getModaliteVide();
		}
		Modalite rep = null;
		for (Modalite m : this.modalites) {
			if (m.getId().equalsIgnoreCase(id)) {
				rep = m;
				break;
			}
		}
		return rep;
	}

	/**
	 * Renvoie la modalité de rang donné s'il existe, null sinon.
	 * 
	 * @param rang
	 *            rang de la modalité
	 * @return la modalité
	 */
	private Modalite getModalite(final int rang) {
		for (Modalite m : this.modalites) {
			if (m.getRang() == rang) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Renvoie la liste des modalités.
	 * 
	 * @return Renvoie la collection des modalités.
	 */
	public List<Modalite> getModalites() {
		// This is the internal list itself, with the empty modality included; changes made through
		// it affect this grandeur.
		return this.modalites;
	}

	/**
	 * Le rang maximum des modalités.
	 * 
	 * @return le rang max
	 */
	public int getMaxRangModalite() {
		// The empty modality sits in the list but holds no rank, so 4 entries with it present give
		// 3.
		if (this.modaliteVide != null) {
			// la modalité vide n'est pas comptée
			return this.modalites.size() - 1;
		}
		return this.modalites.size();
	}

	/**
	 * Crée une modalité.
	 * 
	 * @param id
	 *            id de la modalité
	 * @param libelle
	 *            libellé de la modalité
	 * @param rang
	 *            rang de la modalité
	 * @return la modalité créée
	 * @throws Exception
	 *             si création impossible
	 */
	public Modalite _createModalite(String id, final String libelle, final int rang) throws Exception {
		// This is the only check here. Callers that need uniqueness must go through
		// createModalite.
		if (this.modalites.size() >= NombresMagiques.nb_max_modalites) {
			throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.2"), id, //$NON-NLS-1$
					NombresMagiques.nb_max_modalites));
		}
		Modalite m = new Modalite(id, libelle, this, rang);
		this.modalites.add(m);
		return m;
	}

	/**
	 * Renvoie la modalité vide.
	 * 
	 * @return la modalité vide
	 */
	public Modalite getModaliteVide() {
		if (this.modaliteVide == null) {
			// Created lazily with rank -1 and added to the list, so the list size depends on
			// whether it has been requested yet.
			this.modaliteVide = new Modalite(MODALITE_VIDE, this, -1);
			this.modalites.add(this.modaliteVide);
		}
		return this.modaliteVide;
	}

	/**
	 * Renvoie la modalité prise par l'élément,null si la modalité n'a pas de valeur.
	 * 
	 * @param elt
	 *            l'élément
	 * @return la modalité
	 */
	public Modalite getModalite(final IElement elt) {
		return elt.getModalite(this.getIdentifiant());
	}

	@Override
	public void removeValeur(final IElement element) {
		element.removeModalite(this.getIdentifiant());
	}

	/**
	 * Supprime toutes les modalités.
	 */
	public void removeAllModalites() {
		// Both must be reset together. If modaliteVide stayed set after clearing,
		// getMaxRangModalite would return -1 and the next rank would be 0.
		this.modalites.clear();
		this.modaliteVide = null;
	}

	@Override
	public boolean isQualitative() {
		return true;
	}

	@Override
	public Object getRawValue(IElement element) {
		Modalite m = getModalite(element);

		// Returns the text, not the id; no modality gives null.
		if (m != null) {
			return m.getTexte();
		}

		return null;
	}

	@Override
	public Class<?> getRawValueClass() {
		return String.class;
	}

}
