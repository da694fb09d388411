/*
 * Holds a fixed lookup table of per-atom numeric rows for the twenty standard amino-acid residue
 * codes and five further codes, ASX, GLX, XLE, SEC and PYL. Each row is keyed by the atom name
 * joined to the three-letter residue code. A caller constructs the object, calls loadHashTable
 * once to fill the table, and then calls matchAtom(residue, atom) for each atom; before loading,
 * every lookup returns null. The table is the only state, and the loader, the lookup, the getter
 * and the setter all share it. getTabla hands out the live table, so outside changes show up in
 * later lookups. Within each residue's rows the last four arguments repeat on every row, while the
 * first three change from atom to atom.
 */
package uclv.camdbir.protdcal.properties;

import java.util.Hashtable;

import uclv.camdbir.protdcal.Environment;

/**
 * Each instance owns its own table, so two LoadProperties objects loaded separately hold separate
 * Properties objects for the same keys, and lookups on one never see rows put into the other.
 */
public class LoadProperties {

    /**
     * Maps a key string, built as atom name plus three-letter residue code, to a Properties row;
     * for example, "CBALA" is CB of ALA. It is created empty at construction, so a lookup before
     * loadHashTable finds nothing and returns null instead of throwing. Because the Hashtable is a
     * raw type, any key or value type compiles, and only matchAtom's cast ties the values to
     * Properties.
     */
    private Hashtable tabla = new Hashtable();

    /**
     * Adds nothing. The table stays empty, and every matchAtom call returns null, until
     * loadHashTable has run.
     */
    public LoadProperties() {
    }

