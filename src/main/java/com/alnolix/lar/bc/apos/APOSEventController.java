/*
 * Watches for card events on an APOS terminal by driving the EMV service's card search and a
 * polling thread for chip removal, and reports each event as a "CKE" PinpadOutput. check parses
 * the requested sources, starts the search and returns a status code at once; the listener
 * callbacks later build the event and pass it to protect, which stops the search, calls the stored
 * handler and resets it to NOTHING. One ReentrantLock guards the handler and the removal thread
 * across the caller, the service callbacks and the polling thread. remove waits for a chip card to
 * be pulled out, and abort stops everything and tells whether a result was still pending.
 */
package com.alnolix.lar.bc.apos;

import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.common.protection.PinpadOutputHandlerProtectorProxy;
import com.alnolix.lar.larlib.StringUtils;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.emv.UEMV;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;

import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class APOSEventController implements Abortable {

	private static final Logger LOG = LoggerFactory.getLogger("APOSEventController");

	private final PinpadCallbacks mCallbacks;

	/**
	 * Timeout handed to emv.searchCard on every check.
	 */
	private static final int TIMEOUT = 120;

	private final APOSPinpadController pin;

	private UICCpuReader ic;

	private UEMV emv;

	private PinpadOutputHandler handler;

	/**
	 * Set only by enableSecure; when true, PANs in swiped tracks are replaced by pin.secure
	 * output, track 2 widens from 37 to 40 characters and track 3 is sent fixed-width.
	 */
	private boolean secure;

	private Pinpad owner;

	/**
	 * Latest polling thread, replaced by check in chip mode 2 and by remove; every listener
	 * callback and stop call stopSearch on it.
	 */
	private ICCardRemovalThread removal;

	/**
	 * Reentrant because protect locks again while a listener callback already holds it.
	 */
	private ReentrantLock lock;

	APOSEventController(Pinpad owner, APOSPinpadController apos, PinpadCallbacks cb) {
		this.secure = false;
		this.ic = DeviceHelper.me().getICReader();
		this.emv = DeviceHelper.me().getEMV();
		// Starting at NOTHING makes abort report not busy before any check or remove.
		this.handler = PinpadOutputHandlerProtectorProxy.NOTHING;
		this.lock = new ReentrantLock();
		this.mCallbacks = cb;
		this.pin = apos;
		this.owner = owner;
	}

	/**
	 * Reads four one-digit flags (keys, mag, icc, rf), e.g. "0111" asks for magstripe, chip and
	 * contactless; returns 0 once the search is started, 11 for empty or unparsable input, 17 for
	 * keys only and 16 if the service throws.
	 */
	int check(String parameters, final PinpadOutputHandler ui) {
		try {
			lock.lock();
			if (parameters.length() == 0) {
				LOG.error("No parameters for check");
				return 11;
			}
			// Stored before the search starts so the callbacks deliver to this caller.
			handler = ui;
			final DataNumber keys = DataNumber.N(1);
			final DataNumber mag = DataNumber.N(1);
			final DataNumber icc = DataNumber.N(1);
			final DataNumber rf = DataNumber.N(1);
			Format in = new Format(FixedField.field(keys, '0'), FixedField.field(mag, '0'), FixedField.field(icc, '0'), FixedField.field('0', rf));
			try {
				in.feed(parameters);
			} catch (Exception e) {
				LOG.error("Invalid parameters ({}) for check, threw {}", parameters, e);
				return 11;
			}
			// A keys-only request such as "1000" cannot be served by a card search, so it is
			// rejected.
			if (keys.getInt() == 1 && mag.getInt() == 0 && icc.getInt() == 0 && rf.getInt() == 0) {
				LOG.error("Tried to check for 'keys' only on APOS, therefore, PP_INVMODEL");
				return 17;
			}
			Bundle card = new Bundle();
			card.putBoolean("trackCheckEnabled", false);
			card.putBoolean("lrcCheckEnabled", false);
			card.putBoolean("ctrlFlagEnabled", true);
			// Looping needs both the owner property and the rf flag.
			card.putBoolean("loopSearchRFCard", isLoopSearchRFCardEnabled(rf.getInt() == 1));
			final boolean enableMagCard = (mag.getInt() == 1);
			card.putBoolean("supportMagCard", enableMagCard);
			LOG.trace("MagStripe enabled");
			final boolean enableICC = (icc.getInt() == 1);
			card.putBoolean("supportICCard", enableICC);
			LOG.trace("ICC enabled");
			// Digit 2 leaves supportICCard false, since only 1 enables chip reading, but starts
			// polling for removal, e.g. "0020".
			if (icc.getInt() == 2) {
				LOG.trace("ICC removal enabled");
				removal = new ICCardRemovalThread();
				removal.startEvent();
			}
			final boolean rfCard = (rf.getInt() == 1);
			card.putBoolean("supportRFCard", rfCard);
			LOG.trace("RF enabled");
			emv.searchCard(card, TIMEOUT, new SearchCardListener.Stub() {
				@Override
				public void onCardSwiped(Bundle track) throws RemoteException {
					try {
						lock.lock();
						LOG.trace("swiped");
						String trk1 = track.getString("TRACK1");
						String trk2 = track.getString("TRACK2");
						String trk3 = track.getString("TRACK3");
						// Each track's PAN, when found, is swapped in place for its secured form
						// before formatting.
						if (secure) {
							String pan1 = StringUtils.extractPAN(trk1, 1);
							if ((pan1 != null) && (trk1 != null))
								trk1 = trk1.replace(pan1, pin.secure(pan1, true));
							String pan2 = StringUtils.extractPAN(trk2, 2);
							if (secure && (pan2 != null) && (trk2 != null))
								trk2 = trk2.replace(pan2, pin.secure(pan2, true));
							String pan3 = StringUtils.extractPAN(trk3, 3);
							if ((pan3 != null) && (trk3 != null))
								trk3 = trk3.replace(pan3, pin.secure(pan3, true));
						}
						swiped(trk1, trk2, trk3);
					} finally {
						// Stopping the poller keeps a later "removed" event from following the one
						// just reported.
						if (removal != null) {
							removal.stopSearch();
						}
						lock.unlock();
					}
				}

				@Override
				public void onCardInsert() throws RemoteException {
					try {
						lock.lock();
						LOG.trace("inserted");
						inserted();
					} finally {
						if (removal != null) {
							removal.stopSearch();
						}
						lock.unlock();
					}
				}

				@Override
				public void onCardPass(int cardType) throws RemoteException {
					try {
						lock.lock();
						LOG.trace("passed({})", cardType);
						passed();
					} finally {
						if (removal != null) {
							removal.stopSearch();
						}
						lock.unlock();
					}
				}

				@Override
				public void onTimeout() throws RemoteException {
					try {
						lock.lock();
						LOG.trace("timing out card reading");
						error(12);
					} finally {
						if (removal != null) {
							removal.stopSearch();
						}
						lock.unlock();
					}
				}

				@Override
				public void onError(int errorCode, String message) throws RemoteException {
					// include more information than just the error code
					LOG.error("CheckEvent error message: {}", message);

					try {
						lock.lock();
						// map the service error code to a pinpad result code
						switch (errorCode) {
						case MAGNETIC_DATA_INVALID:
							error(41);
							break;
						case 2:
							error(61);
							break;
						case CONTACTLESS_MULTI_CARD:
						case 40966:
							error(81);
							break;
						case 164:
							error(80);
							break;
						case 60929:
							error(30);
							break;
						// Unlisted service codes fall to error(), which reports 40.
						default:
							error();
							break;
						}
					} finally {
						if (removal != null) {
							removal.stopSearch();
						}
						lock.unlock();
					}
				}
			});
			return 0;
		} catch (RemoteException e) {
			LOG.error("check({}): {}", emv, e);
			return 16;
		} finally {
			lock.unlock();
		}
	}

	static final int MAGNETIC_DATA_INVALID = 1;
	static final int CONTACTLESS_MULTI_CARD = 4;

	/**
	 * Polls the chip reader every 100 ms and reports removal under the lock once no card is in; a
	 * card already absent is reported at once. stopSearch ends it without reporting, but the flag
	 * is only checked after each sleep.
	 */
	private class ICCardRemovalThread extends Thread {
		private boolean stop;

		ICCardRemovalThread() {
			this.stop = false;
		}

		public void run() {
			try {
				while (ic.isCardIn()) {
					Thread.sleep(100);
					if (stop)
						return;
				}
				try {
					lock.lock();
					LOG.trace("removed");
					removed();
				} finally {
					lock.unlock();
				}
			} catch (RemoteException e) {
				LOG.error("removal\n", e);
			} catch (InterruptedException e) {
				LOG.error("removal\n", e);
				// Restores the interrupt flag that the catch cleared.
				Thread.currentThread().interrupt();
			}
		}

		void startEvent() {
			stop = false;
			start();
		}

		void stopSearch() {
			stop = true;
		}
	};

	/**
	 * Shows the given message (code 0) or the standard prompt 12 when null; replies RMC 0 at once
	 * if no card is in, otherwise waits for removal. A RemoteException yields RMC 40 to ui and a
	 * return of 16.
	 */
	int remove(String message, final PinpadOutputHandler ui) {
		try {
			if (message == null)
				mCallbacks.onShowMessage(12, null);
			else
				mCallbacks.onShowMessage(0, message);
			if (!ic.isCardIn()) {
				ui.onPinpadResult(new PinpadOutput("RMC", 0));
			} else {
				// Whatever protect delivers next, normally the removal event, is turned into RMC 0
				// for ui.
				handler = new PinpadOutputHandler() {
					@Override
					public void onPinpadResult(PinpadOutput out) {
						ui.onPinpadResult(new PinpadOutput("RMC", 0));
					}
				};
				ic.powerDown();
				removal = new ICCardRemovalThread();
				removal.startEvent();
			}
			return 0;
		} catch (RemoteException e) {
			LOG.error("remove\n", e);
			ui.onPinpadResult(new PinpadOutput("RMC", 40));
			return 16;
		}
	}

	@Override
	public boolean abort() {
		boolean busy = (handler != PinpadOutputHandlerProtectorProxy.NOTHING);
		try {
			stop(true);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		return busy;
	}

	/**
	 * halt additionally calls stopEMV; abort passes true, protect passes false for CKE outputs.
	 */
	private void stop(boolean halt) throws RemoteException {
		if(halt) {
			emv.stopEMV();
		}
		emv.halt();
		emv.stopSearch();
		if (removal != null)
			removal.stopSearch();
	}

	/**
	 * Builds type digit 1 followed by the three tracks as alphanumeric fields of 76, 37 (40 when
	 * secure) and 104 characters, padded with spaces; a track that fails to fit is logged and the
	 * event is still sent.
	 */
	private void swiped(String trk1, String trk2, String trk3) {
		final DataNumber typ = DataNumber.N(1).putInt(1);
		final DataString track1 = DataAlphaNumeric.A(76);
		final DataString track2 = DataAlphaNumeric.A((secure) ? 40 : 37);
		final DataString track3 = DataAlphaNumeric.A((104));
		try {
			track1.putString(trk1);
		} catch (Exception e) {
			LOG.error("track1.putString(trk1) threw ", e);
		}
		try {
			track2.putString(trk2);
		} catch (Exception e) {
			LOG.error("track2.putString(trk2) threw ", e);
		}
		try {
			track3.putString(trk3);
		} catch (Exception e) {
			LOG.error("track3.putString(trk3) threw ", e);
		}
		Format out = new Format(FixedField.field(typ), SizedField.fieldWithSize(track1, ' '), SizedField.fieldWithSize(track2, ' '), secure ? FixedField.field(track3, ' ') : SizedField.fieldWithSize(track3, ' '));
		protect(new PinpadOutput("CKE", out.toString(), 0));
	}

	private void removed() {
		// Chip events use type 2; status 0 here means the card was removed.
		final DataNumber typobj = DataNumber.N(1).putInt(2);
		final DataNumber statuv = DataNumber.N(1).putInt(0);
		Format out = new Format(FixedField.field(typobj), FixedField.field(statuv));
		protect(new PinpadOutput("CKE", out.toString(), 0));
	}

	private void inserted() {
		final DataNumber typobj = DataNumber.N(1).putInt(2);
		// Status 1 means a chip card was inserted.
		final DataNumber statuv = DataNumber.N(1).putInt(1);
		Format out = new Format(FixedField.field(typobj), FixedField.field(statuv));
		protect(new PinpadOutput("CKE", out.toString(), 0));
	}

	private void timeout() {
		// Type 3 is the contactless event; status 0 marks a timeout.
		final DataNumber typobj = DataNumber.N(1).putInt(3);
		final DataNumber statuv = DataNumber.N(1).putInt(0);
		Format out = new Format(FixedField.field(typobj), FixedField.field(statuv));
		protect(new PinpadOutput("CKE", out.toString(), 0));
	}

	private void passed() {
		// Status 1 means a contactless card was presented.
		final DataNumber typobj = DataNumber.N(1).putInt(3);
		final DataNumber statuv = DataNumber.N(1).putInt(1);
		Format out = new Format(FixedField.field(typobj), FixedField.field(statuv));
		protect(new PinpadOutput("CKE", out.toString(), 0));
	}

	private void error() {
		error(40);
	}

	/**
	 * Sends a CKE carrying only the result code, e.g. 12 for a search timeout.
	 */
	private void error(int error) {
		protect(new PinpadOutput("CKE", error));
	}

	/**
	 * Stops the search, then delivers o and resets the handler, so later events go nowhere and
	 * abort reports not busy.
	 */
	private void protect(PinpadOutput o) {
		try {
			lock.lock();
			try {
				stop(!o.getCommand().equals("CKE"));
			} catch (RemoteException e) {
				e.printStackTrace();
				// A stop failure turns a successful result into 16 while keeping an error code
				// already set.
				if (o.getResultCode() == 0)
					o = new PinpadOutput(o.getCommand(), 16);
			}
			handler.onPinpadResult(o);
			handler = PinpadOutputHandlerProtectorProxy.NOTHING;
		} finally {
			lock.unlock();
		}
	}

	private boolean isLoopSearchRFCardEnabled(boolean read) {
		Object p = owner.getProperties().get("loop-search-rf-card");
		// Only a Boolean true property counts; the string "true" gives false.
		boolean loop = ((p instanceof Boolean) && ((Boolean) p)) && read;
		LOG.debug("isLoopSearchRFCardEnabled() returned: " + loop);
		return loop;
	}

	/**
	 * One-way: nothing in this class clears secure again.
	 */
	void enableSecure() {
		secure = true;
	}

}
