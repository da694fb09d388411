package uclv.camdbir.protdcal.descriptor.weighting_procedures;

import javax.vecmath.GVector;
import javax.vecmath.Vector3d;

import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Computes the backbone torsion (dihedral) angles of a residue from the 3D coordinates of its
 * atoms. Psi uses N, Cα and C of the residue and N of the next residue; phi uses C of the previous
 * residue and N, Cα and C of the residue. Angles follow the IUPAC sign convention and lie in
 * [-180, 180] degrees ([-π, π] radians); Environment.missingValue stands for an angle that cannot
 * be computed because an atom or its coordinates are missing.
 */
public class DihedralAngles {

    public DihedralAngles() {
    }

    /**
     * Psi (psi true, neighbour is the next residue) or phi (psi false, neighbour is the previous
     * residue) of residue, in degrees, or Environment.missingValue when an atom is missing.
     */
    public double torsionAngleDegree(IMonomer residue, IMonomer neighbour, boolean psi, PDBPolymer prot,
            LogLinesTool log) {
        return WeightsFunctions.torsionAngle(residue, neighbour, psi);
    }

    /**
     * The same angle as torsionAngleDegree, in radians, or Environment.missingValue.
     */
    public double torsionAngleRadian(IMonomer residue, IMonomer neighbour, boolean psi, PDBPolymer prot,
            LogLinesTool log) {
        double angle = torsionAngleDegree(residue, neighbour, psi, prot, log);
        // The marker is returned unconverted so callers can still compare it with
        // Environment.missingValue; converting -9999 degrees would give about -174.5 radians, a
        // value that no longer matches the marker.
        return angle == Environment.missingValue ? angle : Math.toRadians(angle);
    }

    /**
     * Torsion angle, in radians in [-π, π], of the atoms a1-a2-a3-a4 whose x, y, z coordinates are
     * stored at positions 3a, 3a + 1 and 3a + 2 of coords. With b1 = a2 - a1, b2 = a3 - a2 and
     * b3 = a4 - a3 it is atan2(|b2| b1·(b2×b3), (b1×b2)·(b2×b3)): positive when, looking along
     * a2→a3, the bond a2-a1 turns clockwise to eclipse a3-a4.
     */
    public double torsionAngleFrom3xNCoordinates(GVector coords, int a1, int a2, int a3, int a4) {
        Vector3d b1 = bond(coords, a1, a2);
        Vector3d b2 = bond(coords, a2, a3);
        Vector3d b3 = bond(coords, a3, a4);
        Vector3d n1 = new Vector3d();
        Vector3d n2 = new Vector3d();
        n1.cross(b1, b2);
        n2.cross(b2, b3);
        // atan2 keeps the quadrant, so the result covers all of [-π, π]. When the atoms are
        // collinear, both arguments are 0 and atan2(0, 0) returns 0.
        return Math.atan2(b2.length() * b1.dot(n2), n1.dot(n2));
    }

    /**
     * The vector from atom from to atom to.
     */
    private Vector3d bond(GVector coords, int from, int to) {
        // The coordinates of atom k start at index 3k, so atom 2 reads elements 6, 7 and 8.
        return new Vector3d(coords.getElement(3 * to) - coords.getElement(3 * from),
                coords.getElement(3 * to + 1) - coords.getElement(3 * from + 1),
                coords.getElement(3 * to + 2) - coords.getElement(3 * from + 2));
    }
}
