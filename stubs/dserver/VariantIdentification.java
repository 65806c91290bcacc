// Stand-in D-server: variant identification and selection (1206): selects the stand-in ECU's one variant on the link.
package dserver;

import java.util.List;

import asam.d.MCDResult;

public class VariantIdentification extends Primitive {

    private final LogicalLink link;

    public VariantIdentification(LogicalLink link) {
        super("VariantIdentificationAndSelection", 1206, new Request("VariantIdentificationRequest", List.of()));
        this.link = link;
    }

    /** Identifies and selects the variant; one positive response named after it. */
    @Override
    public MCDResult executeSync() {
        link.variant = LogicalLink.VARIANT;
        Result result = new Result(null, 0, "eNOERROR");
        result.responses.add(new Response(link.variant, 1, new Parameters(null), null));
        return result;
    }
}
