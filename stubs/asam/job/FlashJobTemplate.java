// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.job;

import asam.d.MCDDbFlashSession;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;

/**
 * A flash job; the server creates it by class name and calls execute with the flash session.
 */
public interface FlashJobTemplate {

    void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink,
            MCDFlashJob flashJob, MCDDbFlashSession dbFlashSession) throws MCDException;
}
