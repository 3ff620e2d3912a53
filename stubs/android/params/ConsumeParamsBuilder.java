// Stand-in for Play Billing's ConsumeParams builder (Play Billing is not served here); the same thing as
// common.ConsumeRequest.
package params;

import common.ConsumeRequest;

public final class ConsumeParamsBuilder extends ConsumeRequest {
}
