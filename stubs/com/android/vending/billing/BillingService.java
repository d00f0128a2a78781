// Stand-in for the billing library's service: no store runs here, so every purchase answers
// unpaid (1, cancelled) unless a test's own call to answerWith asks for another status.
package com.android.vending.billing;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class BillingService {
	private static int s_answer = 1;

	public static class Order {
		public String productId;
	}

	public static class JsonResponse {
		public ArrayList<Order> orders = new ArrayList<Order>();
	}

	/** For tests only: the status that the next purchases answer with. */
	public static void answerWith(int p_status) {
		s_answer = p_status;
	}

	/** Answers through p_handler with what = status and obj = a response with one order. */
	public void requestPurchase(String p_item, boolean p_debugMode, Handler p_handler) {
		Order order = new Order();
		order.productId = p_item;
		JsonResponse response = new JsonResponse();
		response.orders.add(order);
		Log.d(getClass().getSimpleName(), "purchase " + p_item + " debug " + p_debugMode + " answers " + s_answer);
		p_handler.obtainMessage(s_answer, response).sendToTarget();
	}
}
