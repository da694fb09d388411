/*
 * Abstract base that gives every index a name, type, CDK property source, log and parameter set,
 * each filled through whichever constructor or setter the caller uses, while subclasses supply the
 * three execute overloads. Each constructor sets name to a single space. Equality depends only on
 * runtime class and name.
 */
package uclv.camdbir.protdcal.descriptor.indices;

import java.util.ArrayList;
import java.util.Objects;

import org.openscience.cdk.BioPolymer;

import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Base for indices run on a polymer, either as a whole, over a list of ids, or weighted and
 * stored under a given key.
 */
public abstract class Index {

    /**
     * Starts as a single space in every constructor; type is set by no constructor and stays null
     * until setType is called.
     */
    protected String name;
    protected String type;
    protected CDKProperties cdk;
    protected LogLinesTool log;
    protected IndicesParameters parameters;

    public Index() {
        name = " ";
    }

    public Index(CDKProperties cdk) {
        this.cdk = cdk;
        name = " ";
    }

    public Index(IndicesParameters parameters) {
        this.parameters = parameters;
        name = " ";
    }

    public Index(LogLinesTool log) {
        this.log = log;
        name = " ";
    }

    public Index(CDKProperties cdk, LogLinesTool log) {
        this.cdk = cdk;
        this.log = log;
        name = " ";
    }

    public Index(LogLinesTool log, IndicesParameters parameters) {
        this.log = log;
        this.parameters = parameters;
        name = " ";
    }

    public Index(CDKProperties cdk, IndicesParameters parameters) {
        this.cdk = cdk;
        this.parameters = parameters;
        name = " ";
    }

    public Index(CDKProperties cdk, LogLinesTool log, IndicesParameters parameters) {
        this.cdk = cdk;
        this.log = log;
        this.name = " ";
        this.parameters = parameters;
    }

    public abstract void execute(BioPolymer polymer);

    public abstract void execute(BioPolymer polymer, ArrayList<String> ids);

    public abstract void execute(BioPolymer polymer, String weight, String idx);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the constant 7, so two indices that are equal by name always share a hash code
     * whatever their names, and the equals contract holds while every instance hashes alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        return hash;
    }

    /**
     * Two indices are equal only when they have the same runtime class and names that match under
     * Objects.equals, which also counts two null names as equal; cdk, log, type and parameters
     * play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Index other = (Index) obj;
        if (!Objects.equals(this.name, other.name)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the reference only; the object passed is shared, so later changes to it reach this
     * index.
     */
    public void setParameters(IndicesParameters parameters) {
        this.parameters = parameters;
    }

    public CDKProperties getCdk() {
        return cdk;
    }

    public LogLinesTool getLog() {
        return log;
    }

    public IndicesParameters getParameters() {
        return parameters;
    }

    public void setCdk(CDKProperties cdk) {
        this.cdk = cdk;
    }

    public void setLog(LogLinesTool log) {
        this.log = log;
    }
}
