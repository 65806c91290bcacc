// Stand-in D-server: one text-table element, a long name for the numbers lower..upper.
package dserver;

import asam.d.MCDInterval;
import asam.d.MCDTextTableElement;
import asam.d.MCDValue;

public class TextTableElement implements MCDTextTableElement, MCDInterval {

    final String longName;
    final long lower;
    final long upper;

    public TextTableElement(String longName, long lower, long upper) {
        this.longName = longName;
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public String getLongName() {
        return longName;
    }

    @Override
    public MCDInterval getInterval() {
        return this;
    }

    @Override
    public MCDValue getLowerLimit() {
        return new Value(11, lower);
    }

    @Override
    public MCDValue getUpperLimit() {
        return new Value(11, upper);
    }
}
