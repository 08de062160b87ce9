/*
 * Mutable float point with public coordinates. The copy constructor duplicates another point's
 * values, and toString prints the point as CvPointF(x, y).
 */
package com.sensetime.faceapi;

public class CvPointF {
	public CvPointF() {
		x = 0f;
		y = 0f;
	}

	public CvPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
	public CvPointF(CvPointF p) {
		x = p.x;
		y = p.y;
	}

	public float x;
	public float y;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CvPointF(");
		sb.append(x);
		sb.append(", ");
		sb.append(y);
		sb.append(")");
		return sb.toString();
	}
}
