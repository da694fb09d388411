package uclv.camdbir.protdcal.descriptor.filters;

/**
 * One cell of a descriptor column, as ranked by SpearmanFilter: its value, its 1-based row and its
 * rank once the column is sorted.
 */
class Case {

    /**
     * The cell's value in the descriptor column.
     */
    double value;
    double pos;
    double orderpos;

    public Case(double value, int pos) {
        this.value = value;
        this.pos = pos;
    }

    /**
     * Set once the column is sorted; until then orderpos keeps its default of 0.
     */
    public void setOrderpos(double orderpos) {
        this.orderpos = orderpos;
    }

    @Override
    public String toString() {
        return "Case{" + "value=" + value + ", pos=" + pos + ", orderpos=" + orderpos + '}';
    }
}
