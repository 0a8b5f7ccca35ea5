/*
 * Holds one text field for each of 99 save slots, written as a single comma-joined line and parsed
 * back from it. SaveStore fills a slot with the SHA-1 hex of the saved entry and writes this line
 * as its header file. An empty string marks an unused slot; out-of-range indices are ignored by
 * setSlot and read as empty by getSlot and hasSlot.
 */
package tank3.event;

import java.io.Serializable;
import java.security.MessageDigest;

final class SaveHeader implements Serializable {
	/**
	 * Last used slot, shared statically; SaveEvent sets it after loading and SaveStore after a
	 * local save of an entry.
	 */
	public static int lastSlot;
	private String[] slotData;
	private int selectedIndex;
	
	SaveHeader() {
		slotData = new String[99];
		for( int i = 0; i < slotData.length; i++ ){
			slotData[i] = "";
		}
	}
	
	SaveHeader(String str) {
		// A limit of -1 keeps trailing empty fields, so a line ending in commas still yields a
		// field per slot.
		String[] strAry = str.split(",", -1);
		slotData = new String[99];
		for( int i = 0; i < slotData.length; i++ ){
			if( strAry[i] != null ){
				slotData[i] = strAry[i];
			} else {
				slotData[i] = "";
			}
		}
	}

	final String getSlot(int index) {
		if( index < 0 || 99 <= index ){
			return "";
		}
		return slotData[index];
	}

	final void setSlot( int index, String s ) {
		if( index < 0 || 99 <= index ){
			return;
		}
		slotData[index] = s;
	}

	// SHA-1 of the entry's text as lowercase hex
	static String sha1Hex(SaveEntry entry) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] digest = md.digest(entry.toString().getBytes());
			char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking after the shift drops the sign extension of negative bytes: 0xA3 is -93,
				// -93 >> 4 is -6, and -6 & 0x0F is 10, giving 'a' and then '3'.
				builder.append(hex[(digest[i] >> 4) & 0x0F]);
				builder.append(hex[digest[i] & 0x0F]);
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	final int getSelectedIndex() {
		return selectedIndex;
	}

	final void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	final boolean hasSlot( int slot ){
		boolean has = false;
		if( 0 <= slot && slot < 99 ){
			if( ! slotData[slot].equals("") ){
				has = true;
			}
		}
		return has;
	}

	public final String toString(){
		StringBuffer buf = new StringBuffer();
		for( int i = 0; i < 99; i++ ){
			if( i != 0 ){
				buf.append(",");
			}
			buf.append(slotData[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Equality compares only the slot fields, not selectedIndex.
	 */
	public final boolean equals(Object obj){
		if( ! (obj instanceof SaveHeader) ){
			return false;
		}
		boolean ans = true;
		SaveHeader head = (SaveHeader)obj;
		for( int i = 0; i < 99; i++ ){
			if( ! slotData[i].equals(head.slotData[i]) ){
				ans = false;
				break;
			}
		}
		return ans;
	}
}
