package uclv.camdbir.protdcal.properties;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBAtom;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Clase que implementa la utilidad para extraer caracteristicas del residuos Ej
 * Calcular distancia entre atomos, superficie y volumen etc
 */
public class ResidueUtility {
    /**
     * Variable de log
     */
    public static FileLogTool log;

    /**
     * Metodo que devuelve la distancia entre los atomos de un mismo tipo de 2 residuos
     *
     * @param m1     residuo 1
     * @param m2     residuo 2
     * @param atomID tipo de atomo a comparar (Cg, Oh, Cb..)
     * @return la distancia entre ambos atomos
     */
    public static double atomDistance(IMonomer m1, IMonomer m2, String atomID) {
        // If either residue lacks the atom, getAtomByType returns null, so this line throws
        // NullPointerException.
        PDBAtom a1 = getAtomByType(atomID, m1);
        PDBAtom a2 = getAtomByType(atomID, m2);
        return a1.getPoint3d().distance(a2.getPoint3d());
    }

    /**
     * Devuelve la distancia entre el atomo id1 del residuo m1 y el atomo id2 del
     * residuo m2; lanza NullPointerException si alguno no existe
     */
    public static double atomDistanceByID(IPDBMonomer m1, String id1, IPDBMonomer m2, String id2) throws NullPointerException {
        PDBAtom a1 = getAtomByType(id1, m1);
        PDBAtom a2 = getAtomByType(id2, m2);
        if (a1 != null && a2 != null)
            return a1.getPoint3d().distance(a2.getPoint3d());
        else
            throw new NullPointerException();
    }

    /**
     * Devuelve la superficie del residuo
     *
     * @param residue el residuo
     * @return la superficie del residuo
     */
    public static double surface(IMonomer residue) {
        double surf = 0;
        for (int i = 0; i < residue.getAtomCount(); i++) {
            // The cast unboxes the stored property. An atom without it throws
            // NullPointerException, and a value boxed as another type throws ClassCastException.
            // An empty residue gives 0.
            surf += (double) residue.getAtom(i).getProperty(Environment.atomSurface);
        }
        return surf;
    }

    /**
     * Devuelve el volumen del residuo
     *
     * @param residue el residuo
     * @return el volumen del residuo
     */
    public static double volumen(IMonomer residue) {
        double vol = 0;
        for (int i = 0; i < residue.getAtomCount(); i++) {
            vol += (double) residue.getAtom(i).getProperty(Environment.volumen);
        }
        return vol;
    }


    /**
     * Devuelve el atomo del residuo con el tipo que se busca, null en
     * caso contrario
     *
     * @param type    Nombre del atomo
     * @param residue Residuo donde se halla
     * @return el atomo del residuo con el tipo que se busca, null en caso contrario
     */
    public static PDBAtom getAtomByType(String type, IMonomer residue) {
        for (int i = 0; i < residue.getAtomCount(); i++) {
            // Names are matched as "<monomer type>.<type>" ignoring case, so "Ca" in an ALA
            // residue matches "ALA.CA". The first match wins.
            if (residue.getAtom(i).getAtomTypeName().equalsIgnoreCase(residue.getMonomerType() + "."
                    + type)) {
                return (PDBAtom) residue.getAtom(i);
            }
        }
        return null;
    }

    /**
     * Metoodo que permite verificar si 2 residuos estan en contacto o no, teniendo en cuenta el cutOff y la distancia topologica
     *
     * @param residue1 residuo 1
     * @param residue2 residuo 2
     * @param sCont    sphere of contact
     * @param tCont    topological cont
     * @return True si hacen contacto, no en caso contrario
     */
    public static boolean checkContact(IPDBMonomer residue1, IPDBMonomer residue2, double sCont, double tCont) {
        PDBAtom Ca1 = getAtomByType("Ca", residue1);
        PDBAtom Ca2 = getAtomByType("Ca", residue2);
        int dist = topologicalDistance(residue1, residue2, true);
        // The explicit -1 check rejects residues on different chains even when tCont is negative.
        return (Ca1.getPoint3d().distance(Ca2.getPoint3d()) <= sCont) && (dist >= tCont) && (dist != -1);
    }

    /**
     * Verifica si existe contacto por disntancia pero no por estructura
     *
     * @param residue1 residuo 1
     * @param residue2 residuo 2
     * @param sCont    sphere of contact
     * @return True si hacen contacto espacial, no en caso contrario
     */
    public static boolean checkContactByDistance(IPDBMonomer residue1, IPDBMonomer residue2, double sCont) {
        PDBAtom Ca1 = getAtomByType("Ca", residue1);
        PDBAtom Ca2 = getAtomByType("Ca", residue2);
        int dist = topologicalDistance(residue1, residue2, true);
        double edist = Ca1.getPoint3d().distance(Ca2.getPoint3d());
        // Excludes the same residue (0), sequence neighbours (1) and residues on different chains
        // (-1).
        return (edist <= sCont) && (dist != -1) && (dist != 1) && (dist != 0);
    }

