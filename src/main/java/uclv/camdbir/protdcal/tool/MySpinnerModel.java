/*
 * Spinner model over a fixed list of strings that tracks the current one by its index, starting at
 * the first.
 */
package uclv.camdbir.protdcal.tool;

import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.AbstractSpinnerModel;

public class MySpinnerModel extends AbstractSpinnerModel {

    LinkedList<String> list;
    int index;

    public MySpinnerModel(Object[] values) {
        if ((values == null) || (values.length == 0)) {
            throw new IllegalArgumentException("SpinnerListModel(Object[]) expects non-null non-empty Object[]");
        }
        // The array must really be a String[] or the cast throws; the list is a copy, so later
        // changes to the array have no effect.
        list = new LinkedList<String>(Arrays.asList((String[]) values));
        index = 0;
    }

    @Override
    public String getValue() {
        return list.get(index);
    }
    
    public int getCurrentPosition(){
        return index;
    }

    @Override()
    public void setValue(Object value) {
        // The first equal element wins, and choosing the current one fires no change event.
        int index = list.indexOf(value);
        if (index == -1) {
            throw new IllegalArgumentException("invalid sequence element");
        } else if (index != this.index) {
            this.index = index;
            fireStateChanged();
        }
    }

    @Override()
    public Object getNextValue() {
        // Returns null past the last element, as getPreviousValue does before the first, so the
        // spinner never wraps.
        return (index >= (list.size() - 1)) ? null : list.get(index + 1);
    }

    @Override()
    public Object getPreviousValue() {
        return (index <= 0) ? null : list.get(index - 1);
    }
}
