// Stand-in D-server: the declaration of one parameter (name, data type, children, text table).
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDDbRequestParameter;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;

/**
 * A structure (17) declares its children; a field (15) declares one child, the element that
 * addElement() builds; a text table (18) lists its elements.
 */
public class DbParameter extends NamedObject implements MCDDbRequestParameter {

    final int dataType;
    final int parameterType;
    final List<DbParameter> children = new ArrayList<>();
    final List<TextTableElement> textTable = new ArrayList<>();

    public DbParameter(String shortName, int dataType, int parameterType) {
        super(shortName);
        this.dataType = dataType;
        this.parameterType = parameterType;
    }

    public DbParameter child(String name) {
        for (DbParameter child : children) {
            if (child.shortName.equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** The element whose long name is given, or null. */
    public TextTableElement textTableElement(String longName) {
        for (TextTableElement element : textTable) {
            if (element.longName.equals(longName)) {
                return element;
            }
        }
        return null;
    }

    /** The element whose interval holds the number, or null. */
    public TextTableElement textTableElement(long number) {
        for (TextTableElement element : textTable) {
            if (element.lower <= number && number <= element.upper) {
                return element;
            }
        }
        return null;
    }

    @Override
    public MCDTextTableElements getTextTableElements() {
        return new MCDTextTableElements() {
            @Override
            public int getCount() {
                return textTable.size();
            }

            @Override
            public MCDTextTableElement getItemByIndex(long index) {
                return textTable.get((int) index);
            }
        };
    }
}
