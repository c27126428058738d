/*
 * Carries a storage card's total and free space as two long values.
 */
package com.galneto.smartcoolercpu.model;

public class SDCardInfo {
	public long total;
	public long free;
}