    /**
     * Puts one row for each atom of each listed residue, then a single fallback row. Every put
     * uses a distinct literal key, so the order inside a block has no effect. Running the method a
     * second time replaces each value with a new object under the same key and leaves any extra
     * keys put through getTabla in place. Each row's first two arguments repeat the atom name and
     * residue code of its key, except the CA keys, whose row names the atom "Ca".
     */
    public void loadHashTable() {

        // Resolves to the Properties class of this package, not java.util.Properties, because
        // java.util is imported only for Hashtable. It holds just the fallback row built at the
        // end; every residue row goes straight into put.
        Properties tmp;

        //recorte propiedades de los atomos para el aa ALA
        tabla.put("NALA", new Properties("N", "ALA", 1.5, 0.411, 1.7, 103.1889378, 10, 0, 78.67994732));
        // Keys use the uppercase atom name followed by ALA, so this row sits under CAALA even
        // though its own name field reads Ca. A caller passing "Ca" builds "CaALA", and since
        // String keys compare case-sensitively, that lookup misses. The last four arguments are
        // the same on every ALA row, and that pattern holds for each residue block below.
        tabla.put("CAALA", new Properties("Ca", "ALA", 2.0, 0.416, 1.9, 103.1889378, 10, 0, 78.67994732));
        tabla.put("CALA", new Properties("C", "ALA", 1.5, 0.356, 1.7, 103.1889378, 10, 0, 78.67994732));
        tabla.put("OALA", new Properties("O", "ALA", 1.4, 0.507, 1.4, 103.1889378, 10, 0, 78.67994732));
        tabla.put("CBALA", new Properties("CB", "ALA", 2.0, 0.544, 1.9, 103.1889378, 10, 0, 78.67994732));
//recorte propiedades de los atomos para el aa ARG
        tabla.put("NARG", new Properties("N", "ARG", 1.5, 0.411, 1.7, 225.7131723, 24, 5, 84.99786872));
        // Here C and CA of ARG become CARG and CAARG. Every residue code has three characters, so
        // dropping the last three characters of any key gives back its atom name, and the keys
        // stay distinct without a separator; NH1ARG and NH2ARG differ only in the atom part.
        tabla.put("CAARG", new Properties("Ca", "ARG", 2.0, 0.416, 1.9, 225.7131723, 24, 5, 84.99786872));
        tabla.put("CARG", new Properties("C", "ARG", 1.5, 0.356, 1.7, 225.7131723, 24, 5, 84.99786872));
        tabla.put("OARG", new Properties("O", "ARG", 1.4, 0.507, 1.4, 225.7131723, 24, 5, 84.99786872));
        tabla.put("CBARG", new Properties("CB", "ARG", 2.0, 0.472, 1.9, 225.7131723, 24, 5, 84.99786872));
        tabla.put("CGARG", new Properties("CG", "ARG", 2.0, 0.472, 1.9, 225.7131723, 24, 5, 84.99786872));
        tabla.put("CDARG", new Properties("CD", "ARG", 2.0, 0.472, 1.9, 225.7131723, 24, 5, 84.99786872));
        tabla.put("NEARG", new Properties("NE", "ARG", 1.5, 0.411, 1.7, 225.7131723, 24, 5, 84.99786872));
        tabla.put("CZARG", new Properties("CZ", "ARG", 1.5, 0.356, 1.7, 225.7131723, 24, 5, 84.99786872));
        tabla.put("NH1ARG", new Properties("NH1", "ARG", 1.5, 0.411, 1.7, 225.7131723, 24, 5, 84.99786872));
        tabla.put("NH2ARG", new Properties("NH2", "ARG", 1.5, 0.411, 1.7, 225.7131723, 24, 5, 84.99786872));
//recorte propiedades de los atomos para el aa ASN
        tabla.put("NASN", new Properties("N", "ASN", 1.5, 0.411, 1.7, 144.8705329, 14, 4, 46.50951203));
        // ASN and the ASP block below share the same backbone, CB, CG and OD1 values. They differ
        // in the last side-chain row, where ASN has ND2 and ASP has OD2, and in the four
        // residue-wide trailing values.
        tabla.put("CAASN", new Properties("Ca", "ASN", 2.0, 0.416, 1.9, 144.8705329, 14, 4, 46.50951203));
        tabla.put("CASN", new Properties("C", "ASN", 1.5, 0.356, 1.7, 144.8705329, 14, 4, 46.50951203));
        tabla.put("OASN", new Properties("O", "ASN", 1.4, 0.507, 1.4, 144.8705329, 14, 4, 46.50951203));
        tabla.put("CBASN", new Properties("CB", "ASN", 2.0, 0.472, 1.9, 144.8705329, 14, 4, 46.50951203));
        tabla.put("CGASN", new Properties("CG", "ASN", 1.5, 0.356, 1.7, 144.8705329, 14, 4, 46.50951203));
        tabla.put("OD1ASN", new Properties("OD1", "ASN", 1.4, 0.507, 1.4, 144.8705329, 14, 4, 46.50951203));
        tabla.put("ND2ASN", new Properties("ND2", "ASN", 1.5, 0.411, 1.7, 144.8705329, 14, 4, 46.50951203));
//recorte propiedades de los atomos para el aa ASP
        tabla.put("NASP", new Properties("N", "ASP", 1.5, 0.411, 1.7, 135.8291686, 14, 4, 53.84704792));
        // A lookup such as matchAtom("ASP", "OD2") reads OD2ASP and lands here. Asking for ND2 of
        // ASP builds ND2ASP, which has no row, so the lookup returns null.
        tabla.put("CAASP", new Properties("Ca", "ASP", 2.0, 0.416, 1.9, 135.8291686, 14, 4, 53.84704792));
        tabla.put("CASP", new Properties("C", "ASP", 1.5, 0.356, 1.7, 135.8291686, 14, 4, 53.84704792));
        tabla.put("OASP", new Properties("O", "ASP", 1.4, 0.507, 1.4, 135.8291686, 14, 4, 53.84704792));
        tabla.put("CBASP", new Properties("CB", "ASP", 2.0, 0.472, 1.9, 135.8291686, 14, 4, 53.84704792));
        tabla.put("CGASP", new Properties("CG", "ASP", 1.5, 0.356, 1.7, 135.8291686, 14, 4, 53.84704792));
        tabla.put("OD1ASP", new Properties("OD1", "ASP", 1.4, 0.507, 1.4, 135.8291686, 14, 4, 53.84704792));
        tabla.put("OD2ASP", new Properties("OD2", "ASP", 1.4, 0.507, 1.4, 135.8291686, 14, 4, 53.84704792));
//recorte propiedades de los atomos para el aa CYS
        tabla.put("NCYS", new Properties("N", "CYS", 1.5, 0.411, 1.7, 128.9918025, 11, 0, 113.0506255));
        // CYS has six rows, for N, CA, C, O, CB and SG. The SEC block further down repeats every
        // value here under its own residue code.
        tabla.put("CACYS", new Properties("Ca", "CYS", 2.0, 0.416, 1.9, 128.9918025, 11, 0, 113.0506255));
        tabla.put("CCYS", new Properties("C", "CYS", 1.5, 0.356, 1.7, 128.9918025, 11, 0, 113.0506255));
        tabla.put("OCYS", new Properties("O", "CYS", 1.4, 0.507, 1.4, 128.9918025, 11, 0, 113.0506255));
        tabla.put("CBCYS", new Properties("CB", "CYS", 2.0, 0.472, 1.9, 128.9918025, 11, 0, 113.0506255));
        tabla.put("SGCYS", new Properties("SG", "CYS", 1.85, 0.568, 1.8, 128.9918025, 11, 0, 113.0506255));
//recorte propiedades de los atomos para el aa GLN
        tabla.put("NGLN", new Properties("N", "GLN", 1.5, 0.411, 1.7, 183.9724751, 17, 4, 70.58375294));
        // GLN and GLU share their atom names up to OE1. matchAtom("GLN", "NE2") finds NE2GLN,
        // while the same atom name with GLU builds NE2GLU and misses, because GLU stores OE2
        // instead.
        tabla.put("CAGLN", new Properties("Ca", "GLN", 2.0, 0.416, 1.9, 183.9724751, 17, 4, 70.58375294));
        tabla.put("CGLN", new Properties("C", "GLN", 1.5, 0.356, 1.7, 183.9724751, 17, 4, 70.58375294));
        tabla.put("OGLN", new Properties("O", "GLN", 1.4, 0.507, 1.4, 183.9724751, 17, 4, 70.58375294));
        tabla.put("CBGLN", new Properties("CB", "GLN", 2.0, 0.472, 1.9, 183.9724751, 17, 4, 70.58375294));
        tabla.put("CGGLN", new Properties("CG", "GLN", 2.0, 0.472, 1.9, 183.9724751, 17, 4, 70.58375294));
        tabla.put("CDGLN", new Properties("CD", "GLN", 1.5, 0.356, 1.7, 183.9724751, 17, 4, 70.58375294));
        tabla.put("OE1GLN", new Properties("OE1", "GLN", 1.4, 0.507, 1.4, 183.9724751, 17, 4, 70.58375294));
        tabla.put("NE2GLN", new Properties("NE2", "GLN", 1.5, 0.411, 1.7, 183.9724751, 17, 4, 70.58375294));
//recorte propiedades de los atomos para el aa GLU
        tabla.put("NGLU", new Properties("N", "GLU", 1.5, 0.411, 1.7, 172.925404, 16, 4, 79.03364008));
        // GLU's rows are put with C and O before CA. Since no key repeats, this order leaves the
        // table the same as any other order would.
        tabla.put("CGLU", new Properties("C", "GLU", 1.5, 0.356, 1.7, 172.925404, 16, 4, 79.03364008));
        tabla.put("OGLU", new Properties("O", "GLU", 1.4, 0.507, 1.4, 172.925404, 16, 4, 79.03364008));
        tabla.put("CAGLU", new Properties("Ca", "GLU", 2.0, 0.416, 1.9, 172.925404, 16, 4, 79.03364008));
        tabla.put("CBGLU", new Properties("CB", "GLU", 2.0, 0.472, 1.9, 172.925404, 16, 4, 79.03364008));
        tabla.put("CGGLU", new Properties("CG", "GLU", 2.0, 0.472, 1.9, 172.925404, 16, 4, 79.03364008));
        tabla.put("CDGLU", new Properties("CD", "GLU", 1.5, 0.356, 1.7, 172.925404, 16, 4, 79.03364008));
        tabla.put("OE1GLU", new Properties("OE1", "GLU", 1.4, 0.507, 1.4, 172.925404, 16, 4, 79.03364008));
        tabla.put("OE2GLU", new Properties("OE2", "GLU", 1.4, 0.507, 1.4, 172.925404, 16, 4, 79.03364008));
//recorte propiedades de los atomos para el aa GLY
        tabla.put("NGLY", new Properties("N", "GLY", 1.5, 0.411, 1.7, 69.12332861, 7, 0, 44.3849378));
        // GLY has only the four backbone rows, so any side-chain lookup, such as CB with GLY,
        // builds CBGLY and returns null.
        tabla.put("CAGLY", new Properties("Ca", "GLY", 2.0, 0.472, 1.9, 69.12332861, 7, 0, 44.3849378));
        tabla.put("CGLY", new Properties("C", "GLY", 1.5, 0.356, 1.7, 69.12332861, 7, 0, 44.3849378));
        tabla.put("OGLY", new Properties("O", "GLY", 1.4, 0.507, 1.4, 69.12332861, 7, 0, 44.3849378));
//recorte propiedades de los atomos para el aa HIS
        tabla.put("NHIS", new Properties("N", "HIS", 1.5, 0.411, 1.7, 182.3388639, 17, 2, 114.1377482));
        // HIS keeps each ring atom under its own key, as ND1HIS, CD2HIS, CE1HIS and NE2HIS, so a
        // lookup must use the exact numbered atom name to hit.
        tabla.put("CAHIS", new Properties("Ca", "HIS", 2.0, 0.416, 1.9, 182.3388639, 17, 2, 114.1377482));
        tabla.put("CHIS", new Properties("C", "HIS", 1.5, 0.356, 1.7, 182.3388639, 17, 2, 114.1377482));
        tabla.put("OHIS", new Properties("O", "HIS", 1.4, 0.507, 1.4, 182.3388639, 17, 2, 114.1377482));
        tabla.put("CBHIS", new Properties("CB", "HIS", 2.0, 0.472, 1.9, 182.3388639, 17, 2, 114.1377482));
        tabla.put("CGHIS", new Properties("CG", "HIS", 1.5, 0.356, 1.9, 182.3388639, 17, 2, 114.1377482));
        tabla.put("ND1HIS", new Properties("ND1", "HIS", 1.5, 0.411, 1.7, 182.3388639, 17, 2, 114.1377482));
        tabla.put("CD2HIS", new Properties("CD2", "HIS", 1.85, 0.458, 1.9, 182.3388639, 17, 2, 114.1377482));
        tabla.put("CE1HIS", new Properties("CE1", "HIS", 1.85, 0.458, 1.9, 182.3388639, 17, 2, 114.1377482));
        tabla.put("NE2HIS", new Properties("NE2", "HIS", 1.5, 0.411, 1.7, 182.3388639, 17, 2, 114.1377482));
//recorte propiedades de los atomos para el aa ILE
        tabla.put("NILE", new Properties("N", "ILE", 1.5, 0.411, 1.7, 172.7843161, 19, 0, 152.4325188));
        // ILE's side-chain carbons are CG1, CG2 and CD1. A lookup with CD for ILE builds CDILE and
        // returns null, because only the numbered name CD1 is stored.
        tabla.put("CAILE", new Properties("Ca", "ILE", 2.0, 0.416, 1.9, 172.7843161, 19, 0, 152.4325188));
        tabla.put("CILE", new Properties("C", "ILE", 1.5, 0.356, 1.7, 172.7843161, 19, 0, 152.4325188));
        tabla.put("OILE", new Properties("O", "ILE", 1.4, 0.507, 1.4, 172.7843161, 19, 0, 152.4325188));
        tabla.put("CBILE", new Properties("CB", "ILE", 2.0, 0.416, 1.9, 172.7843161, 19, 0, 152.4325188));
        tabla.put("CG1ILE", new Properties("CG1", "ILE", 2.0, 0.544, 1.9, 172.7843161, 19, 0, 152.4325188));
        tabla.put("CG2ILE", new Properties("CG2", "ILE", 2.0, 0.472, 1.9, 172.7843161, 19, 0, 152.4325188));
        tabla.put("CD1ILE", new Properties("CD1", "ILE", 2.0, 0.544, 1.9, 172.7843161, 19, 0, 152.4325188));
//recorte propiedades de los atomos para el aa LEU
        tabla.put("NLEU", new Properties("N", "LEU", 1.5, 0.411, 1.7, 178.9258391, 19, 0, 156.0262687));
        // LEU stores CG with CD1 and CD2 rather than CG1 and CG2. So matchAtom("LEU", "CG1")
        // misses while matchAtom("ILE", "CG1") hits.
        tabla.put("CALEU", new Properties("Ca", "LEU", 2.0, 0.416, 1.9, 178.9258391, 19, 0, 156.0262687));
        tabla.put("CLEU", new Properties("C", "LEU", 1.5, 0.356, 1.7, 178.9258391, 19, 0, 156.0262687));
        tabla.put("OLEU", new Properties("O", "LEU", 1.4, 0.507, 1.4, 178.9258391, 19, 0, 156.0262687));
        tabla.put("CBLEU", new Properties("CB", "LEU", 2.0, 0.472, 1.9, 178.9258391, 19, 0, 156.0262687));
        tabla.put("CGLEU", new Properties("CG", "LEU", 2.0, 0.416, 1.9, 178.9258391, 19, 0, 156.0262687));
        tabla.put("CD1LEU", new Properties("CD1", "LEU", 2.0, 0.544, 1.9, 178.9258391, 19, 0, 156.0262687));
        tabla.put("CD2LEU", new Properties("CD2", "LEU", 2.0, 0.544, 1.9, 178.9258391, 19, 0, 156.0262687));
//recorte propiedades de los atomos para el aa LYS
        tabla.put("NLYS", new Properties("N", "LYS", 1.5, 0.411, 1.7, 209.9100414, 21, 3, 127.5067584));
        // LYS ends with NZ. The PYL block below repeats these nine atom rows value for value in
        // their first three arguments.
        tabla.put("CALYS", new Properties("Ca", "LYS", 2.0, 0.416, 1.9, 209.9100414, 21, 3, 127.5067584));
        tabla.put("CLYS", new Properties("C", "LYS", 1.5, 0.356, 1.7, 209.9100414, 21, 3, 127.5067584));
        tabla.put("OLYS", new Properties("O", "LYS", 1.4, 0.507, 1.4, 209.9100414, 21, 3, 127.5067584));
        tabla.put("CBLYS", new Properties("CB", "LYS", 2.0, 0.472, 1.9, 209.9100414, 21, 3, 127.5067584));
        tabla.put("CGLYS", new Properties("CG", "LYS", 2.0, 0.472, 1.9, 209.9100414, 21, 3, 127.5067584));
        tabla.put("CDLYS", new Properties("CD", "LYS", 2.0, 0.472, 1.9, 209.9100414, 21, 3, 127.5067584));
        tabla.put("CELYS", new Properties("CE", "LYS", 2.0, 0.472, 1.9, 209.9100414, 21, 3, 127.5067584));
        tabla.put("NZLYS", new Properties("NZ", "LYS", 1.5, 0.62, 1.7, 209.9100414, 21, 3, 127.5067584));
//recorte propiedades de los atomos para el aa MET
        tabla.put("NMET", new Properties("N", "MET", 1.5, 0.411, 1.7, 211.457234, 17, 0, 180.7580815));
        // MET's sulfur is stored as SD, so looking up SG with MET builds SGMET and misses; SG
        // exists only for CYS and SEC.
        tabla.put("CAMET", new Properties("Ca", "MET", 2.0, 0.416, 1.9, 211.457234, 17, 0, 180.7580815));
        tabla.put("CMET", new Properties("C", "MET", 1.5, 0.356, 1.7, 211.457234, 17, 0, 180.7580815));
        tabla.put("OMET", new Properties("O", "MET", 1.4, 0.507, 1.4, 211.457234, 17, 0, 180.7580815));
        tabla.put("CBMET", new Properties("CB", "MET", 2.0, 0.472, 1.9, 211.457234, 17, 0, 180.7580815));
        tabla.put("CGMET", new Properties("CG", "MET", 2.0, 0.472, 1.9, 211.457234, 17, 0, 180.7580815));
        tabla.put("SDMET", new Properties("SD", "MET", 1.85, 0.568, 1.8, 211.457234, 17, 0, 180.7580815));
        tabla.put("CEMET", new Properties("CE", "MET", 2.0, 0.544, 1.9, 211.457234, 17, 0, 180.7580815));
//recorte propiedades de los atomos para el aa PHE
        tabla.put("NPHE", new Properties("N", "PHE", 1.5, 0.411, 1.7, 200.1935862, 20, 0, 181.5363134));
        // PHE's ring atoms from CD1 to CZ each get their own row. Together with the backbone, CB
        // and CG, that gives this residue eleven rows.
        tabla.put("CAPHE", new Properties("Ca", "PHE", 2.0, 0.416, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CPHE", new Properties("C", "PHE", 1.5, 0.356, 1.7, 200.1935862, 20, 0, 181.5363134));
        tabla.put("OPHE", new Properties("O", "PHE", 1.4, 0.507, 1.4, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CBPHE", new Properties("CB", "PHE", 2.0, 0.472, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CGPHE", new Properties("CG", "PHE", 1.5, 0.356, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CD1PHE", new Properties("CD1", "PHE", 1.85, 0.458, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CD2PHE", new Properties("CD2", "PHE", 1.85, 0.458, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CE1PHE", new Properties("CE1", "PHE", 1.85, 0.458, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CE2PHE", new Properties("CE2", "PHE", 1.85, 0.458, 1.9, 200.1935862, 20, 0, 181.5363134));
        tabla.put("CZPHE", new Properties("CZ", "PHE", 1.85, 0.458, 1.9, 200.1935862, 20, 0, 181.5363134));
//recorte propiedades de los atomos para el aa PRO
        tabla.put("NPRO", new Properties("N", "PRO", 1.5, 0.411, 1.7, 122.4976, 14, 0, 107.8919847));
        // PRO has CB, CG and CD after the backbone and no numbered side-chain names.
        tabla.put("CAPRO", new Properties("Ca", "PRO", 2.0, 0.416, 1.9, 122.4976, 14, 0, 107.8919847));
        tabla.put("CPRO", new Properties("C", "PRO", 1.5, 0.356, 1.7, 122.4976, 14, 0, 107.8919847));
        tabla.put("OPRO", new Properties("O", "PRO", 1.4, 0.507, 1.4, 122.4976, 14, 0, 107.8919847));
        tabla.put("CBPRO", new Properties("CB", "PRO", 2.0, 0.472, 1.9, 122.4976, 14, 0, 107.8919847));
        tabla.put("CGPRO", new Properties("CG", "PRO", 2.0, 0.472, 1.9, 122.4976, 14, 0, 107.8919847));
        tabla.put("CDPRO", new Properties("CD", "PRO", 2.0, 0.472, 1.9, 122.4976, 14, 0, 107.8919847));
//recorte propiedades de los atomos para el aa SER
        tabla.put("NSER", new Properties("N", "SER", 1.5, 0.411, 1.7, 112.5743972, 11, 3, 57.36433336));
        // SER stores six rows, with OG as its only side-chain atom past CB.
        tabla.put("CASER", new Properties("Ca", "SER", 2.0, 0.416, 1.9, 112.5743972, 11, 3, 57.36433336));
        tabla.put("CSER", new Properties("C", "SER", 1.5, 0.356, 1.7, 112.5743972, 11, 3, 57.36433336));
        tabla.put("OSER", new Properties("O", "SER", 1.4, 0.507, 1.4, 112.5743972, 11, 3, 57.36433336));
        tabla.put("CBSER", new Properties("CB", "SER", 2.0, 0.472, 1.9, 112.5743972, 11, 3, 57.36433336));
        tabla.put("OGSER", new Properties("OG", "SER", 1.4, 0.518, 1.4, 112.5743972, 11, 3, 57.36433336));
//recorte propiedades de los atomos para el aa THR
        tabla.put("NTHR", new Properties("N", "THR", 1.5, 0.411, 1.7, 129.9626354, 14, 3, 83.81897647));
        // THR's side-chain oxygen is OG1, not SER's OG, so matchAtom("THR", "OG") builds OGTHR and
        // returns null.
        tabla.put("CATHR", new Properties("Ca", "THR", 2.0, 0.416, 1.9, 129.9626354, 14, 3, 83.81897647));
        tabla.put("CTHR", new Properties("C", "THR", 1.5, 0.356, 1.7, 129.9626354, 14, 3, 83.81897647));
        tabla.put("OTHR", new Properties("O", "THR", 1.4, 0.507, 1.4, 129.9626354, 14, 3, 83.81897647));
        tabla.put("CBTHR", new Properties("CB", "THR", 2.0, 0.416, 1.9, 129.9626354, 14, 3, 83.81897647));
        tabla.put("OG1THR", new Properties("OG1", "THR", 1.4, 0.518, 1.4, 129.9626354, 14, 3, 83.81897647));
        tabla.put("CG2THR", new Properties("CG2", "THR", 2.0, 0.544, 1.9, 129.9626354, 14, 3, 83.81897647));
//recorte propiedades de los atomos para el aa TRP
        tabla.put("NTRP", new Properties("N", "TRP", 1.5, 0.411, 1.7, 226.1109798, 24, 1, 187.2815127));
        // TRP has the most rows of any block, fourteen, covering both rings from CD1 to CH2.
        tabla.put("CATRP", new Properties("Ca", "TRP", 2.0, 0.416, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CTRP", new Properties("C", "TRP", 1.5, 0.356, 1.7, 226.1109798, 24, 1, 187.2815127));
        tabla.put("OTRP", new Properties("O", "TRP", 1.4, 0.507, 1.4, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CBTRP", new Properties("CB", "TRP", 2.0, 0.472, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CGTRP", new Properties("CG", "TRP", 1.5, 0.356, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CD1TRP", new Properties("CD1", "TRP", 1.85, 0.458, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CD2TRP", new Properties("CD2", "TRP", 1.5, 0.356, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("NE1TRP", new Properties("NE1", "TRP", 1.5, 0.411, 1.7, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CE2TRP", new Properties("CE2", "TRP", 1.5, 0.356, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CE3TRP", new Properties("CE3", "TRP", 1.85, 0.458, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CZ2TRP", new Properties("CZ2", "TRP", 1.85, 0.458, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CZ3TRP", new Properties("CZ3", "TRP", 1.85, 0.458, 1.9, 226.1109798, 24, 1, 187.2815127));
        tabla.put("CH2TRP", new Properties("CH2", "TRP", 1.85, 0.458, 1.9, 226.1109798, 24, 1, 187.2815127));
//recorte propiedades de los atomos para el aa TYR
        tabla.put("NTYR", new Properties("N", "TYR", 1.5, 0.411, 1.7, 211.4915099, 21, 2, 157.6487206));
        // TYR repeats PHE's ring atom names and adds OH, so a PHE-style atom list also matches TYR
        // rows, each with TYR's own values.
        tabla.put("CATYR", new Properties("Ca", "TYR", 2.0, 0.416, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CTYR", new Properties("C", "TYR", 1.5, 0.356, 1.7, 211.4915099, 21, 2, 157.6487206));
        tabla.put("OTYR", new Properties("O", "TYR", 1.4, 0.507, 1.4, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CBTYR", new Properties("CB", "TYR", 2.0, 0.472, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CGTYR", new Properties("CG", "TYR", 1.5, 0.356, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CD1TYR", new Properties("CD1", "TYR", 1.85, 0.458, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CD2TYR", new Properties("CD2", "TYR", 1.85, 0.458, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CE1TYR", new Properties("CE1", "TYR", 1.85, 0.458, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CE2TYR", new Properties("CE2", "TYR", 1.85, 0.458, 1.9, 211.4915099, 21, 2, 157.6487206));
        tabla.put("CZTYR", new Properties("CZ", "TYR", 1.85, 0.458, 1.8, 211.4915099, 21, 2, 157.6487206));
        tabla.put("OHTYR", new Properties("OH", "TYR", 1.4, 0.518, 1.4, 211.4915099, 21, 2, 157.6487206));
//recorte propiedades de los atomos para el aa VAL
        tabla.put("NVAL", new Properties("N", "VAL", 1.5, 0.411, 1.7, 145.9989372, 16, 0, 124.3050082));
        // VAL is the last of the twenty standard codes. The blocks after it use the extra codes
        // ASX, GLX, XLE, SEC and PYL.
        tabla.put("CAVAL", new Properties("Ca", "VAL", 2.0, 0.416, 1.9, 145.9989372, 16, 0, 124.3050082));
        tabla.put("CVAL", new Properties("C", "VAL", 1.5, 0.356, 1.7, 145.9989372, 16, 0, 124.3050082));
        tabla.put("OVAL", new Properties("O", "VAL", 1.4, 0.507, 1.4, 145.9989372, 16, 0, 124.3050082));
        tabla.put("CBVAL", new Properties("CB", "VAL", 2.0, 0.416, 1.9, 145.9989372, 16, 0, 124.3050082));
        tabla.put("CG1VAL", new Properties("CG1", "VAL", 2.0, 0.544, 1.9, 145.9989372, 16, 0, 124.3050082));
        tabla.put("CG2VAL", new Properties("CG2", "VAL", 2.0, 0.544, 1.9, 145.9989372, 16, 0, 124.3050082));
        //recorte propiedades de los atomos para el aa ASX
        tabla.put("NASX", new Properties("N", "ASX", 1.5, 0.411, 1.7, 175.8550776, 19, 0, 154.2293938));
        // ASX, GLX and XLE all carry the same four trailing values, so those residue-wide values
        // do not tell the three codes apart. Only the atom names and the first three per-atom
        // arguments differ.
        tabla.put("CAASX", new Properties("Ca", "ASX", 2.0, 0.416, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CASX", new Properties("C", "ASX", 1.5, 0.356, 1.7, 175.8550776, 19, 0, 154.2293938));
        tabla.put("OASX", new Properties("O", "ASX", 1.4, 0.507, 1.4, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CBASX", new Properties("CB", "ASX", 2.0, 0.472, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CGASX", new Properties("CG", "ASX", 1.5, 0.356, 1.7, 175.8550776, 19, 0, 154.2293938));
        tabla.put("OD1ASX", new Properties("OD1", "ASX", 1.4, 0.507, 1.4, 175.8550776, 19, 0, 154.2293938));
        tabla.put("ND2ASX", new Properties("ND2", "ASX", 1.45, 0.459, 1.55, 175.8550776, 19, 0, 154.2293938));
        //recorte propiedades de los atomos para el aa GLX
        tabla.put("NGLX", new Properties("N", "GLX", 1.5, 0.411, 1.7, 175.8550776, 19, 0, 154.2293938));
        // GLX names its last nitrogen NE1, so matchAtom("GLX", "NE2") builds NE2GLX and returns
        // null, even though GLN stores NE2.
        tabla.put("CAGLX", new Properties("Ca", "GLX", 1.75, 0.386, 1.8, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CGLX", new Properties("C", "GLX", 1.45, 0.4315, 1.55, 175.8550776, 19, 0, 154.2293938));
        tabla.put("OGLX", new Properties("O", "GLX", 1.7, 0.4615, 1.65, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CBGLX", new Properties("CB", "GLX", 2.0, 0.472, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CGGLX", new Properties("CG", "GLX", 2.0, 0.472, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CDGLX", new Properties("CD", "GLX", 1.5, 0.356, 1.7, 175.8550776, 19, 0, 154.2293938));
        tabla.put("OE1GLX", new Properties("OE1", "GLX", 1.4, 0.507, 1.4, 175.8550776, 19, 0, 154.2293938));
        tabla.put("NE1GLX", new Properties("NE1", "GLX", 1.45, 0.459, 1.55, 175.8550776, 19, 0, 154.2293938));
        //recorte propiedades de los atomos para el aa XLE
        tabla.put("NXLE", new Properties("N", "XLE", 1.5, 0.411, 1.7, 175.8550776, 19, 0, 154.2293938));
        // XLE uses ILE's atom names CG1, CG2 and CD1, so a lookup with LEU's name CD2 builds
        // CD2XLE and returns null.
        tabla.put("CAXLE", new Properties("Ca", "XLE", 2.0, 0.416, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CXLE", new Properties("C", "XLE", 1.5, 0.356, 1.7, 175.8550776, 19, 0, 154.2293938));
        tabla.put("OXLE", new Properties("O", "XLE", 1.4, 0.507, 1.4, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CBXLE", new Properties("CB", "XLE", 2.0, 0.444, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CG1XLE", new Properties("CG1", "XLE", 2.0, 0.48, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CG2XLE", new Properties("CG2", "XLE", 2.0, 0.508, 1.9, 175.8550776, 19, 0, 154.2293938));
        tabla.put("CD1XLE", new Properties("CD1", "XLE", 2.0, 0.544, 1.9, 175.8550776, 19, 0, 154.2293938));
        //recorte propiedades de los atomos para el aa SEC
        tabla.put("NSEC", new Properties("N", "SEC", 1.5, 0.411, 1.7, 128.9918025, 11, 0, 113.0506255));
        // Every value in the SEC rows matches the CYS row for the same atom, including SG; only
        // the residue code in the key and in the second argument changes.
        tabla.put("CASEC", new Properties("Ca", "SEC", 2.0, 0.416, 1.9, 128.9918025, 11, 0, 113.0506255));
        tabla.put("CSEC", new Properties("C", "SEC", 1.5, 0.356, 1.7, 128.9918025, 11, 0, 113.0506255));
        tabla.put("OSEC", new Properties("O", "SEC", 1.4, 0.507, 1.4, 128.9918025, 11, 0, 113.0506255));
        tabla.put("CBSEC", new Properties("CB", "SEC", 2.0, 0.472, 1.9, 128.9918025, 11, 0, 113.0506255));
        tabla.put("SGSEC", new Properties("SG", "SEC", 1.85, 0.568, 1.8, 128.9918025, 11, 0, 113.0506255));
        //recorte propiedades de los atomos para el aa PYL
        tabla.put("NPYL", new Properties("N", "PYL", 1.5, 0.411, 1.7, 209.9100414, 35, 4, 127.5067584));
        // PYL rows repeat LYS's atoms and per-atom values. Of the four trailing values, the first
        // and last match LYS, while the two integers are 35 and 4 instead of 21 and 3.
        tabla.put("CAPYL", new Properties("Ca", "PYL", 2.0, 0.416, 1.9, 209.9100414, 35, 4, 127.5067584));
        tabla.put("CPYL", new Properties("C", "PYL", 1.5, 0.356, 1.7, 209.9100414, 35, 4, 127.5067584));
        tabla.put("OPYL", new Properties("O", "PYL", 1.4, 0.507, 1.4, 209.9100414, 35, 4, 127.5067584));
        tabla.put("CBPYL", new Properties("CB", "PYL", 2.0, 0.472, 1.9, 209.9100414, 35, 4, 127.5067584));
        tabla.put("CGPYL", new Properties("CG", "PYL", 2.0, 0.472, 1.9, 209.9100414, 35, 4, 127.5067584));
        tabla.put("CDPYL", new Properties("CD", "PYL", 2.0, 0.472, 1.9, 209.9100414, 35, 4, 127.5067584));
        tabla.put("CEPYL", new Properties("CE", "PYL", 2.0, 0.472, 1.9, 209.9100414, 35, 4, 127.5067584));
        tabla.put("NZPYL", new Properties("NZ", "PYL", 1.5, 0.62, 1.7, 209.9100414, 35, 4, 127.5067584));

        //añado los atomos para cuando no coincida con ninguna propiedad
        tmp = new Properties("X", "XXX", Environment.missingValue, Environment.missingValue, Environment.missingValue,
                Environment.missingValue, Environment.missingValueInt, Environment.missingValueInt, Environment.missingValue);
        // Holds missing-value markers from Environment in every numeric slot, using
        // missingValueInt where other rows have integer literals. matchAtom returns this row only
        // when asked for atom "C" of residue "XXX"; a miss on any other pair still returns null,
        // so this row is not an automatic fallback.
        tabla.put("CXXX", tmp);
    }

    /**
     * Looks up the entry for atom name atomo in residue residueType. The lookup string is atomo followed
     * by residueType. For example, matchAtom("ARG", "NH1") reads "NH1ARG", and matchAtom("ALA", "CA")
     * reads "CAALA". Swapping the two arguments builds a different string and normally misses. A
     * null argument does not throw, because string concatenation turns it into "null", which
     * matches no key. The method then returns null.
     */
    public Properties matchAtom(String residueType, String atomo) {

        Properties match = null;
        // Reads through getTabla rather than the field, so a subclass that overrides getTabla
        // changes where lookups go. The cast is checked at run time, and a value of another type
        // put in through getTabla or setTabla throws ClassCastException here. For example, atomo
        // "OG" with residueType "SER" reads "OGSER" and returns that row.
        match = (Properties) getTabla().get(atomo + residueType);
        // Null means no row for this atom and residue pair, including before loadHashTable has run.
        if (match == null) {
            return null;
        } else {
            // Both branches hand back what get returned, so the result is exactly the table
            // lookup.
            return match;
        }

    }

    /**
     * **************************METODOS GET Y SET*******************************
     */
    public Hashtable getTabla() {
        // Returns the live table itself, so puts or removes made by a caller change what matchAtom
        // finds afterwards.
        return tabla;
    }

    /**
     * The new table's values must be Properties objects under atom-plus-residue keys, because
     * matchAtom builds its key that way and casts every hit.
     */
    public void setTabla(Hashtable tabla) {
        // Replaces the whole table. Later lookups and any later loadHashTable call use the new one.
        // Setting null makes matchAtom throw NullPointerException on its get call.
        this.tabla = tabla;
    }

}
