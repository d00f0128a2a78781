package com.brarirel.tools.iab;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.DebugBillingService;
import com.android.vending.billing.GooglePlay;
import com.android.vending.billing.GooglePlayBillingService;

import java.util.ArrayList;

/**
 * Singleton bridge to the GooglePlay billing wrapper; purchase results queue up until the game
 * polls them.
 */
public class MenueIAB  {

	private static MenueIAB s_inst = null;
	/**
	 * Created during construction, so it runs on that thread's looper; MenueIAB is built from
	 * onCreate, so that is the main thread.
	 */
	private Handler m_eventHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// msg.what: 0 Purchased, 1 Cancelled, 2 Refunded
			switch (msg.what) {
			// Queued status matches msg.what: "0" purchased, "1" cancelled, "2" refunded. Only the
			// first order's product is recorded; other codes are dropped.
			case 0: // purchased
				Log.d("MainActivity.s_eventHandler",
						"item is purchased: " + ((BillingService.JsonResponse) msg.obj).orders.get(0).productId);
				m_items.add(new itemStatus(((BillingService.JsonResponse) msg.obj).orders.get(0).productId, "0"));				
				break;
			case 1: // cancelled
				Log.d("MainActivity.s_eventHandler",
						"item is cancelled: " + ((BillingService.JsonResponse) msg.obj).orders.get(0).productId);
				m_items.add(new itemStatus(((BillingService.JsonResponse) msg.obj).orders.get(0).productId, "1"));	
				break;
			case 2: // refunded
				Log.d("MainActivity.s_eventHandler",
						"item is refunded: " + ((BillingService.JsonResponse) msg.obj).orders.get(0).productId);
				m_items.add(new itemStatus(((BillingService.JsonResponse) msg.obj).orders.get(0).productId, "2"));
				
				break;
			default:
				break;
			}
		}
	};
	private ArrayList<itemStatus> m_items = new ArrayList<itemStatus>();
	
	// debug levels:
	// -1: default (nothing set)	- The default settings
	// 0: shipping					- Use the Google Play Billing Service
	// 1: shipping pretend			- Use the Debug Billing Service
	// 2+: ultimate debug			- Use the Debug Billing Service with debug mode on
	private int m_debugLevel = -1;
	
	/**
	 * Only the first call creates the instance; later calls, even with another activity, keep the
	 * first.
	 */
	public static void initialize( Activity p_activity )
	{
		if ( s_inst == null ) {
			Log.d("MenueIAB", "Creating new instance of MenueIAB.");
			s_inst = new MenueIAB( p_activity );			
		}
	}
	
	public static MenueIAB getInstance()
	{
		return s_inst;
	}
	
	public MenueIAB( Activity p_activity )
	{
		// setup the Google Play interface
		GooglePlay.setEventHandler( m_eventHandler );
		GooglePlay.setTargetActivity( p_activity );
		GooglePlay.setContext( p_activity.getApplicationContext() );		
	}
	
	/**
	 * At level -1 nothing is set here, so GooglePlay keeps whatever service and mode it already
	 * has.
	 */
	public void purchaseItem( String p_item )
	{
		// based on the initial setting - use one of these
		if(m_debugLevel == 0) {
			// #1: Ship version
			GooglePlay.setDebugMode( false );
			GooglePlay.setBillingService( GooglePlayBillingService.class );	
		}
		else if(m_debugLevel == 1) {
			// #2: Debug version
			GooglePlay.setDebugMode( false );
			GooglePlay.setBillingService( DebugBillingService.class );	
		}
		else if( m_debugLevel > 1) {
			// #3: Debug everything (all)
			GooglePlay.setDebugMode( true );
			GooglePlay.setBillingService( DebugBillingService.class );	
		}
		
		// grab the instance of the Google Play interface
		GooglePlay googlePlayInterface = GooglePlay.getInstance();
		// fire off the purchase item
		googlePlayInterface.purchaseItem( p_item );
	}

	/**
	 * Oldest result first, as "productId|status", e.g. "coins|0"; returns "" when the queue is
	 * empty.
	 */
	public String getLatestItem()
	{
		String ret = "";
		if(m_items.size() < 1) {
			return ret;
		}
		
		ret = m_items.remove(0).toString();
		
		return ret;
	}

	 /**
	  * Any stored level other than -1 locks it; storing -1 leaves it settable again.
	  */
	 public void setDebugLevel(int p_lvl) throws Exception
	 {
		 if(m_debugLevel != -1) {
			 throw new Exception("setDebugLevel can only be called once.");
		 }
		 
		 m_debugLevel = p_lvl;
	 }
	
	 private class itemStatus {
		public String itemName;
		public String status;
		
		public itemStatus(String p_itemName, String p_status)
		{
			itemName = p_itemName;
			status = p_status;
		}
		
		public String toString()
		{
			return itemName + "|" + status;
		}
	}
}
