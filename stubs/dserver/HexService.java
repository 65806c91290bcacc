// Stand-in D-server: the hex service (1190): sends its PDU to the ECU as it is.
package dserver;

import java.util.List;

import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDResult;

public class HexService extends Primitive implements MCDHexService {

    private final Ecu ecu;

    public HexService(Ecu ecu) {
        super("HexService", 1190, new Request("HexServiceRequest", List.of()));
        this.ecu = ecu;
    }

    /** One response holding the answer's bytes, or none when the ECU gives no answer. */
    @Override
    public MCDResult executeSync() throws MCDException {
        Result result = new Result(null, 0, "eSUCCESS");
        byte[] answer = ecu.answer(request.getPDU().getBytefield());
        if (answer != null) {
            boolean negative = answer.length > 0 && answer[0] == 0x7F;
            result.responses.add(new Response("HexServiceResponse", negative ? 2 : 1, new Parameters(null), answer));
        }
        return result;
    }
}
