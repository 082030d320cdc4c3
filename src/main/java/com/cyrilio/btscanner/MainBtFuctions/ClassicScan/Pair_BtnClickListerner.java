/*
 * Callback that Adapter_Paired_device calls with the adapter position of the row whose
 * paired_devices layout was tapped.
 */
package com.cyrilio.btscanner.MainBtFuctions.ClassicScan;

public interface Pair_BtnClickListerner {
 
 public void onBtnClick(int position);

}
