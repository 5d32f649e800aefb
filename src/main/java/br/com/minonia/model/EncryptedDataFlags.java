package br.com.minonia.model;

public class EncryptedDataFlags
{
	private static final String RESERVED = "0000";
	
	private boolean chavePresente;
	private boolean pan;
	private boolean track1;
	private boolean track2;
	
	@Override
	public String toString()
	{
		// Eight characters, in order: track1, track2, PAN, key present, then four reserved zeros,
		// e.g. "01010000" for track2 plus key.
		return  (isTrack1() ? "1" : "0") +
				(isTrack2() ? "1" : "0") +
				(isPan()    ? "1" : "0") +
				(!isChavePresente() ? "0" : "1") + 
				RESERVED;
	}

	/**
	 * @return the chavePresente
	 */
	public boolean isChavePresente() {
		return chavePresente;
	}

	/**
	 * @return the pan
	 */
	public boolean isPan() {
		return pan;
	}

	/**
	 * @return the track1
	 */
	public boolean isTrack1() {
		return track1;
	}

	/**
	 * @return the track2
	 */
	public boolean isTrack2() {
		return track2;
	}

	/**
	 * @param chavePresente the chavePresente to set
	 */
	public void setChavePresente(boolean chavePresente) {
		this.chavePresente = chavePresente;
	}

	/**
	 * @param pan the pan to set
	 */
	public void setPan(boolean pan) {
		this.pan = pan;
	}

	/**
	 * @param track1 the track1 to set
	 */
	public void setTrack1(boolean track1) {
		this.track1 = track1;
	}

	/**
	 * @param track2 the track2 to set
	 */
	public void setTrack2(boolean track2) {
		this.track2 = track2;
	}
}
