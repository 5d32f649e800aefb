/*
 * Turns the terminal SDK's CardModule into a blocking card read. waitCard picks the readers,
 * starts the check and sleeps on the shared ReceivedCard until one of the CardListener callbacks
 * stores a result code and notifies. All of them share that one ReceivedCard, which is also the
 * lock. The codes set here are 0 for a read, 61 for failure, 13 for back, abort or interrupt, 12
 * for timeout, 76 for confirm and -1 for the date refresh callback. isCardPresent polls the chip
 * slot through the NDK, outside this flow.
 */
package br.com.dranomex.bc.card;

import android.util.Log;

import com.newland.ndk.NdkApiManager;
import com.newland.pos.sdk.bean.CardBean;
import com.newland.pos.sdk.card.CardModule;
import com.newland.pos.sdk.interfaces.CardListener;

public class CardManager implements CardListener {

    /**
     * Every waitCard call returns this same instance and resets only resultCode, so type, pan and
     * tracks keep values from an earlier read until they are overwritten.
     */
    ReceivedCard receivedCard = new ReceivedCard();
    CardBean cardBean;
    private CardModule cardModule;

    /**
     * The numbers match the values onCardSucess gets from getTrueInput.
     */
    public enum CardType {
        ICCARD(4),
        SWIPE(2),
        RFCARD(8);

        int value;

        CardType(int value) {
            this.value = value;
        }
    }

    public class ReceivedCard {
        public int resultCode;
        public CardType type;
        public String pan, track1, track2, track3; // If type = SWIPE

    }

    /**
     * Starts with input mode 14; an initData failure is only logged and the constructor still
     * completes.
     */
    public CardManager() {
        cardBean = new CardBean();
        cardBean.setIsComfrim(false);
        cardBean.setInputMode(14);
        cardModule = new CardModule(cardBean, this);
        try {
            cardModule.initData();
        } catch (Exception e) {
            Log.d("CardManager", e.getMessage());
        }
    }

    /**
     * Blocks the calling thread until a callback calls notify. The read starts under the monitor, so
     * a callback's notify waits for wait() to begin.
     */
    public ReceivedCard waitCard(boolean allCardReaders) {
        // 14 is the OR of the three CardType values 2, 4 and 8, and 6 is the OR of SWIPE and
        // ICCARD only.
        if(allCardReaders) {
            cardBean.setInputMode(14);
        } else {
            cardBean.setInputMode(6);
        }

        cardModule.setBean(cardBean);

        synchronized (receivedCard) {
            // Integer.MIN_VALUE means no result yet. It is set before startCheckCard, so a
            // callback's code written after the start is never overwritten.
            receivedCard.resultCode = Integer.MIN_VALUE;
            cardModule.startCheckCard();
            try {
                // Waits until a callback has set a result code. An interrupt cancels the read and
                // reports 13, the same code as abortWait.
                while (receivedCard.resultCode == Integer.MIN_VALUE) {
                    receivedCard.wait();
                }
            } catch (InterruptedException ex) {
                cardModule.cancelCheckCard();
                receivedCard.resultCode = 13;
                Thread.currentThread().interrupt();
            }
        }
        return receivedCard;
    }

    /**
     * Stores 13 and cancels, but takes no lock and sends no notify, so a blocked waitCard wakes
     * only through a callback's notify or an interrupt.
     */
    public void abortWait() {
        receivedCard.resultCode = 13;
        cardModule.cancelCheckCard();
        Log.d("CardManager:", "Abort card wait");
    }

    /**
     * Reads the chip slot status word; bit 0 set is taken to mean a card is present.
     */
    public boolean isCardPresent() {
        NdkApiManager manager = NdkApiManager.getNdkApiManager();
        int[] status = new int[1];
        manager.getIcCard().NDK_IccDetect(status);
        try {
            return (status[0] & 0x01) == 0x01;
        } catch (Exception ex) {
            return false;
        }

    }

    @Override
    public void onCardSucess() {
        Log.d("onCardSucess", "ok");
        // Any value other than 2, 4 or 8 leaves type as it was before.
        int inputMode = cardBean.getTrueInput();
        // 2 = tarja, 4 = chip, 8 = contactless
        switch (inputMode)
        {
            case 4:
                receivedCard.type = CardType.ICCARD;
                break;
            case 2:
                receivedCard.type = CardType.SWIPE;
                receivedCard.pan = cardBean.getPan();
                receivedCard.track1 = cardBean.getTk1();
                receivedCard.track2 = cardBean.getTk2();
                receivedCard.track3 = cardBean.getTk3();
                break;
            case 8:
                receivedCard.type = CardType.RFCARD;
                break;
        }
        // The code is written before locking; entering the monitor below makes it visible to the
        // waiter when it wakes.
        receivedCard.resultCode = 0;
        synchronized (receivedCard) {
            try {
                receivedCard.notify();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCardFail() {
        Log.d("CardManager:", "Card read fail");
        receivedCard.resultCode = 61;
        synchronized (receivedCard) {
            try {
                receivedCard.notify();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCardBack() {
        Log.d("CardManager:", "Card read back");
        receivedCard.resultCode = 13;
        synchronized (receivedCard) {
            try {
                receivedCard.notify();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCardTimeOut() {
        Log.d("CardManager:", "Card read Timeout");
        receivedCard.resultCode = 12;
        synchronized (receivedCard) {
            try {
                receivedCard.notify();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCardComfrim() {
        Log.d("CardManager:", "Card confirm");
        receivedCard.resultCode = 76;
        synchronized (receivedCard) {
            try {
                receivedCard.notify();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onRefreshDate() {
        Log.d("onRefreshDate", "ok");
        receivedCard.resultCode = -1;
        synchronized (receivedCard) {
            try {
                receivedCard.notify();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void ToastShow(Object msg) {
        // Records 0 but sends no notify, so on its own it does not end a wait.
        Log.d("ToastShow", "ok");
        receivedCard.resultCode = 0;
    }
}
