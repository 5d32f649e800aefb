/*
 * Tracks a card-reading flow through a fixed table of allowed status moves, along with the card
 * type, the offline or online transaction type, an error code and a waiting-online flag. The
 * status changes only through to(), which checks the current state's list in the map and notifies
 * the listener with the old and new status only when the move is allowed. A typical path is
 * startGetCard, gotCard, startGoOnChip, wentOnChip, then finish or success, while error and abort
 * move to terminal states that lead only back to NOT_INIT through clear. success, error and abort
 * call reset afterwards, so the card type, transaction type, error code and waiting flag return to
 * their defaults while the state is kept.
 */
package com.alnolix.lar.bc.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardStateMachine {
	private static final Logger LOG = LoggerFactory.getLogger("CardStateMachine");
	private CardStatus state;
	private CardType card;
	private TransType trans;
	private boolean waiting = false;
	private int err;
	// allowed transitions from each state
	private Map< CardStatus, List<CardStatus> > map = new HashMap<>();
	private CardStateMachineListener listener;

	/**
	 * Every CardStatus gets a map entry, so can() always finds a list, and a null listener is
	 * replaced by NOTHING so to() can call it without a null check.
	 */
	public CardStateMachine(CardStateMachineListener eventListener) {
		map.put(CardStatus.NOT_INIT, Arrays.asList(
				CardStatus.START_GET_CARD, CardStatus.NOT_INIT
		));

		map.put(CardStatus.START_GET_CARD, Arrays.asList(
				CardStatus.GOT_CARD, CardStatus.NOT_INIT,
				CardStatus.EXPIRED, CardStatus.ABORT, CardStatus.CDCVM, CardStatus.ERROR
		));

		map.put(CardStatus.EXPIRED, Arrays.asList(
				CardStatus.START_GET_CARD, CardStatus.ABORT
		));

		map.put(CardStatus.CDCVM, Arrays.asList(
				CardStatus.START_GET_CARD, CardStatus.GOT_CARD, CardStatus.ABORT
		));

		map.put(CardStatus.GOT_CARD, Arrays.asList(
				CardStatus.SUCCESS, CardStatus.ERROR, CardStatus.ABORT,
				CardStatus.NOT_INIT, CardStatus.START_GO_ON_CHIP
		));

		map.put(CardStatus.START_GO_ON_CHIP, Arrays.asList(
				CardStatus.WENT_ON_CHIP, CardStatus.NOT_INIT, CardStatus.ABORT, CardStatus.ERROR
		));

		map.put(CardStatus.WENT_ON_CHIP, Arrays.asList(
				CardStatus.SUCCESS, CardStatus.ERROR,
				CardStatus.NOT_INIT, CardStatus.FINISH
		));

		map.put(CardStatus.FINISH, Arrays.asList(
				CardStatus.SUCCESS, CardStatus.NOT_INIT, CardStatus.ERROR
		));

		map.put(CardStatus.SUCCESS, Collections.singletonList(CardStatus.NOT_INIT));
		map.put(CardStatus.ERROR, Collections.singletonList(CardStatus.NOT_INIT));
		map.put(CardStatus.ABORT, Collections.singletonList(CardStatus.NOT_INIT));

		trans = TransType.OFFLINE;
		card = CardType.MAG;
		state = CardStatus.NOT_INIT;
		this.listener = eventListener == null ? CardStateMachineListener.NOTHING : eventListener;
	}

	/**
	 * True only if n is in the current state's list; for example, from SUCCESS only NOT_INIT is
	 * listed, so a second success() call returns false.
	 */
	private boolean can(CardStatus n) {
		boolean ret = map.get(state).contains(n);
		LOG.debug("can({}) returned: {}", n, ret);
		return ret;
	}

	/**
	 * The state is set before the listener runs, so a listener calling getState() sees the new
	 * status; a refused move changes nothing and fires no event.
	 */
	private boolean to(CardStatus n) {
		LOG.debug("to() called with: n = [{}]", n);
		if (can(n)) {
			CardStatus s = state;
			state = n;
			listener.on(s, n);
			return true;
		}
		return false;
	}

	private void reset() {
		LOG.debug("reset() called");
		card = CardType.MAG;
		trans = TransType.OFFLINE;
		err = 0;
		waiting = false;
	}

	/**
	 * NOT_INIT is listed for every state except EXPIRED and CDCVM, so clear() returns false in
	 * those two states.
	 */
	public boolean clear() {
		return to(CardStatus.NOT_INIT);
	}

	public boolean canResume() {
		LOG.debug("canResume() called: state = {}",  state);
		return (state == CardStatus.EXPIRED);
	}

	public boolean resume() {
		LOG.debug("resume() called: state = {}", state);
		if (state == CardStatus.EXPIRED) {
			return to(CardStatus.START_GET_CARD);
		}
		return false;
	}

	public boolean expired() {
		return to(CardStatus.EXPIRED);
	}

	/**
	 * Returns true and sets err to 86 whether or not the move to CDCVM is allowed, and only
	 * START_GET_CARD lists CDCVM.
	 */
	public boolean executeCDCVM() {
		err = 86;
		to(CardStatus.CDCVM);
		return true;
	}

	public boolean isOnExecuteCDCVM() {
		boolean ret = (state == CardStatus.CDCVM);
		LOG.debug("isOnExecuteCDCVM() returned: {}", ret);
		return ret;
	}

	/**
	 * True in START_GET_CARD and CDCVM, the only states whose lists contain GOT_CARD.
	 */
	public boolean isGettingCard() {
		return can(CardStatus.GOT_CARD);
	}

	public boolean isAfterGotCard() {
		return state == CardStatus.GOT_CARD || state == CardStatus.START_GO_ON_CHIP || state == CardStatus.WENT_ON_CHIP;
	}

	public boolean startGetCard() {
		return to(CardStatus.START_GET_CARD);
	}

	/**
	 * The card type is stored before the transition, so the listener already sees the new type
	 * through getCardType().
	 */
	public boolean gotCard(CardType t) {
		if (can(CardStatus.GOT_CARD)) {
			card = t;
			to(CardStatus.GOT_CARD);
			return true;
		}
		return false;
	}

	public boolean isOnline() {
		return trans == TransType.ONLINE;
	}

	/**
	 * A MAG card never reaches the chip stage, whatever the state.
	 */
	public boolean canGoOnChip() {
		return card != CardType.MAG && can(CardStatus.START_GO_ON_CHIP);
	}

	public boolean isGoingChip() {
		return state == CardStatus.START_GO_ON_CHIP;
	}

	public boolean startGoOnChip() {
		return card != CardType.MAG && to(CardStatus.START_GO_ON_CHIP);
	}

	public boolean wentOnChip(TransType t) {
		if (can(CardStatus.WENT_ON_CHIP)) {
			trans = t;
			to(CardStatus.WENT_ON_CHIP);
			return true;
		}
		return false;
	}

	public boolean canFinish() {
		return can(CardStatus.FINISH);
	}

	public boolean finish() {
		return to(CardStatus.FINISH);
	}

	/**
	 * Accepts a MAG card at GOT_CARD, a non-MAG card at WENT_ON_CHIP with an OFFLINE transaction,
	 * or any card at FINISH; an ONLINE chip transaction must therefore call finish() first.
	 */
	public boolean success() {
		if (((state == CardStatus.GOT_CARD) && (card == CardType.MAG))
				|| ((state == CardStatus.WENT_ON_CHIP) && (card != CardType.MAG) && (trans == TransType.OFFLINE))
				|| (state == CardStatus.FINISH)) {
			if (to(CardStatus.SUCCESS)) {
				reset();
				return true;
			}
		}
		return false;
	}

	public boolean error(int e) {
		LOG.debug("error() called with: err = [{}]", e);
		if (can(CardStatus.ERROR)) {
			// err is stored again after reset() below, which sets it back to 0, so getError()
			// returns e after a successful call.
			err = e;
			to(CardStatus.ERROR);
			reset();
			err = e;
			return true;
		}
		return false;
	}

	/**
	 * Refused for a MAG card at GOT_CARD and in any state whose list lacks ABORT, such as
	 * WENT_ON_CHIP or FINISH.
	 */
	public boolean abort() {
		if (((state == CardStatus.GOT_CARD) && (card == CardType.MAG)) || (!to(CardStatus.ABORT))) {
			return false;
		}
		reset();
		return true;
	}

	/**
	 * Only reset(), run by success, error or abort, sets this flag back to false.
	 */
	public void awaitOnline() {
		waiting = true;
	}

	public CardType getCardType() {
		return card;
	}

	public int getError() {
		return err;
	}

	public CardStatus getState() {
		return state;
	}

	public TransType getTransType() {
		return trans;
	}

	public boolean isWaitingOnline() {
		return waiting;
	}

	public enum CardStatus {
		NOT_INIT, START_GET_CARD, GOT_CARD, START_GO_ON_CHIP, WENT_ON_CHIP, FINISH, SUCCESS, ABORT, ERROR, EXPIRED, CDCVM
	}

	public enum CardType {
		MAG, CLESS, CHIP
	}

	public enum TransType {
		OFFLINE, ONLINE
	}

	public interface CardStateMachineListener {

		CardStateMachineListener NOTHING = new CardStateMachineListener() {
			@Override
			public void on(CardStatus oldStatus, CardStatus newStatus) {}
		};

		void on(CardStatus oldStatus, CardStatus newStatus);
	}
}
