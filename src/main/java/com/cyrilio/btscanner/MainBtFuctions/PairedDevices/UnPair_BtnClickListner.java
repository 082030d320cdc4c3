/*
 * Callback that takes the adapter position of a row whose button was tapped.
 */
package com.cyrilio.btscanner.MainBtFuctions.PairedDevices;

public  interface UnPair_BtnClickListner {
    void onBtnClick(int position);
}
