// Stand-in for the billing library's store service; see BillingService.
package com.android.vending.billing;

public class GooglePlayBillingService extends BillingService {
}
