// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.job;

import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDSingleEcuJob;

/**
 * A single-ECU job; the server creates it by class name and calls execute once.
 */
public interface SingleEcuJobTemplate {

    void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink,
            MCDSingleEcuJob singleEcuJob) throws MCDException;
}
