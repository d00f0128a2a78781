// Stand-in for the ad network's banner listener.
package net.adlayout.ad;

public interface AdLayoutListener {
	void onReceiveAd(int id);

	void onFailedToReceiveAd(int id);

	void onClickAd(int id);
}
