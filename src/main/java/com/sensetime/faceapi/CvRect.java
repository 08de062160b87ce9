/*
 * Holds a face box as four public, mutable int fields, with toString printing them as CvRect(left,
 * top, right, bottom); a 24-pixel face at 10,10 reads 10, 10, 34, 34.
 */
package com.sensetime.faceapi;

/**
 * Face box with public int fields; right and bottom lie one past the last column and row.
 */
public class CvRect {
	public CvRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int left;
	public int top;
	public int right;
	public int bottom;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CvRect(");
		sb.append(left);
		sb.append(", ");
		sb.append(top);
		sb.append(", ");
		sb.append(right);
		sb.append(", ");
		sb.append(bottom);
		sb.append(")");
		return sb.toString();
	}
}