    /**
     * Metodo que permite obtener la distancia topologica entre 2 aminoacidos
     *
     * @param residue1 residuo 1
     * @param residue2 residuo 2
     * @param pdbID    si el nombre del residuo tiene formato PDB (cadena en la posicion 3)
     * @return la distancia topologica, -1 si los residuos estan en cadenas distintas
     */
    public static int topologicalDistance(IMonomer residue1, IMonomer residue2, boolean pdbID) {
        int pos1 = 0, pos2 = 0;
        try {
            if (pdbID) {
                // In PDB form, index 3 holds the chain and the position starts at index 4, so
                // "ALAA12" gives chain A and position 12. Otherwise the number starts at index 1,
                // as in "A12". Names that are too short throw StringIndexOutOfBoundsException,
                // which is not caught.
                if (residue1.getMonomerName().charAt(3) != residue2.getMonomerName().charAt(3))
                    return -1;
            }
            pos1 = pdbID ? Integer.parseInt(residue1.getMonomerName().substring(4)) : Integer.parseInt(residue1.getMonomerName().substring(1));
            pos2 = pdbID ? Integer.parseInt(residue2.getMonomerName().substring(4)) : Integer.parseInt(residue2.getMonomerName().substring(1));
        } catch (NumberFormatException e) {
            // After a parse failure, the position that failed to parse stays 0, so the result is
            // the other position or 0. log must be assigned before this runs.
            log.writeErrorLog("Error obatining the topological distance in the residues " + residue1.getMonomerName() + " and " + residue2.getMonomerName());
        }
        return Math.abs(pos1 - pos2);
    }

    /**
     * Devuelve si es o no superficial (superficie mayor que el 5% del area del aminoacido)
     *
     * @param residue el residuo
     * @return 1 si es superficial, 0 en caso contrario
     */
    public static int Superficial(IMonomer residue) {
        double surf = surface(residue);
        // Truncates toward zero to two decimals, so 12.349 becomes 12.34. The surface must then be
        // strictly more than 5% of the area.
        surf = (int) (surf * 100) / 100.0;
        double areaProperty = (double) residue.getProperty(Environment.aminoAcidArea);

        if (surf > 0.05 * areaProperty) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Devuelve 1 si la superficie del residuo alcanza el porcentaje dado del area
     * del aminoacido, 0 en caso contrario
     */
    public static int SuperficialByCutoff(IMonomer residue, double percentArea) {
        double surf = surface(residue);
        double areaProperty = (double) residue.getProperty(Environment.aminoAcidArea);
        // percentArea is a percentage and the test is inclusive. With 25 and an area of 200, the
        // surface must be at least 50. The surface is not truncated here.
        return surf >= (percentArea * areaProperty) / 100 ? 1 : 0;
    }

    /**
     * Metodo que devuelve si el residuo es superficial y tiene moleculas de agua
     * asociadas
     *
     * @param residue el residuo
     * @return true si es hidrofilico superficial, false en caso contrario
     */
    public static boolean isHydrophilicSuperficial(IMonomer residue) {
        int sup = Superficial(residue);
        // The water count must be stored as an Integer for this cast to work.
        int wm = (int) residue.getProperty(Environment.waterMolecules);
        return (sup != 0 && wm != 0) ? true : false;
    }


    /**
     * Devuelve el area no polar del residuo (suma de la superficie de los atomos
     * que no son N, O ni H)
     */
    public static double areaNP(IMonomer residue) {
        double nonPolarArea = 0d;
        IAtom atom = null;
        for (int i = 0; i < residue.getAtomCount(); i++) {
            atom = residue.getAtom(i);
            // Symbols containing an uppercase N or O, such as Na, are skipped as well. Only an
            // exact H is skipped for hydrogen.
            if (atom.getSymbol().contains("N") || atom.getSymbol().contains("O")
                    || atom.getSymbol().equals("H"))
                continue;
            nonPolarArea += (double) atom.getProperty(Environment.atomSurface);
        }
        return nonPolarArea;
    }

    public static boolean AlfaCarbonRestriction(IMonomer residue1, IMonomer residue2) {
        PDBAtom a1 = getAtomByType("Ca", residue1);
        PDBAtom a2 = getAtomByType("Ca", residue2);
        double result = a1.getPoint3d().distance(a2.getPoint3d());
        // The 3.5 threshold on the Ca-Ca distance is inclusive. A missing Ca throws
        // NullPointerException.
        return result >= 3.5;
    }
}
