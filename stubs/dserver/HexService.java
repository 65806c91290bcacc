// Stand-in D-server: the hex service (1190): sends its PDU to the ECU as it is.
package dserver;

import java.util.List;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDResult;

public class HexService implements MCDHexService, MCDDbDiagComPrimitive {

    private final Ecu ecu;
    private final Request request = new Request("HexServiceRequest", List.of());

    public HexService(Ecu ecu) {
        this.ecu = ecu;
    }

    @Override
    public Request getRequest() {
        return request;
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

    @Override
    public MCDDbDiagComPrimitive getDbObject() {
        return this;
    }

    @Override
    public String getShortName() {
        return "HexService";
    }

    @Override
    public String getLongName() {
        return "HexService";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getObjectType() {
        return 1190;
    }

    @Override
    public Request getDbRequest() {
        return request;
    }
}
