// Stand-in for Play Billing's ConsumeParams (Play Billing is not served here).
package common;

public class ConsumeRequest {
    public String purchaseToken;
}
