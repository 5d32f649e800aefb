/*
 * Callback contract through which card reading reports its outcome and messages back to the
 * caller.
 */
package com.newland.pos.sdk.interfaces;

public interface CardListener {
    void onCardBack();

    void onCardTimeOut();

    void onRefreshDate();

    void onCardFail();

    void onCardSucess();

    void ToastShow(Object msg);

    void onCardComfrim();

}
