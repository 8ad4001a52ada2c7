/*
 * Rebuilds a multi-network project from a JDOM tree. Covariables and casse data are read and
 * checked first, because the troncons and environments are parsed against them. Networks are then
 * read, and each troncon is attached to its network by identifier. The lots and environments come
 * next, then the project is assembled, its attributes are set and its recording dates are updated.
 * Each inconsistency is raised as an Exception with a localized message, which stops the load.
 */
package fr.quadetia.casses.multi.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.data.XML.read.XMLReaderListeGrandeurs;
import fr.quadetia.casses.data.XML.read.XMLReaderProjet;
import fr.quadetia.casses.multi.data.XML.ConstantesXMLMulti;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class XMLReaderProjetMultiReseaux
    extends XMLReaderProjet {

    public XMLReaderProjetMultiReseaux(FormatteurData _formatteur) {
        super(_formatteur);
    }

    public ProjetMultiReseaux read(Element containerNode)
        throws Exception {
        Element projetNode = getProjetNode(containerNode);
        // lecture des covariables
        XMLReaderListeGrandeurs.Resultat covsTroncons =
            readCovariablesTroncon(projetNode);
        // The covariable definitions are checked before any troncon is parsed against them, so a
        // bad definition fails before the troncons are read.
        ProjetMultiReseaux.checkCovariablesTroncon(covsTroncons.grandeurs);

        // lecture des donnees de casses
        XMLReaderListeGrandeurs.Resultat donsCasses =
            readDonneesCasses(projetNode);
        Projet.checkDonneesCasse(donsCasses.grandeurs);

        // lecture des Reseaux
        Collection<Reseau> reseaux = readReseaux(projetNode);
        Collection<Troncon> troncons =
            super.readTroncons(projetNode, covsTroncons, donsCasses);
        // This must run after both readReseaux and readTroncons, because every troncon has to find
        // its network among those just read.
        croiserReseauxTroncons(reseaux, troncons);

        Collection<LotTroncons> lotsTroncons = readLotsTroncons(projetNode);
        Collection<LotCasses> lotsCasses = readLotsCasses(projetNode);

        Collection<Environnement> envs =
            readEnvironnements(projetNode, covsTroncons, donsCasses);

        // bilan
        ProjetMultiReseaux projet =
            new ProjetMultiReseaux(covsTroncons.grandeurs,
                donsCasses.grandeurs, troncons, lotsTroncons, lotsCasses, envs,
                reseaux);

        // The attributes are applied to the constructed project, so this call must come after the
        // constructor.
        readAttributes(projet, projetNode);

        // This runs last, once the networks, troncons and lots are all in the project.
        projet.updateDatesEnregistrementCasses();
        return projet;
    }

    /**
     * Lit et Retourne la liste des Reseaux.
     * 
     * @param projetNode - le noeud associe au Projet
     * @return une liste de {@link Reseau}.
     * @throws Exception - si le fichier de sauvegarde est incorrect
     */
    protected Collection<Reseau> readReseaux(Element projetNode)
        throws Exception {
        XMLReaderReseau readerReseau = new XMLReaderReseau(formatteur);
        Element reseauxNode = projetNode.getChild(ConstantesXMLMulti.n_Reseaux);
        // A missing Reseaux element is fatal here.
        if (reseauxNode == null) {
            throw new Exception(
                MessagesXML.getString("XMLReaderProjetMultiReseaux.0"));
        }
        @SuppressWarnings("unchecked")
        List<Element> reseauxList =
            reseauxNode.getChildren(ConstantesXMLMulti.n_Reseau);
        // A Reseaux element with no Reseau children is also refused, so a multi-network project
        // loaded this way has at least one network.
        if (reseauxList.size() == 0) {
            throw new Exception(
                MessagesXML.getString("XMLReaderProjetMultiReseaux.1"));
        }

        // A LinkedList keeps the networks in the order they appear in the file.
        Collection<Reseau> rep = new LinkedList<Reseau>();
        for (Element reseauNode : reseauxList) {
            rep.add(readerReseau.read(reseauNode));
        }
        return rep;
    }

    /**
     * relie les Reseaux sous forme d'une map de {@link Reseau} puis chaque
     * {@link Reseau} de la collection contient un attribut qui sera sa propre
     * collection de troncons.
     * 
     * @param _reseaux - les Reseaux
     * @param _troncons - les troncons
     * @throws Exception - en cas d'incoherence
     */
    protected void croiserReseauxTroncons(
        Collection<Reseau> _reseaux,
        Collection<Troncon> _troncons)
        throws Exception {
        // The map is looked up by the troncon's network identifier.
        Map<String, Reseau> mapReseaux = Reseau.getMapReseaux(_reseaux);
        for (Troncon tr : _troncons) {
            Reseau r = mapReseaux.get(tr.getIdentifiantReseau());
            // For example, if troncon T12 names network R3 and no R3 was read, an exception naming
            // T12 and R3 aborts the load. Troncons before it have already been added to their
            // networks.
            if (r == null) {
                throw new Exception(String.format(
                    MessagesXML.getString("XMLReaderProjetMultiReseaux.2"),
                    tr.getIdentifiant(), tr.getIdentifiantReseau()));
            } else {
                r.addTroncon(tr);
            }
        }
    }

    @Override
    protected void readAttributes(
        Projet projet,
        Element projetNode)
        throws Exception {
        // The base attributes are read first. The optional ImportReseaux element only sets the
        // networks import name when it is present; otherwise the name stays unset.
        super.readAttributes(projet, projetNode);
        Element elt =
            projetNode.getChild(ConstantesXMLMulti.n_ImportReseaux);
        if (elt != null) {
            projet.setNomFichierImportReseaux(elt.getText());
        }

    }

}
