/*
 * Background thread that polls the contact IC reader until the inserted card is taken out. It then
 * calls the observer's removed method once. A caller starts it with startEvent and can end polling
 * early with stopObserving, which sets a volatile flag the loop reads after each sleep.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ICCardRemovalExternalThread extends Thread {
    private static final Logger LOG =
            LoggerFactory.getLogger("ICCardRemovalExtT");

    public interface CardRemovalObserver {
        void setPublisher(ICCardRemovalExternalThread pub);

        void removed();
    }

    private CardRemovalObserver listener;
    private volatile boolean stop = false;
    /**
     * The reader is fetched when the object is built, not when the thread starts.
     */
    private UICCpuReader ic = DeviceHelper.me().getICReader();


    public ICCardRemovalExternalThread(CardRemovalObserver listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LOG.trace("ICCardRemovalExternalThread started");
        try {
            // Checks every 500 ms, so removal or a stop request is seen up to half a second late;
            // if no card is in at the start, removed is called at once.
            while (ic.isCardIn()) {
                Thread.sleep(500);
                if (stop) {
                    LOG.trace("ICCardRemovalExternalThread stopped");
                    // A stop returns without calling the observer.
                    return;
                }
            }
            LOG.trace("Card removed");
            if (listener != null)
                listener.removed();
        } catch (RemoteException e) {
            LOG.error("removal\n", e);
        } catch (InterruptedException e) {
            LOG.error("removal\n", e);
            // Restores the interrupt flag that was cleared when InterruptedException was thrown.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Thread.start may run only once per object, so a new instance is needed for each observation.
     */
    public void startEvent() {
        stop = false;
        start();
    }

    public void stopObserving() {
        stop = true;
    }
}
