// Stand-in for the billing library's debug service; see BillingService.
package com.android.vending.billing;

public class DebugBillingService extends BillingService {
}
