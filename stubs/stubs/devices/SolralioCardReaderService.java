package stubs.devices;

import android.os.RemoteException;

import com.solralio.cardreader.client.ApplicationInfo;
import com.solralio.cardreader.client.CardData;
import com.solralio.cardreader.client.ICardReaderService;
import com.solralio.cardreader.client.ICryptoManager;
import com.solralio.cardreader.client.ITransactionListener;
import com.solralio.cardreader.client.OnlineAuthorizationResponse;
import com.solralio.cardreader.client.TouchCoordinateInfo;
import com.solralio.cardreader.client.TransactionInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Solralio terminal's card reader service (com.solralio.cardreader, the device behind
 * com.solralio.cardreader.client): the card held to it is a map of EMV tags ({@link #card}, null for none).
 * A transaction detects the card if its technology is among those the request asks for, hands on the
 * card's data with the request's own tags (amount, type), asks for online authorization and ends
 * approved when the host's answer is "00" (tag 8A), declined otherwise. Not the vendor's code.
 */
public class SolralioCardReaderService {
    /** The card at the reader (EMV tags), or null. */
    public Map<String, byte[]> card;
    /** How the card is presented (a CardTechnology bit). */
    public byte technology;

    private int handles;
    private ITransactionListener listener;
    private CardData cardData;

    public final ICardReaderService.Stub service = new ICardReaderService.Stub() {
        @Override
        public int startTransaction(TransactionInfo transactionInfo, ITransactionListener transactionListener) throws RemoteException {
            listener = transactionListener;
            if (card == null || (transactionInfo.getDetectCardTechnologies() & technology) == 0) {
                listener.onTimeoutNoCard();
                return ++handles;
            }
            listener.onCardDetected(technology);
            Map<String, byte[]> tags = new HashMap<>(card);
            tags.putAll(transactionInfo.getEmvTags());
            cardData = CardData.wrap(tags);
            listener.onCardData(cardData);
            listener.onRequestOnlineAuthorization();
            return ++handles;
        }

        @Override
        public void submitOnlineAuthorizationResponse(int handle, OnlineAuthorizationResponse response) throws RemoteException {
            byte[] code = response.getEmvTags().get("8A");
            if (response.getOnlineResult() && Arrays.equals(code, "00".getBytes())) {
                listener.onTransactionApproved(cardData);
            } else {
                listener.onTransactionDeclined(cardData);
            }
            listener.onRemoveCard();
        }

        @Override
        public void finalizeTransaction(int handle) {
            listener = null;
        }

        @Override
        public void cancelTransaction(int handle) {
            listener = null;
        }

        @Override
        public void selectApplication(int handle, List<ApplicationInfo> applications) {
        }

        @Override
        public void updateTransactionInfo(int handle, TransactionInfo transactionInfo) {
        }

        @Override
        public void startSensitiveDataEntry(int handle, TouchCoordinateInfo touchCoordinateInfo) {
        }

        @Override
        public void startPinEntry(int handle, boolean pinBypassEnabled, boolean cancelEnabled, TouchCoordinateInfo touchCoordinateInfo) {
        }

        @Override
        public ICryptoManager getCryptoManager() {
            return null;
        }
    };
}
